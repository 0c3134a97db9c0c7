package com.cl.library.utils

import android.util.Log

object LogUtil {

    /**
     * Turns on logging, including the HTTP log interceptor of RetrofitManager.
     */
    var isDebug = true

    fun i(tag: String, msg: String) {
        if (isDebug) Log.i(tag, msg)
    }
}
