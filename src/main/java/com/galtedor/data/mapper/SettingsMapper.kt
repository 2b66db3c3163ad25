/*
 * Converts the Gson-decoded album and single-print settings responses into domain models, handing
 * each list entry to a per-item converter. Album entries are all kept, while single-print entries
 * whose converter returns null are dropped. The single-print minimum price is reduced from a map
 * to one BigDecimal.
 */
package com.galtedor.data.mapper

import com.galtedor.data.rest.galtedor.asDomainAlbumCoverInfo
import com.galtedor.data.rest.galtedor.asDomainAlbumPaperInfo
import com.galtedor.data.rest.galtedor.asDomainAlbumSizeInfo
import com.galtedor.data.rest.galtedor.asDomainRelativeInfo
import com.galtedor.data.rest.galtedor.asDomainSinglePrintPaperInfo
import com.galtedor.data.rest.galtedor.asDomainSinglePrintSizeInfo
import com.galtedor.data.rest.response.AlbumSettingsResponse
import com.galtedor.data.rest.response.SinglePrintSettingsResponse
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings

import java.math.BigDecimal

/**
 * minPages and maxPages arrive as strings, and toInt throws NumberFormatException unless each is a
 * plain integer such as "20".
 */
internal fun AlbumSettingsResponse.asDomainAlbumSettings(): AlbumSettings = AlbumSettings(
        minPages = minPages.toInt(),
        maxPages = maxPages.toInt(),
        deliveryTime = deliveryTime,
        deliveryCountryCode = deliveryCountryCode,
        deliveryCountryName = deliveryCountryName,
        albumSizes = albumSizes.map { asDomainAlbumSizeInfo(it) },
        albumCoversList = albumCovers.map { asDomainAlbumCoverInfo(it) },
        albumPaperList = albumPapers.map { asDomainAlbumPaperInfo(it) },
        albumRelative = albumRelative.map { asDomainRelativeInfo(it) }
)

internal fun SinglePrintSettingsResponse.asDomainSinglePrintSettings(): SinglePrintSettings {
    // An empty map yields zero. Otherwise only the first value in the map's iteration order is
    // used and its key is ignored, so {"a":"3.50","b":"9"} gives 3.50, and a malformed value makes
    // BigDecimal throw.
    val minimumPrice = if (minimumRequiredPrice.isEmpty()) BigDecimal(0) else {
        val minimumPrice = minimumRequiredPrice.values.elementAt(0)
        BigDecimal(minimumPrice)
    }

    return SinglePrintSettings(
            deliveryTime = deliveryTime,
            deliveryCountryCode = deliveryCountryCode,
            deliveryCountryName = deliveryCountryName,
            minimumRequiredPrice = minimumPrice,
            singlePrintSizes = singlePrintSizes.mapNotNull { asDomainSinglePrintSizeInfo(it) },
            singlePrintPapers = singlePrintPapers.mapNotNull { asDomainSinglePrintPaperInfo(it) }
    )
}
