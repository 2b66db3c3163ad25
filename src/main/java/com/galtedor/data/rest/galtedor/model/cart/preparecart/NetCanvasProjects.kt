/*
 * Lists canvas products, read from the JSON key netProducts rather than products, with their
 * NetOptions.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

class NetCanvasProjects (
    @SerializedName("netProducts")
    val products : List<NetCanvas>,
    @SerializedName("options")
    val options: List<NetOptions>,
)
