package com.galtedor.data.repository.dropbox

import android.net.Uri
import android.webkit.MimeTypeMap
import com.galtedor.domain.model.filesystem.DirectoryInfo
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.ImageInfo
import com.galtedor.domain.model.filesystem.MediaInfo
import com.dropbox.core.DbxException
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.FileMetadata as DropboxFileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.ListFolderResult
import com.dropbox.core.v2.files.Metadata
import java.io.File

fun String.asDropboxPath() = "/" + removePrefix("dropbox://")

fun String.asMetadataPath() = "dropbox://" + removePrefix("/")

/**
 * A file metadata maps to a file and a folder metadata to a directory; anything else throws IllegalArgumentException.
 * Directories also list their contents, which can throw DbxException.
 */
@Throws(DbxException::class)
fun Metadata.asFileMetadata(
        client: DbxClientV2,
        mimeTypeChecker: MimeTypeChecker?,
        supportedImageMimeTypes: List<String>
): FileMetadata {
    val contentUri = Uri.Builder()
            .scheme("dropbox")
            .authority("dropbox")
            .path(pathLower)
            .build().toString()

    // Taken from the lower-cased path, so "IMG.JPG" yields "jpg" for the MIME lookup; an unknown
    // extension gives a null MIME type.
    val extension = File(pathLower).extension
    val mimeTypeMap = MimeTypeMap.getSingleton()

    return when (this) {
        is DropboxFileMetadata -> {
            val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension)
            val creationTime = clientModified.time
            val modificationTime = serverModified.time
            // Both timestamps get the later of the client and server times: client 1000 and server
            // 2000 give 2000 for each.
            val latestTime = creationTime.coerceAtLeast(modificationTime)
            FileMetadata(
                    DropboxFilesRepository.serviceName,
                    id,
                    pathLower.asMetadataPath(),
                    name,

                    false,
                    size,

                    latestTime,
                    latestTime,

                    mimeType,
                    contentUri,
                    null,
                    buildMediaInfo(this, mimeType)
            )
        }
        is FolderMetadata -> {
            FileMetadata(
                    DropboxFilesRepository.serviceName,
                    id,
                    pathLower.asMetadataPath(),
                    name,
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

@Throws(DbxException::class)
private fun computeDirectoryInfo(dir: FolderMetadata,
                                 client: DbxClientV2,
                                 mimeTypeChecker: MimeTypeChecker?,
                                 supportedImageMimeTypes: List<String>): DirectoryInfo {
    var itemCount: Int = 0
    var nestedCardPath: String? = null
    val mimeTypeMap = MimeTypeMap.getSingleton()
    val builder = client.files().listFolderBuilder(dir.pathLower)
    builder.withIncludeMediaInfo(false)
    var result: ListFolderResult = builder.start()
    while (true) {
        for (entry in result.entries) {
            if (entry is DropboxFileMetadata) {
                val entryPath = entry.pathLower.asMetadataPath()
                val mimeType = mimeTypeMap.getMimeTypeFromExtension(File(entry.pathLower).extension)
                // the first supported image in the folder becomes its card
                if (nestedCardPath == null && supportedImageMimeTypes.any { it == mimeType }) {
                    nestedCardPath = entryPath
                }
                // A null checker lets every file be counted.
                if (mimeTypeChecker != null && !mimeTypeChecker.isSupportedMimeType(mimeType)) {
                    continue
                }
            } else if (entry !is FolderMetadata) {
                // Entries that are neither files nor folders are not counted; directories always are.
                continue
            }
            itemCount++
        }
        if (!result.hasMore) break
        result = client.files().listFolderContinue(result.cursor)
    }
    return DirectoryInfo(
            itemCount,
            nestedCardPath
    )
}

/**
 * Null unless mediaInfo is present as metadata, its dimensions are non-null and the MIME type starts with
 * "image".
 */
private fun buildMediaInfo(data: DropboxFileMetadata, mimeType: String?): MediaInfo? {
    val mediaInfo = data.mediaInfo
    return if (mediaInfo != null && mediaInfo.isMetadata) {
        val imageMetadata = mediaInfo.metadataValue
        return if (imageMetadata.dimensions != null && mimeType != null && mimeType.startsWith("image")) {
            MediaInfo(ImageInfo(imageMetadata.dimensions.width.toInt(), imageMetadata.dimensions.height.toInt(),
                    Uri.Builder()
                    .scheme("dropboxthumb")
                    .authority("dropboxthumb")
                    .path(data.pathLower)
                    .build().toString()))
        } else {
            null
        }
    } else {
        null
    }
}
