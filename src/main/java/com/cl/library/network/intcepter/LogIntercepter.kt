/*
 * Logs the method and URL of each request before passing it on unchanged, then logs the reply's
 * code and its request URL; nothing is printed unless LogUtil.isDebug is set.
 */
package com.cl.library.network.intcepter

import com.cl.library.utils.LogUtil

import okhttp3.Interceptor
import okhttp3.Response

class LogIntercepter : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        LogUtil.i("http_net", "request: " + request.method + " " + request.url)
        val response = chain.proceed(request)
        LogUtil.i("http_net", "response: " + response.code + " " + response.request.url)
        return response
    }
}
