/*
 * Models one single-print paper entry read from JSON. It maps keys to an id, name, optional image
 * and description, and suggest and deleted values kept as strings.
 */
package com.galtedor.data.rest.galtedor.model.singleprintsettings

import com.galtedor.domain.model.product.ProductSubType
import com.google.gson.annotations.SerializedName

/**
 * The single_print_type_name key is read straight into the domain ProductSubType.SinglePrint type,
 * and that field is nullable.
 */
data class NetSinglePrintPaperInfo(
    @SerializedName("single_print_paper_id")
    val id: String,
    @SerializedName("single_print_type_name")
    val singlePrintType: ProductSubType.SinglePrint?,
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("suggest")
    val suggest: String,
    @SerializedName("deleted")
    val deleted: String
)
