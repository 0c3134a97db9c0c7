/*
 * At start-up, sets the shared application context first, then opens the planmanager database
 * through DbManager.
 */
package com.cl.planmanager

import android.app.Application
import com.cl.library.utils.AppContext
import com.cl.planmanager.database.DbManager

class PlanApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        DbManager.getInstance(this).openDb("planmanager")
    }
}
