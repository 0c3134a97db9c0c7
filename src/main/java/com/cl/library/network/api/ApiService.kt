/*
 * Declares the HTTP endpoints: device login and settings lookup as suspend calls returning
 * BaseResponse, and a raw file download by full URL as an RxJava Observable.
 */
package com.cl.library.network.api

import com.cl.library.network.BaseResponse
import com.cl.library.network.VO.SettingInfo
import com.cl.library.network.VO.TokenInfo

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    /**
     * The fixed headers declare a JSON exchange, so the caller must supply a body that is already
     * encoded to match.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/v1/device_login")
    suspend fun deviceLogin(@Body requestBody: RequestBody): BaseResponse<TokenInfo>

    //获取初始化设置
    @GET("adc/api/get-settings")
    suspend fun setting(@Query("channel")channel:String, @Query("versionName")version:String,@Query("app")app:String):BaseResponse<List<SettingInfo>>


    /**
     * 下载文件
     * @param fileUrl
     */
    @GET
    fun downloadFile(@Url fileUrl: String): Observable<ResponseBody>
}
