/*
 * Adds the app version header to every outgoing request and logs the Authorization header of each
 * response.
 */
package com.cl.library.network.intcepter

import com.cj.util.verNameF
import com.cl.library.utils.LogUtil

import okhttp3.Interceptor
import okhttp3.Response

class HeaderIntercepor: Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        //添加版本号校验
        val request = original.newBuilder().header("version", verNameF())
                .method(original.method, original.body)
                .build()

        val response = chain.proceed(request)

        // This logs a response header, not one that was sent; when the header is absent the
        // concatenation logs "null".
        LogUtil.i("TokenInterceptor", "Authorization:" + response.header("Authorization"));

        return response
    }
}
