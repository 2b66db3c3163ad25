package com.galtedor.ui.model.application

import com.galtedor.domain.model.application.ApplicationUpdate as DomainApplicationUpdate

fun ApplicationUpdate.toDomain() = DomainApplicationUpdate(
    updateVersion = updateVersion.toDomain(),
    isMandatory = isMandatory,
)


fun DomainApplicationUpdate.toUi() = ApplicationUpdate(
    updateVersion = updateVersion.toUi(),
    isMandatory = isMandatory,
)
