package com.galtedor.device.analytics.source

/**
 * How many pages and photos a product has, and how many of the photos came from each source.
 */
data class ProductCounts(
    val pageCount: Int,
    val photoCount: Int,
    val galleryCount: Int,
    val galleryWithReliableDateCount: Int,
    val instagramCount: Int,
    val facebookCount: Int,
    val dropboxCount: Int
) {

    /**
     * The counts of both products added together, as for an order that holds both.
     */
    fun merge(other: ProductCounts) = ProductCounts(
        pageCount = pageCount + other.pageCount,
        photoCount = photoCount + other.photoCount,
        galleryCount = galleryCount + other.galleryCount,
        galleryWithReliableDateCount = galleryWithReliableDateCount + other.galleryWithReliableDateCount,
        instagramCount = instagramCount + other.instagramCount,
        facebookCount = facebookCount + other.facebookCount,
        dropboxCount = dropboxCount + other.dropboxCount
    )
}
