/*
 * Parcelable record of a chosen product configuration that can be passed between Android
 * components; when not supplied, the four ids default to -1 and productId to null.
 */
package com.galtedor.domain.model.product

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Product(
        val productId: Long? = null,
        val sizesId: Long = -1,
        val coversId: Long = -1,
        val paperId: Long = -1,
        val borderId: Long = -1,
        val minPhoto: Int,
        val width: Int,
        val height: Int,
        val ladiesPrint: Boolean = false,
        val subType: ProductSubType,
        val pages: Int
) : Parcelable
