/*
 * Holds the "product_options" JSON array as Gson-decoded option records, and reading it throws if
 * the key was absent.
 */
package com.galtedor.data.rest.response

import com.galtedor.data.rest.galtedor.model.cart.productoptions.NetProductOptions
import com.google.gson.annotations.SerializedName

internal class ProductOptionsResponse {

    @SerializedName("product_options")
    lateinit var productOptions: List<@JvmSuppressWildcards NetProductOptions>

}
