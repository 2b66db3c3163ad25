package net.londatiga.android.instagram.model

/**
 * Data enum representing the Instagram object media_type.
 */
enum class InstagramMediaTypeResponse {
    /**
     * Constant names are spelled exactly as Instagram's media_type values.
     */
    IMAGE, VIDEO, CAROUSEL_ALBUM
}
