package com.cj.util

import com.cl.library.utils.AppContext
import com.howshea.basemodule.extentions.getVersionName

/**
 * The app's version name.
 */
fun verNameF(): String {
    return getVersionName(AppContext.app)
}
