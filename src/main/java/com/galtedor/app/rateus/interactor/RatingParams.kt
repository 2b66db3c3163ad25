/*
 * Holds the app version a rating run acts on; toString names it Params.
 */
package com.galtedor.app.rateus.interactor

import com.galtedor.domain.model.application.ApplicationVersion

data class RatingParams(val applicationVersion: ApplicationVersion) {

    override fun toString(): String = "Params(applicationVersion=$applicationVersion)"
}
