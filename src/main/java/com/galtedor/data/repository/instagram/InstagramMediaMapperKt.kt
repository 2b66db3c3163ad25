/*
 * Converts one Instagram media response into the FileMetadata shape that the filesystem layer
 * lists.
 */
package com.galtedor.data.repository.instagram

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.ImageInfo
import com.galtedor.domain.model.filesystem.MediaInfo
import net.londatiga.android.instagram.model.InstagramMediaResponse

fun InstagramMediaResponse.toFileMetadata() = FileMetadata(
    InstagramFilesRepository.type,
    id,
    "gallery://$id",
    id,
    false,
    0L,
    timestamp.time,
    timestamp.time,
    null,
    mediaUrl,
    null,
    MediaInfo(
        imageInfo = ImageInfo(
            width = -1,
            height = -1,
            thumb = mediaUrl
        )
    )
)
