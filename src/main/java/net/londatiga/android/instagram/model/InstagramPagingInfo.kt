package net.londatiga.android.instagram.model

/**
 * Data class representing some information returned by Instagram about pagination.
 *
 * @property next the next page reference.
 */
data class InstagramPagingInfo(val next: String)
