package com.example.library.localdata

import android.content.Context
import android.content.SharedPreferences
import com.cl.library.utils.AppContext

/**
 * Flags kept in SharedPreferences: the first-run guide shown, and the user's consent to the
 * privacy policy and agreement.
 */
object PreferenceWarp {

    private val preferences: SharedPreferences
        get() = AppContext.app.getSharedPreferences("preference_warp", Context.MODE_PRIVATE)

    var guide: Boolean
        get() = preferences.getBoolean("guide", false)
        set(value) = preferences.edit().putBoolean("guide", value).apply()

    fun setYinsi(agree: Boolean) {
        preferences.edit().putBoolean("yinsi", agree).apply()
    }

    fun getYinsi(): Boolean {
        return preferences.getBoolean("yinsi", false)
    }
}
