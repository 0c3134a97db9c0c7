// Stand-in for the X5 browser engine's WebView (not served): the platform's android.webkit.WebView.
package com.tencent.smtt.sdk

import android.content.Context

open class WebView(context: Context) : android.webkit.WebView(context)
