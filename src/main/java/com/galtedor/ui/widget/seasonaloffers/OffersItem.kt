/*
 * Immutable data for one slider page: texts, an image URL and a suggest flag.
 */
package com.galtedor.ui.widget.seasonaloffers

data class OffersItem(
    val title: String,
    val subtitle: String,
    val imageUrl: String,
    val suggest: Boolean
)
