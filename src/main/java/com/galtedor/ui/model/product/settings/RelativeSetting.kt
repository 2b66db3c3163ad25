/*
 * Plain value pairing two typed ids with an image, with no parceling.
 */
package com.galtedor.ui.model.product.settings

data class RelativeSetting (
    val idStr: Long,
    val type1: String,
    val id1: Long,
    val type2: String,
    val id2: Long,
    val image: String
)
