/*
 * Holds one product option as Gson reads it from JSON, with each property matched to its
 * SerializedName key.
 */
package com.galtedor.data.rest.galtedor.model.cart.productoptions

import com.google.gson.annotations.SerializedName

/**
 * Price, the enabled flag and weight stay as raw strings, so callers must parse them, and
 * productType may name several product kinds.
 */
class NetProductOptions(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("enabled")
    val enabled: String,
    @SerializedName("product_type")
    val productType: List<String>,
    @SerializedName("weight")
    val weight: String
)
