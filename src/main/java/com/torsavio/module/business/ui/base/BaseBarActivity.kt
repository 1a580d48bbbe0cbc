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
        super.onCreate(savedInstanceState)
        // findViewById returns null when the layout has no R.id.toolbar; setupToolbar then skips
        // the toolbar and only styles the status bar.
        toolbar = findViewById(R.id.toolbar)
        setupToolbar()
    }

    open val title: String?
        get() = null

    open val menuText: String?
        get() = null

    abstract val navigationIcon: Int?

    abstract val navigationListener: (() -> Unit)?

    open val menuListener: (() -> Unit)?
        get() = {}

    open val isDarkToolbar: Boolean
        get() = false

    open val isLightStatusBar: Boolean
        get() = true

    open val backgroundColor: Int
        get() = ContextCompat.getColor(this, R.color.white)

    @DrawableRes
    open val gradientColor: Int
        get() = R.drawable.shape_bg_titlebar

    open val statusBarTextColor: Int
        get() = ContextCompat.getColor(this, R.color.white)

    fun setupToolbar() {
        toolbar?.run {
            // isLightStatusBar takes precedence; isDarkToolbar only picks between 0 and 1 when it
            // is false.
            this.toolbarColorMode = if (isLightStatusBar) {
                2
            } else {
                if (isDarkToolbar) 0 else 1
            }
            this.gradientColor = this@BaseBarActivity.gradientColor
            this.title = this@BaseBarActivity.title
            this.menuText = this@BaseBarActivity.menuText
            // -1 means no navigation icon should be set
            if (null != this@BaseBarActivity.navigationIcon && -1 != this@BaseBarActivity.navigationIcon) {
                this.navigationIcon = this@BaseBarActivity.navigationIcon
            }
            if (this@BaseBarActivity.navigationListener != null) {
                this.navigationListener = this@BaseBarActivity.navigationListener
            }
            // The default menuListener is an empty lambda, not null, so this assignment happens
            // unless a subclass returns null.
            if (this@BaseBarActivity.menuListener != null) {
                this.menuListener = this@BaseBarActivity.menuListener
            }
        }
        // A light status bar uses the gradientColor drawable; otherwise it is painted with the
        // solid backgroundColor.
        if (isLightStatusBar) {
            StatusBarHelper.setDrawable(this, gradientColor, statusBarTextColor)
        } else {
            StatusBarHelper.setColor(this, backgroundColor, statusBarTextColor)
        }
    }
}
