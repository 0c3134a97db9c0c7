/*
 * Holds a numeric code, an optional message and a payload of type T.
 */
package com.cl.library.network

data class BaseResponse<T>(val code: Int, val msg: String?, val data: T)
