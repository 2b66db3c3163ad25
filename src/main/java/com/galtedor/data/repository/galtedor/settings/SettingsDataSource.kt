/*
 * Contract for loading album settings, single-print settings, layouts and product options; every
 * member is a suspend function, so callers need a coroutine.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings

interface SettingsDataSource {

    suspend fun getAlbumSettings(): AlbumSettings
    suspend fun getSinglePrintSettings(): SinglePrintSettings
    suspend fun getLayouts(): List<Layout>
    /**
     * Returned as a Set, so options that are equal by equals appear only once.
     */
    suspend fun getProductOptions(): Set<ProductOptions>

}
