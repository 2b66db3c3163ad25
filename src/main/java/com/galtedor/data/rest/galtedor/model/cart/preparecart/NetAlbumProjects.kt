/*
 * Pairs album products with their options, read from the JSON keys products and options.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

class NetAlbumProjects(
    @SerializedName("products")
    val products : List<NetAlbum>,
    @SerializedName("options")
    val options: List<NetOptions>,
)
