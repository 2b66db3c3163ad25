/*
 * Holds the server's "ask" value as an Int, read by Gson into shouldAskRating.
 */
package com.galtedor.data.rest.galtedor.model.rateus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NetAskRatingData(
        @SerializedName("ask")
        val shouldAskRating: Int
)
