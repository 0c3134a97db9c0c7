// Stand-in for the gallery picker library's MIME type sets (not served).
package com.matisse

object MimeTypeManager {
    fun ofImage(): Set<String> = setOf("image/*")
}
