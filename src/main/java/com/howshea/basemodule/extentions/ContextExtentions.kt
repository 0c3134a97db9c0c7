package com.howshea.basemodule.extentions

import android.content.Context

/**
 * The version name from the package's manifest, empty when it names none.
 */
fun getVersionName(context: Context): String {
    return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
