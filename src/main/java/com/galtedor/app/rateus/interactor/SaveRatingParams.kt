/*
 * Holds the version and an optional rating to save; toString labels the value as Params and lists
 * both fields.
 */
package com.galtedor.app.rateus.interactor

import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.rateus.model.RatingData

data class SaveRatingParams(
    val applicationVersion: ApplicationVersion,
    val ratingData: RatingData?
) {

    override fun toString(): String =
        "Params(applicationVersion=$applicationVersion, ratingData=$ratingData)"

}
