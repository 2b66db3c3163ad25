package com.galtedor.domain.interactor.product

import android.net.Uri
import com.galtedor.core.utils.ImageUtils.BitmapInfo
import com.galtedor.services.download.DownloadManager.DownloadResult
import com.galtedor.domain.model.albums.ImageSource
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.photo.Photo
import java.io.File

/**
 * Keys must match FileMetadata.type exactly, including case.
 */
private val imageSourcesByName = mapOf(
    "gallery" to ImageSource.LOCAL,
    "instagram" to ImageSource.INSTAGRAM,
    "facebook" to ImageSource.FACEBOOK,
    "dropbox" to ImageSource.DROPBOX,
    "amazoncloud" to ImageSource.AMAZON
)

/**
 * A photo whose type is missing from imageSourcesByName throws NullPointerException. imageUri
 * points at the downloaded file, and sourceUri at the requested URI.
 */
fun DownloadResult.toPhoto(previewFile: File, photo: FileMetadata, info: BitmapInfo) = Photo(
    width = info.width,
    height = info.height,
    imageUri = Uri.fromFile(request.file).toString(),
    previewUri = Uri.fromFile(previewFile).toString(),
    sourceUri = request.uri.toString(),
    source = imageSourcesByName[photo.type]!!,
    filePath = "",
    fileMetadata = photo
)
