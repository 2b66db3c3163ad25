/*
 * Carries the settings used when ordering single prints: delivery time and country, a minimum
 * required price, the offered sizes and papers, and fixed photo-count limits. It extends
 * ProductSettings and is both Parcelable and Serializable.
 */
package com.galtedor.domain.model.product.singleprintsettings

import android.os.Parcelable

import com.galtedor.domain.model.product.ProductSettings

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

import java.io.Serializable
import java.math.BigDecimal

/**
 * Parcelize writes only the constructor properties to the parcel.
 */
@Parcelize
data class SinglePrintSettings(
    val deliveryTime: String,
    val deliveryCountryCode: String,
    val deliveryCountryName: String,
    val minimumRequiredPrice: BigDecimal,
    val singlePrintSizes: List<SinglePrintSizeInfo>,
    val singlePrintPapers: List<SinglePrintPaperInfo>
) : ProductSettings(), Parcelable, Serializable {

    /**
     * With only a getter and no backing field, this is never parcelled and always returns 1.
     */
    val minPhotos: Int
        get() = 1

    // Single prints have no upper limit on the number of photos
    @IgnoredOnParcel
    val maxPhotos = Int.MAX_VALUE
}
