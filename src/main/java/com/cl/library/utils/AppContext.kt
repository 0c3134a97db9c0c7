package com.cl.library.utils

import android.app.Application

/**
 * The application context for the library utilities; the app's Application calls init(this) in
 * onCreate.
 */
object AppContext {

    lateinit var app: Application
        private set

    fun init(application: Application) {
        app = application
    }
}
