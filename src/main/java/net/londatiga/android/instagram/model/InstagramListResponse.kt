package net.londatiga.android.instagram.model

/**
 * Data class representing an object returned by Instagram containing a list of data.
 *
 * @property data the list of items.
 * @property paging information about pagination.
 */
data class InstagramListResponse<T>(val data: List<T>, val paging: InstagramPagingInfo)
