/*
 * Copies text to the system clipboard as a plain-text clip through AppContext.app, which must
 * already be initialised.
 */
package com.cl.library.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipBoardUtils {

    fun clipboardCopyText(text: String) {
        val manager = AppContext.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
