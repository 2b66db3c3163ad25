/*
 * One image rendition of a photo; area ranks renditions by pixel count.
 */
package com.galtedor.data.repository.facebook

data class FacebookPhotoInfo(
    val url: String,
    val width: Int,
    val height: Int
) {
    val area: Int
        get() {
            return width * height
        }
}
