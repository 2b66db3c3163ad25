/*
 * Converts the UI parcelable file models to and from the domain models with the same names, using
 * import aliases to keep the two apart. Every field is copied one for one. Nested directory and
 * media details are converted only when they are non-null and otherwise stay null.
 */
@file:JvmName("FileMetadataKt")

package com.galtedor.ui.model.filesystem

import com.galtedor.domain.model.filesystem.DirectoryInfo as DomainDirectoryInfo
import com.galtedor.domain.model.filesystem.FileMetadata as DomainFileMetadata

fun FileMetadata.toDomain(): DomainFileMetadata {
    return DomainFileMetadata(
        type = type,
        id = id,
        path = path,
        name = name,
        isDir = isDir,
        size = size,
        created = created,
        modified = modified,
        mimeType = mimeType,
        url = url,
        directoryInfo = directoryInfo?.toDomain(),
        mediaInfo = mediaInfo?.toDomain(),
    )
}

fun DomainFileMetadata.toUi(): FileMetadata {
    return FileMetadata(
        type = type,
        id = id,
        path = path,
        name = name,
        isDir = isDir,
        size = size,
        created = created,
        modified = modified,
        mimeType = mimeType,
        url = url,
        directoryInfo = directoryInfo?.toUi(),
        mediaInfo = mediaInfo?.toUi(),
    )
}

/**
 * Maps each element in order, so an empty list gives an empty list.
 */
fun List<FileMetadata>.toDomain() = map { file ->
    file.toDomain()
}

fun List<DomainFileMetadata>.toUi() = map { file ->
    file.toUi()
}

/**
 * Both counts and thumbnails keep their nulls as they are.
 */
fun DirectoryInfo.toDomain(): DomainDirectoryInfo {
    return DomainDirectoryInfo(
        files = files,
        thumb = thumb,
    )
}

fun DomainDirectoryInfo.toUi(): DirectoryInfo {
    return DirectoryInfo(
        files = files,
        thumb = thumb,
    )
}
