package net.londatiga.android.instagram.model

/**
 * Data class representing a media item returned by Instagram.
 *
 * @property id the media ID.
 */
data class InstagramEntity(val id: String)
