/*
 * Copies the name and code one to one between the UI and domain version models, in both
 * directions.
 */
package com.galtedor.ui.model.application

import com.galtedor.domain.model.application.ApplicationVersion as DomainApplicationVersion

fun ApplicationVersion.toDomain() = DomainApplicationVersion(
    versionName = versionName,
    versionCode = versionCode
)

fun DomainApplicationVersion.toUi() = ApplicationVersion(
    versionName = versionName,
    versionCode = versionCode
)
