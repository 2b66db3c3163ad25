/*
 * Converts pagination info field by field between this UI Parcelable and the domain class of the
 * same name.
 */
package com.galtedor.ui.model.filesystem

fun FilesystemPaginationInfo.toDomain() = com.galtedor.domain.model.filesystem.FilesystemPaginationInfo(
    type = type,
    cursor = cursor
)

fun com.galtedor.domain.model.filesystem.FilesystemPaginationInfo.toUi() = FilesystemPaginationInfo(
    type = type,
    cursor = cursor
)
