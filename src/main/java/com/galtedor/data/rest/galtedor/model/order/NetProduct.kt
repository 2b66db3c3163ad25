/*
 * One product entry mapped from JSON: product_id, product_type, quantity and options, the last a
 * list of Long values.
 */
package com.galtedor.data.rest.galtedor.model.order

import com.google.gson.annotations.SerializedName

class NetProduct(
    @SerializedName("product_id")
    val product_id: Long,
    @SerializedName("product_type")
    val productType: String,
    @SerializedName("quantity")
    val quantity: Int,

    @SerializedName("options")
    val options: List<Long>
)
