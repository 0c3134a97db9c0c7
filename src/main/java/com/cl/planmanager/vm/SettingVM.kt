/*
 * Loads setting entries for a channel and app version through the shared Retrofit service and
 * publishes them to the setting LiveData.
 */
package com.cl.planmanager.vm

import androidx.lifecycle.MutableLiveData
import com.cl.library.network.BaseVM
import com.cl.library.network.RetrofitManager
import com.cl.library.network.VO.SettingInfo
import com.cl.library.network.launch

class SettingVM : BaseVM() {

    val setting = MutableLiveData<List<SettingInfo>>()

    fun settingData(channel:String,appversion:String) {
        launch({
            val settingVO = RetrofitManager.serviceSetting.setting(channel,appversion,"timeManage")
            setting.postValue(settingVO.data)
        }, {
            // A failed request posts null, so observers must treat null as a failed load.
            setting.postValue(null)
        })
    }

}
