/*
 * Describes one seasonal offer as a flat JSON object: an id, large and small images, country code,
 * placement, link, description and name, each mapped by Gson from a snake_case key.
 */
package com.galtedor.data.rest.galtedor.model.seasonaloffer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is a String, including flag-like values such as enabled, suggest and deleted and the
 * sort order, so callers must parse them; only modifiedOn is declared nullable.
 */
@Keep
class NetSeasonalOffer(
        @SerializedName("soacb_id")
        val soacbId: String,
        @SerializedName("soacb_large_image")
        val soacbLargeImage: String,
        @SerializedName("soacb_small_image")
        val soacbSmallImage: String,
        @SerializedName("country_code")
        val countryCode: String,
        @SerializedName("suggest")
        val suggest: String,
        @SerializedName("enabled")
        val enabled: String,
        @SerializedName("sort_order")
        val sortOrder: String,
        @SerializedName("deleted")
        val deleted: String,
        @SerializedName("created_on")
        val createdOn: String,
        @SerializedName("modified_on")
        val modifiedOn: String?,
        @SerializedName("place_in_the_app")
        val placeInTheApp: String,
        @SerializedName("link")
        val link: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("name")
        val name: String
)
