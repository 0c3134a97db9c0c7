/*
 * Builds two Retrofit-backed ApiService instances over separate base URLs, each created lazily on
 * first use and then reused. Both get the same client setup: Gson conversion, RxJava2 call
 * adapters, timeouts, a version header and, only when debug logging is on, a logging interceptor.
 */
package com.cl.library.network

import com.cl.library.network.api.ApiService
import com.cl.library.network.intcepter.HeaderIntercepor
import com.cl.library.network.intcepter.LogIntercepter
import com.cl.library.utils.LogUtil

import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    /**
     * Synchronized lazy init reads retrofit only once, so every later call reuses this single
     * proxy.
     */
    val service: ApiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        retrofit.create(ApiService::class.java)
    }


    val serviceSetting: ApiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        retrofitSetting.create(ApiService::class.java)
    }

    /**
     * 创建Retrofit
     */
    val retrofit: Retrofit
        get() {
            // A getter, not a stored value: each read builds a fresh Retrofit and a fresh
            // OkHttpClient, and the base URL comes from a system property, falling back to the
            // default when it is unset.
            val retrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("planmanager.baseUrl", "http://app.example/"))
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            return retrofit
        }


    /**
     * 创建Retrofit
     */
    val retrofitSetting: Retrofit
        get() {
            val retrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("planmanager.settingUrl", "http://203.0.113.1/"))
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            return retrofit
        }


    /**
     * 实例化okhttp
     */
    private val okHttpClient: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(60, TimeUnit.SECONDS)
            builder.readTimeout(20, TimeUnit.SECONDS)//读取超时
            builder.writeTimeout(20, TimeUnit.SECONDS)//写入超时
            // 失败重发
            builder.retryOnConnectionFailure(true)
            // The header interceptor is added first, so the logging interceptor added after it
            // sees requests that already carry the version header.
            builder.addInterceptor(HeaderIntercepor())
            if (LogUtil.isDebug) {
                builder.addInterceptor(LogIntercepter())
            }
            return builder.build()
        }

}
