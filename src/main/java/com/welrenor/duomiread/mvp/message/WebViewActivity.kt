package com.welrenor.duomiread.mvp.message

import android.webkit.WebView
import android.webkit.WebViewClient
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter

/**
 * Shows the web page whose address comes in the extra "URL" (a message's or a notice's link).
 */
class WebViewActivity : BaseActivity() {

    override fun setViewId(): Int {
        // The screen is a single WebView made in initData.
        return 0
    }

    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun initData() {
        super.initData()
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        // Links open inside this screen rather than in a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("URL") ?: "")
    }
}
