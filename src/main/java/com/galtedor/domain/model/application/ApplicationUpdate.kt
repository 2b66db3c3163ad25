/*
 * Holds an offered app update and whether installing it is mandatory.
 */
package com.galtedor.domain.model.application

data class ApplicationUpdate(val updateVersion: ApplicationVersion, val isMandatory: Boolean) {
    fun canUpdate(applicationVersion: ApplicationVersion) = updateVersion > applicationVersion
}
