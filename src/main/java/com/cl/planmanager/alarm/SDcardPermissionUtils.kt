package com.cl.planmanager.alarm

import android.Manifest
import android.app.Activity
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Asks for storage access before the gallery picker opens; granted() runs once both are allowed.
 */
class SDcardPermissionUtils(activity: Activity, private val rxPermissions: RxPermissions) {

    interface PermissionCall {
        fun granted()
    }

    fun requestPermission(call: PermissionCall) {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { allowed -> if (allowed) call.granted() }
    }
}
