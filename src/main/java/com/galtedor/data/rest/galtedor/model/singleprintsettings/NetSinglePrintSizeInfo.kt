/*
 * Gson-mapped network model describing one single-print size option: its identifier, print type,
 * image links, display text, pixel dimensions and optional pricing and status fields. It is read
 * from each entry of the single_print_sizes array in SinglePrintSettingsResponse.
 */
package com.galtedor.data.rest.galtedor.model.singleprintsettings

import com.galtedor.domain.model.product.ProductSubType
import com.google.gson.annotations.SerializedName

/**
 * The single_print_type_name value is deserialized straight into the domain
 * ProductSubType.SinglePrint type. Price and weight arrive as strings, while suggest and deleted
 * are nullable integers rather than booleans.
 */
data class NetSinglePrintSizeInfo(
    @SerializedName("single_print_size_id")
    val id: Long,
    @SerializedName("single_print_type_name")
    val singlePrintType: ProductSubType.SinglePrint?,
    @SerializedName("image")
    val image: String,
    @SerializedName("preview_image")
    val previewImage: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("price")
    val price: String?,
    @SerializedName("suggest")
    val suggest: Int?,
    @SerializedName("deleted")
    val deleted: Int?,
    @SerializedName("weight")
    val weight: String?
)
