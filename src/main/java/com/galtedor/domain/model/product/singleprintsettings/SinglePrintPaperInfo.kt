/*
 * Describes one paper choice for single prints, read from JSON by Gson under the keys named in
 * each SerializedName and also Java-serializable so it can be stored or passed whole.
 */
package com.galtedor.domain.model.product.singleprintsettings

import com.galtedor.domain.model.product.ProductSubType
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson matches fields by these keys, so renaming a Kotlin property keeps the mapping, while
 * changing a key string stops that field from being filled.
 */
data class SinglePrintPaperInfo(
    @SerializedName("single_print_paper_id")
    val id: Long,
    @SerializedName("single_print_type_name")
    val singlePrintType: ProductSubType.SinglePrint,
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("suggest")
    val suggest: Int,
    @SerializedName("deleted")
    val deleted: Boolean
) : Serializable
