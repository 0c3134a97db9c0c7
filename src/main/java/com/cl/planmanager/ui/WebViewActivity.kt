/*
 * Shows a page in an X5WebView. forward() puts the target in the "url" extra, and initView reads
 * it back, loads it through loadLocalUrl and adds the view to the container. The page title
 * reported through the X5 callback then fills the toolbar title.
 */
package com.cl.planmanager.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ahcj.tbswrap.x5webview.X5WebView
import com.cl.library.base.BaseToolbarActivity
import com.cl.planmanager.R
import com.tencent.smtt.sdk.WebView

class WebViewActivity : BaseToolbarActivity(R.layout.activity_webview), X5WebView.X5WebviewCallback {

    var mUrl: String? = ""

    companion object {

        /**
         * Nothing is started if mCon is null, and the extra key must match the one read in
         * initView.
         */
        fun forward(mCon: Context?, url: String?) {
            var intent = Intent(mCon, WebViewActivity::class.java)
            intent.putExtra("url", url)
            mCon?.startActivity(intent)
        }

    }

    override fun setSupportActinBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
    }

    override fun initView(savedInstanceState: Bundle?) {
        mUrl = intent?.getStringExtra("url")
        var mWebview = X5WebView(this)
        mWebview.initWebViewSettings(this)
        // A missing extra loads an empty string.
        mWebview.loadLocalUrl(mUrl ?: "")
        findViewById<LinearLayout>(R.id.ll_container).addView(mWebview)
    }

    override fun onSetWebTitle(title: String?) {
        findViewById<TextView>(R.id.toolbar_title).text = title
    }

    override fun onPageFinished() {

    }

    override fun progressChange(newProgress: Int) {

    }

    override fun shouldOverride(view: WebView?, url: String?): Boolean {
        return false
    }


}
