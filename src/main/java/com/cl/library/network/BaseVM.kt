/*
 * Gives view models the shared API service and a status check on each server response.
 */
package com.cl.library.network

import androidx.lifecycle.ViewModel

import com.cl.library.network.api.ApiService
import com.cl.library.utils.ToastUtils

open class BaseVM: ViewModel() {

    fun request():ApiService{
        return RetrofitManager.service
    }
    
    
    /**
     * Code 0 and code 2 return the response (code 2 also shows a token toast); any other code
     * throws Error, toasting msg first when show is true.
     */
    fun <T> post(response: BaseResponse<T>, show: Boolean = false): BaseResponse<T> {
        if (response.code == 0)
            return response
        else {
            if (response.code == 2) {
                ToastUtils.showToast("token异常，请重新打开APP")
                return response
            }

            if (show) ToastUtils.showToast(response.msg)
            throw Error()
        }
    }


}
