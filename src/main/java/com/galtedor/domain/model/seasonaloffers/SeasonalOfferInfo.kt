/*
 * Maps a server's seasonal-offer JSON to a Gson model and turns lists of it into OffersItem cards
 * for the UI. toOfferItems filters the list, converts each entry with toOfferItem, then orders the
 * cards.
 */
package com.galtedor.domain.model.seasonaloffers

import com.galtedor.ui.widget.seasonaloffers.OffersItem
import com.google.gson.annotations.SerializedName

data class SeasonalOfferInfo(
    @SerializedName("soacb_id")
    val id: Long,
    @SerializedName("soacb_large_image")
    val soacbLargeImage: String,
    @SerializedName("soacb_small_image")
    val soacbSmallImage: String,
    @SerializedName("country_code")
    val countryCode: String,
    @SerializedName("suggest")
    val suggest: Boolean,
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("sort_order")
    val sortOrder: Int,
    @SerializedName("deleted")
    val deleted: Boolean,
    @SerializedName("created_on")
    val createdOn: String,
    @SerializedName("modified_on")
    val modifiedOn: String?,
    @SerializedName("place_in_the_app")
    val placeInTheApp: Int,
    @SerializedName("link")
    val link: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("name")
    val name: String
)

/**
 * The card always uses the large image and keeps suggest.
 */
fun SeasonalOfferInfo.toOfferItem() =
    OffersItem(
        title = this.name,
        subtitle = this.description,
        imageUrl = this.soacbLargeImage,
        suggest = this.suggest
    )

/**
 * Drops entries that are disabled or deleted, then moves suggested cards to the front; the sort is
 * stable, so each group keeps its incoming order and sortOrder plays no part. Example: [A
 * no-suggest, B deleted, C suggest] gives [C, A].
 */
fun List<SeasonalOfferInfo>.toOfferItems() =
    this
    .filter { it.enabled && !it.deleted }
    .map { item -> item.toOfferItem() }
    .sortedByDescending { it.suggest }
