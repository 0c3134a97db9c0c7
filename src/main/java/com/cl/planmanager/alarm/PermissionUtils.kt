package com.cl.planmanager.alarm

import android.Manifest
import android.app.Activity
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Asks for the calendar permissions that the memo alarm needs; granted() runs once both are allowed.
 */
class PermissionUtils(activity: Activity, private val rxPermissions: RxPermissions) {

    interface PermissionCall {
        fun granted()
    }

    fun requestPermission(call: PermissionCall) {
        rxPermissions.request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            .subscribe { allowed -> if (allowed) call.granted() }
    }
}
