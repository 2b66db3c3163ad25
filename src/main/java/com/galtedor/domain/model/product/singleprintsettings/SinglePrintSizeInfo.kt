package com.galtedor.domain.model.product.singleprintsettings

import com.galtedor.domain.model.product.ProductSubType
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * Single print size information.
 */
data class SinglePrintSizeInfo(
    /**
     * Unique identifier
     */
    @SerializedName("single_print_size_id") val id: Long,

    /**
     * Type of the size
     */
    @SerializedName("single_print_type_name") val singlePrintType: ProductSubType.SinglePrint,

    /**
     * Image of the size
     */
    @SerializedName("image") val image: String,

    /**
     * Preview image of the size
     */
    @SerializedName("preview_image") val previewImage: String?,

    /**
     * Name of the size
     */
    @SerializedName("name") val name: String,

    /**
     * Description of the size
     */
    @SerializedName("description") val description: String?,

    /**
     * Width of the print size
     */
    @SerializedName("width") val width: Int,

    /**
     * Height of the print size
     */
    @SerializedName("height") val height: Int,

    /**
     * Price of the size
     */
    @SerializedName("price") val price: BigDecimal,

    /**
     * Suggestion value; the highest one is preselected
     */
    @SerializedName("suggest") val suggest: Int,

    /**
     * Deleted if true
     */
    @SerializedName("deleted") val deleted: Boolean,

    /**
     * Weight of the size
     */
    @SerializedName("weight") val weight: BigDecimal,
) : Serializable
