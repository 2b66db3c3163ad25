/*
 * Turns Graph API responses into FileMetadata lists, the largest photo rendition and the next-page
 * cursor. Each parser reads a JSON array; when the response has no JSON body it rethrows the cause
 * of the response's error if there is one, or else returns an empty result.
 */
package com.galtedor.data.repository.facebook

import com.galtedor.core.utils.getMimeType
import com.galtedor.domain.model.filesystem.DirectoryInfo
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.ImageInfo
import com.galtedor.domain.model.filesystem.MediaInfo
import com.facebook.GraphResponse
import java.text.SimpleDateFormat
import org.json.JSONException

/**
 * SimpleDateFormat is not thread-safe, so parseDate locks on this shared instance; getPage runs it
 * on the IO dispatcher's threads.
 */
private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+SSSS")

// Dates that cannot be parsed fall back to 0
private fun parseDate(date: String) = runCatching {
    synchronized(DATE_FORMAT) {
        DATE_FORMAT.parse(date).time
    }
}.getOrDefault(0L)

fun GraphResponse.parseGraphApiResponseAlbums(): List<FileMetadata> {
    return jsonObject
        ?.getJSONArray("data")?.let { albums ->
            (0 until albums.length()).map {
                albums.getJSONObject(it)
            }.map { album ->
                val id = album.getString("id")

                FileMetadata(
                    FacebookFilesRepository.sourceName,
                    id, "facebook://$id", album.getString("name"), true,
                    size = 0L, created = 0L, modified = 0L, mimeType = null, url = null,
                    mediaInfo = null,
                    directoryInfo = DirectoryInfo(
                        album.optInt("count"), album.optJSONObject("picture")
                            ?.optJSONObject("data")
                            ?.optString("url", null)
                    )
                )
            }.let { ArrayList(it) }
        } ?: run {
        // Only the cause is rethrown; an error without a cause falls through to an empty list.
        error?.exception?.cause?.let { throw it }

        emptyList()
    }
}

/**
 * Picks the rendition with the most pixels, e.g. 1080x720 (777600) over 720x480 (345600); an empty
 * images array gives null.
 */
fun GraphResponse.parseGraphApiResponsePhoto(): FacebookPhotoInfo? {
    return jsonObject
        ?.getJSONArray("images")?.let { images ->
            (0 until images.length()).map {
                images.getJSONObject(it)
            }.map { image ->
                FacebookPhotoInfo(
                    image.getString("source"),
                    image.getInt("width"),
                    image.getInt("height")
                )
            }.maxByOrNull { it.area } // the largest available image
        } ?: run {
        error?.exception?.cause?.let { throw it }

        null
    }
}

fun GraphResponse.parseGraphApiResponsePhotos(
    photoInfoProvider: PhotoInfoProvider
): List<FileMetadata> {
    return jsonObject?.getJSONArray("data")?.let { photos ->
        (0 until photos.length()).map {
            photos.getJSONObject(it)
        }.map {
            val id = it.getString("id")
            val album = it.getJSONObject("album").getString("id")
            val thumbnail = it.getString("picture")
            // Calls the provider once per photo in turn; a null result drops that photo from the
            // list.
            val info = photoInfoProvider[id]
            val created = parseDate(it.getString("created_time"))

            if (info != null) {
                // The photo id doubles as the name, the thumbnail is the small picture URL while
                // url is the largest rendition, and a null from getMimeType throws
                // NullPointerException.
                FileMetadata(
                    FacebookFilesRepository.sourceName,
                    id,
                    "facebook://$album/$id",
                    id,
                    false,
                    created,
                    created,
                    created,
                    getMimeType(info.url, "image/jpg")!!,
                    url = info.url,
                    directoryInfo = null,
                    mediaInfo = MediaInfo(
                        imageInfo = ImageInfo(info.width, info.height, thumbnail)
                    )
                )
            } else {
                null
            }
        }.filterNotNull().let { ArrayList(it) }
    } ?: run {
        error?.exception?.cause?.let { throw it }

        emptyList()
    }
}

/**
 * Returns the after cursor from paging.cursors, or null when the body or any of those keys is
 * missing, since getJSONObject and getString throw JSONException on absent keys.
 */
fun GraphResponse.parsePagination(): String? {
    return try {
        jsonObject
            ?.getJSONObject("paging")
            ?.getJSONObject("cursors")
            ?.getString("after")
    } catch (e: JSONException) {
        null
    }
}
