package com.galtedor.data.repository.dropbox

import android.net.Uri
import android.webkit.MimeTypeMap
import com.galtedor.domain.model.filesystem.DirectoryInfo
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.ImageInfo
import com.galtedor.domain.model.filesystem.MediaInfo
import com.dropbox.core.DbxException
import com.dropbox.core.v2.files.g_2
import com.dropbox.core.v2.files.i_2
import com.dropbox.core.v2.files.q
import com.dropbox.core.v2.files.s
import java.io.File

fun String.asDropboxPath() = "/" + removePrefix("dropbox://")

fun String.asMetadataPath() = "dropbox://" + removePrefix("/")

/**
 * A g_2 maps to a file and an i_2 to a directory; anything else throws IllegalArgumentException.
 * Directories also list their contents, which can throw DbxException.
 */
@Throws(DbxException::class)
fun s.asFileMetadata(
        client: com.dropbox.core.l.a,
        mimeTypeChecker: MimeTypeChecker?,
        supportedImageMimeTypes: List<String>
): FileMetadata {
    val contentUri = Uri.Builder()
            .scheme("dropbox")
            .authority("dropbox")
            .path(a())
            .build().toString()

    val extension = File(a()).extension
    val mimeTypeMap = MimeTypeMap.getSingleton()

    return when (this) {
        is g_2 -> {
            val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension)
            val creationTime = c().time
            val modificationTime = g().time
            // Both time fields get the later value: creationTime 1000 and modificationTime 2000
            // give 2000 twice.
            val latestTime = creationTime.coerceAtLeast(modificationTime)
            FileMetadata(
                    DropboxFilesRepository.serviceName,
                    d(),
                    a().asMetadataPath(),
                    f(),

                    false,
                    h(),

                    latestTime,
                    latestTime,

                    mimeType,
                    contentUri,
                    null,
                    buildMediaInfo(this, mimeType)
            )
        }
        is i_2 -> {
            // Directories carry zero size and times and no MIME type or URI; the count and card
            // come from a full listing.
            FileMetadata(
                    DropboxFilesRepository.serviceName,
                    c(),
                    a().asMetadataPath(),
                    d(),
                    true,
                    0L,
                    0L,
                    0L,
                    null,
                    null,
                    computeDirectoryInfo(this, client, mimeTypeChecker, supportedImageMimeTypes),
                    null
            )
        }
        else -> throw IllegalArgumentException("Unsupported dropbox metadata type $this")
    }

}

/**
 * Reads every page of the folder, one request each, so the cost grows with the folder's size.
 */
@Throws(DbxException::class)
private fun computeDirectoryInfo(dir: i_2,
                                 client: com.dropbox.core.l.a,
                                 mimeTypeChecker: MimeTypeChecker?,
                                 supportedImageMimeTypes: List<String>): DirectoryInfo {
    var itemCount: Int = 0
    var nestedCardPath: String? = null
    val mimeTypeMap = MimeTypeMap.getSingleton()
    val builder = client.a().h(dir.a())
    builder.b(false)
    var result: q = builder.a()
    while (true) {
        for (entry in result.b()) {
            if (entry is g_2) {
                val entryPath = entry.a().asMetadataPath()
                val mimeType = mimeTypeMap.getMimeTypeFromExtension(File(entry.a()).extension)
                // the first supported image in the folder becomes its card
                if (nestedCardPath == null && supportedImageMimeTypes.any { it == mimeType }) {
                    nestedCardPath = entryPath
                }
                // Files count only if the checker accepts them, or all files when it is null; the
                // card is picked before this filter.
                if (mimeTypeChecker != null && !mimeTypeChecker.isSupportedMimeType(mimeType)) {
                    continue
                }
            } else if (entry !is i_2) {
                // Entries that are neither g_2 nor i_2 are not counted; directories always are.
                continue
            }
            itemCount++
        }
        if (!result.c()) break
        result = client.a().j(result.a())
    }
    return DirectoryInfo(
            itemCount,
            nestedCardPath
    )
}

/**
 * Null unless e() is present with c() true, b().a() is non-null and the MIME type starts with
 * "image".
 */
private fun buildMediaInfo(data: g_2, mimeType: String?): MediaInfo? {
    val mediaInfo = data.e()
    return if (mediaInfo != null && mediaInfo.c()) {
        val imageMetadata = mediaInfo.b()
        return if (imageMetadata.a() != null && mimeType != null && mimeType.startsWith("image")) {
            MediaInfo(ImageInfo(imageMetadata.a().b().toInt(), imageMetadata.a().a().toInt(),
                    Uri.Builder()
                    .scheme("dropboxthumb")
                    .authority("dropboxthumb")
                    .path(data.a())
                    .build().toString()))
        } else {
            null
        }
    } else {
        null
    }
}
