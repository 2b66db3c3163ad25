/*
 * Both helpers pick a thumbnail string by one rule: a directory's cover thumb, otherwise the image
 * thumb from media info.
 */
package com.galtedor.ui.screens.home.product.create.thumbnail

import android.net.Uri
import com.galtedor.domain.model.filesystem.FileMetadata

fun thumbUri(fileMetadata: FileMetadata): Uri? {
    val thumb = when {
        fileMetadata.isDir -> fileMetadata.directoryInfo?.thumb
        else -> fileMetadata.mediaInfo?.imageInfo?.thumb
    }

    // A missing thumb is parsed from an empty string, so a Uri comes back instead of null.
    return Uri.parse(thumb ?: "")
}

fun thumbPath(fileMetadata: FileMetadata): String = when {
    fileMetadata.isDir -> fileMetadata.directoryInfo?.thumb ?: ""
    else -> fileMetadata.mediaInfo?.imageInfo?.thumb ?: ""
}
