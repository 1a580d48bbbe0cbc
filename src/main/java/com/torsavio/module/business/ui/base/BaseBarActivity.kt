package com.torsavio.module.business.ui.base

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.torsavio.module.business.R
import com.torsavio.module.uicomponent.custom.CustomToolbar
import com.bralevex.library.http.statusbar.StatusBarHelper

abstract class BaseBarActivity : BaseKoinActivity() {
    var toolbar: CustomToolbar? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // The screen's own CustomToolbar is its title bar: no action bar above it.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        // findViewById returns null when the layout has no R.id.toolbar; setupToolbar then skips
        // the toolbar and only styles the status bar.
        toolbar = findViewById(R.id.toolbar)
        setupToolbar()
    }

    open fun getBarTitle(): String? = null

    /** The title hook under its other name; the toolbar reads this one. */
    open fun getToolbarTitle(): String? = getBarTitle()

    open fun getMenuText(): String? = null

    abstract fun getNavigationIcon(): Int?

    abstract fun getNavigationListener(): (() -> Unit)?

    open fun getMenuListener(): (() -> Unit)? = onMenuClick()

    /** The menu hook under its other name. */
    open fun onMenuClick(): (() -> Unit)? = {}

    /** Listeners of the screens that set them here rather than in initListeners. */
    open fun registerListener() {}

    override fun initListeners() = registerListener()

    open fun isDarkToolbar(): Boolean = false

    open fun isLightStatusBar(): Boolean = true

    open fun getBackgroundColor(): Int = ContextCompat.getColor(this, R.color.white)

    @DrawableRes
    open fun getGradientColor(): Int = R.drawable.shape_bg_titlebar

    open fun getStatusBarTextColor(): Int = ContextCompat.getColor(this, R.color.white)

    /** Names this screen's requests (in logs). */
    fun getRequestTag(): String = javaClass.simpleName

    fun setupToolbar() {
        toolbar?.run {
            // isLightStatusBar takes precedence; isDarkToolbar only picks between 0 and 1 when it
            // is false.
            this.toolbarColorMode = if (isLightStatusBar()) {
                2
            } else {
                if (isDarkToolbar()) 0 else 1
            }
            this.gradientColor = this@BaseBarActivity.getGradientColor()
            this.title = this@BaseBarActivity.getToolbarTitle()
            this.menuText = this@BaseBarActivity.getMenuText()
            // -1 means no navigation icon should be set
            if (null != this@BaseBarActivity.getNavigationIcon() && -1 != this@BaseBarActivity.getNavigationIcon()) {
                this.navigationIcon = this@BaseBarActivity.getNavigationIcon()
            }
            if (this@BaseBarActivity.getNavigationListener() != null) {
                this.navigationListener = this@BaseBarActivity.getNavigationListener()
            }
            // The default menuListener is an empty lambda, not null, so this assignment happens
            // unless a subclass returns null.
            if (this@BaseBarActivity.getMenuListener() != null) {
                this.menuListener = this@BaseBarActivity.getMenuListener()
            }
        }
        // A light status bar uses the gradientColor drawable; otherwise it is painted with the
        // solid backgroundColor.
        if (isLightStatusBar()) {
            StatusBarHelper.setDrawable(this, getGradientColor(), getStatusBarTextColor())
        } else {
            StatusBarHelper.setColor(this, getBackgroundColor(), getStatusBarTextColor())
        }
    }
}
