// Stand-in for the Matisse gallery picker library (not served): forResult opens the system picker
// for the chosen MIME types; the grid, thumbnail and engine settings belong to the library's own
// gallery screen, which the system picker replaces.
package com.matisse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.matisse.engine.ImageEngine

class Matisse private constructor(private val activity: Activity) {

    companion object {
        fun from(activity: Activity) = Matisse(activity)

        fun obtainResult(data: Intent): List<Uri> {
            val clip = data.clipData ?: return listOfNotNull(data.data)
            return (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri }
        }
    }

    fun choose(mimeTypes: Set<String>, mediaTypeExclusive: Boolean) = SelectionCreator(activity, mimeTypes)

    class SelectionCreator(private val activity: Activity, private val mimeTypes: Set<String>) {
        private var maxSelectable = 1

        fun countable(countable: Boolean) = this
        fun maxSelectable(max: Int) = apply { maxSelectable = max }
        fun gridExpectedSize(size: Int) = this
        fun restrictOrientation(orientation: Int) = this
        fun thumbnailScale(scale: Float) = this
        fun imageEngine(engine: ImageEngine) = this

        fun forResult(requestCode: Int) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeTypes.singleOrNull() ?: "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
