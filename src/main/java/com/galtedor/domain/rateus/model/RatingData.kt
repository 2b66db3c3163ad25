/*
 * Rating record whose JSON keys are fixed by SerializedName, so renaming properties keeps the
 * format.
 */
package com.galtedor.domain.rateus.model

import com.google.gson.annotations.SerializedName

data class RatingData(
    @SerializedName("rating")
    val rating: Rating,
    @SerializedName("feedback")
    val feedback: String?,
    @SerializedName("source")
    val source: RatingSource
)
