/*
 * Wraps a WebView so that one callback object receives the page title, the loading progress, page
 * completion and the URL-override decision. initWebViewSettings must run before loading, because
 * it turns on JavaScript and installs both clients.
 */
package com.ahcj.tbswrap.x5webview

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.tencent.smtt.sdk.WebView

class X5WebView(context: Context) : WebView(context) {

    interface X5WebviewCallback {
        fun onSetWebTitle(title: String?)
        fun onPageFinished()
        fun progressChange(newProgress: Int)
        fun shouldOverride(view: WebView?, url: String?): Boolean
    }

    fun initWebViewSettings(callback: X5WebviewCallback) {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                callback.onPageFinished()
                // The title is reported a second time once loading ends, read from the view, which
                // may be null.
                callback.onSetWebTitle(view?.title)
            }

            override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String?): Boolean {
                // Passes this wrapper rather than the view argument, and returns the callback's
                // boolean unchanged as the override decision.
                return callback.shouldOverride(this@X5WebView, url)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) {
                callback.onSetWebTitle(title)
            }

            override fun onProgressChanged(view: android.webkit.WebView?, newProgress: Int) {
                callback.progressChange(newProgress)
            }
        }
    }

    fun loadLocalUrl(page: String) {
        // A relative page path resolves inside the app's assets directory.
        loadUrl("file:///android_asset/$page")
    }
}
