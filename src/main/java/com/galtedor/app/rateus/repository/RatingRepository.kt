/*
 * Saves and reads a rating per app version, uploads it under a session, checks recorded sources,
 * and notifies listeners of changes.
 */
package com.galtedor.app.rateus.repository

import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.rateus.model.RatingData
import com.galtedor.domain.rateus.model.RatingSource

interface RatingRepository {

    interface Listener {

        fun onRatingChanged()

    }

    /**
     * Passing null clears the saved rating, as RatingInteractor does after uploading.
     */
    fun saveRating(applicationVersion: ApplicationVersion, rating: RatingData?)

    fun getRating(applicationVersion: ApplicationVersion): RatingData?

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    fun storeRating(session: String, applicationVersion: ApplicationVersion, rating: RatingData)

    fun isSourceRecorded(session: String, applicationVersion: ApplicationVersion, type: RatingSource): Boolean

}
