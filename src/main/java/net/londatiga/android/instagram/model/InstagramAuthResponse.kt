package net.londatiga.android.instagram.model

/**
 * Data class representing the response returned by Instagram after an authorization request.
 *
 * @property accessToken the Instagram token.
 * @property userId the user id associated to this token.
 */
data class InstagramAuthResponse(val accessToken: String, val userId: Long)
