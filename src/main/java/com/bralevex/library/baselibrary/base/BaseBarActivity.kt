/*
 * Sets the layout, then styles the support action bar if the theme gives one: its title, a primary
 * or white background by dark mode, and an up indicator. The home item runs the navigation
 * listener or, with none, goes back. The single added menu item, under a fixed id, runs the menu
 * listener.
 */
package com.bralevex.library.baselibrary.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.torsavio.module.business.R

/**
 * Screen with a title bar (the action bar): the screen gives its layout, title, back icon and
 * listener, an optional menu text and listener, and the bar's dark or light mode; then it builds
 * its views (initView), wires its listeners (registerListener) and loads its data (initData).
 */
abstract class BaseBarActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData(savedInstanceState: Bundle?)

    open fun registerListener() {}

    open fun getBarTitle(): String? = null

    open fun getNavigationIcon(): Int = 0

    open fun getNavigationListener(): (() -> Unit)? = null

    open fun getMenuText(): String? = null

    open fun getMenuListener(): (() -> Unit)? = null

    open fun isBarDarkMode(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        supportActionBar?.let { bar ->
            bar.title = getBarTitle()
            bar.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this,
                if (isBarDarkMode()) R.color.colorPrimary else R.color.white)))
            // 0 means no icon, and the up button then stays hidden.
            if (getNavigationIcon() != 0) {
                bar.setDisplayHomeAsUpEnabled(true)
                bar.setHomeAsUpIndicator(getNavigationIcon())
            }
        }
        // Views are built before listeners are wired and before data is loaded, so initData can
        // use what initView set up.
        initView()
        registerListener()
        initData(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item is added only when getMenuText is non-null, and it always shows in the bar
        // rather than in the overflow.
        getMenuText()?.let { menu.add(Menu.NONE, MENU_ID, Menu.NONE, it).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> getNavigationListener()?.invoke() ?: onBackPressed()
            // With no menu listener the tap is still consumed, since true is returned below.
            MENU_ID -> getMenuListener()?.invoke()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    companion object {
        private const val MENU_ID = 1
    }
}
