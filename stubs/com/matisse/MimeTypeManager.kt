// Stand-in for the gallery picker library's MIME type sets (not served).
package com.matisse

object MimeTypeManager {
    fun ofAll(): Set<String> = setOf("image/*", "video/*")
}
