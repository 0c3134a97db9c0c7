/*
 * Shows a short toast through the application context; msg may be null.
 */
package com.cl.library.utils

import android.widget.Toast

object ToastUtils {

    fun showToast(msg: String?) {
        Toast.makeText(AppContext.app, msg, Toast.LENGTH_SHORT).show()
    }
}
