/*
 * Parcelable UI form of an album cover, built from AlbumCoverInfo with suggest and default already
 * reduced to Booleans.
 */
package com.galtedor.ui.model.product.settings

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import java.math.BigDecimal

@Parcelize
data class CoverSetting(
    val id: Long,
    val name: String,
    val image: String,
    val description: String,
    val countryCode: String?,
    val price: BigDecimal,
    val suggest: Boolean,
    val deleted: Boolean,
    val default: Boolean,
    val weight: BigDecimal
): Parcelable
