/*
 * Sets up one WebView from the intent: the action bar is shown or hidden, JavaScript is on, the
 * page title is copied into the screen title, then the URL is loaded. start packs the same two
 * extras into the intent.
 */
package com.torsavio.module.business.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.business.R

/**
 * Shows a web page (agreements, rules, registration) from the URL in EXTRA_URL.
 */
@Route(path = "/app/webview")
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // The default is true, so the bar hides only when false is passed explicitly.
        if (!intent.getBooleanExtra(EXTRA_SHOW_TITLE, true)) {
            supportActionBar?.hide()
        }
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                setTitle(title)
            }
        }
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    companion object {
        const val EXTRA_URL = "r_url"
        const val EXTRA_SHOW_TITLE = "show_title"

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, url: String?, showTitle: Boolean = true, requestCode: Int = -1) {
            val intent = Intent(activity, WebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_SHOW_TITLE, showTitle)
            // With the default -1, a negative request code, no result comes back to the caller;
            // pass 0 or more to get onActivityResult.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
