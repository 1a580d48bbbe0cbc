/*
 * Keeps a single loading dialog: it is created on the first show, never shown twice at once, and
 * dropped on dismiss, so the next show creates a new one. The toolbar is looked up after
 * setContentView, so it must be in the screen's layout with id toolbar unless getToolbar is
 * overridden.
 */
package com.bralevex.library.baselibrary.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bralevex.library.http.dialog.LoadingDialogs
import com.torsavio.module.business.R
import com.torsavio.module.uicomponent.custom.CustomToolbar

/**
 * Screen drawn under its own title bar (a CustomToolbar in the layout, if any): the screen gives
 * its layout, reads its intent (dealIntent), builds its views (initView), wires its listeners
 * (registerListener) and loads its data (initData), in that order; the bar takes the title, back
 * icon and listener, menu text and listener, and the status bar its colour.
 */
abstract class BaseFullScreenActivity : AppCompatActivity() {

    private var loadingDialog: Dialog? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData(savedInstanceState: Bundle?)

    open fun dealIntent(intent: Intent) {}

    open fun registerListener() {}

    open fun getBarTitle(): String? = null

    open fun getNavigationIcon(): Int? = null

    open fun getNavigationListener(): (() -> Unit)? = { closeActivity() }

    open fun getMenuText(): String? = null

    open fun getMenuListener(): (() -> Unit)? = null

    open fun statusBarColor(): Int = 0

    open fun isBarDarkMode(): Boolean = false

    open fun getToolbar(): CustomToolbar? = findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The screen's own CustomToolbar is its title bar: no action bar above it.
        setTheme(R.style.AppTheme_NoActionBar)
        // The theme must be set before super.onCreate and setContentView, or the window is built
        // with the previous theme.
        super.onCreate(savedInstanceState)
        // The route's extras into the screen's @Autowired fields.
        ARouter.getInstance().inject(this)
        setContentView(getLayoutId())
        // 0 keeps the theme's status bar colour; any other value is used as a colour int, not as a
        // resource id.
        if (statusBarColor() != 0) {
            window.statusBarColor = statusBarColor()
        }
        getToolbar()?.let { bar ->
            bar.setDarkMode(isBarDarkMode())
            bar.title = getBarTitle()
            bar.menuText = getMenuText()
            // A null icon leaves the toolbar's own; the navigation listener is always assigned, so
            // a screen that returns null sets null.
            getNavigationIcon()?.let { bar.navigationIcon = it }
            bar.navigationListener = getNavigationListener()
            getMenuListener()?.let { bar.menuListener = it }
        }
        // dealIntent runs before initView, so values read from the intent are ready when the views
        // are built.
        intent?.let { dealIntent(it) }
        initView()
        registerListener()
        initData(savedInstanceState)
    }

    open fun showLoading() = showLoadingDialog()

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.create(this, null)
        }
        // A dialog that is already showing is not shown again.
        loadingDialog?.takeUnless { it.isShowing }?.show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun closeActivity() = finish()

    /** False once the screen is finishing or gone, for callbacks that come late. */
    fun canContinue(): Boolean = !isFinishing && !isDestroyed
}
