/*
 * Lists single print products from the JSON key netProducts, as NetCanvasProjects does, with their
 * options.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

class NetSinglePrintProjects (
    @SerializedName("netProducts")
    val products : List<NetSinglePrint>,
    @SerializedName("options")
    val options: List<NetOptions>,
)
