/*
 * Turns a product into photo and page counts, then into a Bundle for analytics. Call fromProduct
 * first, off the main thread, and pass its result to toBundle. Only BaseProduct is read.
 */
package com.galtedor.device.analytics.source

import android.os.Bundle
import androidx.annotation.WorkerThread
import com.galtedor.device.analytics.source.events.FirebaseCustomParam
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.hasReliableDate
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.productType

object ProductAnalytics {
    fun toBundle(counts: ProductCounts): Bundle =
        buildBundle(counts)

    fun fromProduct(product: BaseProduct): ProductCounts =
        computeCounts(product)

    /**
     * Writes each of the seven counts as an Int under its FirebaseCustomParam name. It does no
     * filtering, so zero counts are written too.
     */
    private fun buildBundle(counts: ProductCounts): Bundle {
        val bundle = Bundle()
        bundle.putInt(FirebaseCustomParam.PHOTO_COUNT.paramName, counts.photoCount)
        bundle.putInt(FirebaseCustomParam.PAGE_COUNT.paramName, counts.pageCount)
        bundle.putInt(
            FirebaseCustomParam.PHOTO_COUNT_GALLERY.paramName,
            counts.galleryCount
        )
        bundle.putInt(
            FirebaseCustomParam.PHOTO_COUNT_GALLERY_WITH_RELIABLE_DATE.paramName,
            counts.galleryWithReliableDateCount
        )
        bundle.putInt(
            FirebaseCustomParam.PHOTO_COUNT_FACEBOOK.paramName,
            counts.facebookCount
        )
        bundle.putInt(
            FirebaseCustomParam.PHOTO_COUNT_INTAGRAM.paramName,
            counts.instagramCount
        )
        bundle.putInt(
            FirebaseCustomParam.PHOTO_COUNT_DROPBOX.paramName,
            counts.dropboxCount
        )
        return bundle
    }

    /**
     * Reading photos from every album page may be slow, so the annotation marks it for a
     * background thread.
     */
    @WorkerThread
    private fun computeCounts(product: BaseProduct): ProductCounts {
        // The when lists both product types, so a new ProductType will not compile until it gets a
        // branch here. Album photos are collected across all pages with no de-duplication, so a
        // photo placed on two pages counts twice.
        val photos: List<Photo> = when (product.productType) {
            ProductType.ALBUM ->
                product.album().pages.flatMap { it.photoMetadatas }.map { it.photo }
            ProductType.SINGLE_PRINT ->
                product.singlePrint().photos
        }
        // Album pages come from internalPagesCount, not from the size of the pages list used
        // above.
        val pagesCount: Int = when (product.productType) {
            ProductType.ALBUM -> product.album().internalPagesCount
            ProductType.SINGLE_PRINT -> product.singlePrint().pagesCount
        }
        // Photos keyed by the type string of their origin
        val photosBySource = photos.groupBy { it.origin.type }
        // Fetched once because both gallery fields are derived from it.
        val galleryPhotos = photosBySource["gallery"]
        // A missing origin key gives 0, not null. Example: 5 photos with 3 from gallery (2 with
        // reliable dates) and 2 from instagram give photoCount 5, galleryCount 3,
        // galleryWithReliableDateCount 2, instagramCount 2, and facebook and dropbox 0. Photos
        // from any other origin add to photoCount only.
        return ProductCounts(
            pageCount = pagesCount,
            photoCount = photos.size,
            galleryCount = galleryPhotos?.size ?: 0,
            galleryWithReliableDateCount = galleryPhotos
                ?.count { it.hasReliableDate() } ?: 0,
            instagramCount = photosBySource["instagram"]?.size ?: 0,
            facebookCount = photosBySource["facebook"]?.size ?: 0,
            dropboxCount = photosBySource["dropbox"]?.size ?: 0
        )
    }

}
