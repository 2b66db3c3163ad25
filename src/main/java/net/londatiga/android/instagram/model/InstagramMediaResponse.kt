package net.londatiga.android.instagram.model

import java.util.Date

/**
 * Data class representing an Instagram media returned by Instagram.
 *
 * @property id the media id.
 * @property mediaType the media type (IMAGE, VIDEO or CAROUSEL_ALBUM).
 * @property mediaUrl the media url.
 * @property permalink the media permalink.
 * @property timestamp the date when media was published.
 * @property children a list of media children.
 */
data class InstagramMediaResponse(val id: String, val mediaType: InstagramMediaTypeResponse, val mediaUrl: String, val permalink: String, val timestamp: Date, val children: InstagramListResponse<InstagramEntity>)
