/*
 * Describes one border option with its name, optional image, description, and suggested and
 * deleted flags.
 */
package com.galtedor.ui.model.product.settings

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BorderSetting(
    val id: Long,
    val name: String,
    val image: String?,
    val suggest: Boolean,
    val deleted: Boolean,
    val description: String
) : Parcelable
