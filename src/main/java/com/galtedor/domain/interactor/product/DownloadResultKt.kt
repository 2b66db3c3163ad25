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
 * A photo whose type is missing from imageSourcesByName throws NullPointerException.
 * localImgUri points at the downloaded file, and remoteImgUri at the requested URI. The photo has
 * no ids yet and no face data until face detection fills it in.
 */
fun DownloadResult.toPhoto(previewFile: File, photo: FileMetadata, info: BitmapInfo) = Photo(
    id = null,
    externalId = null,
    width = info.width,
    height = info.height,
    localImgUri = Uri.fromFile(request.file).toString(),
    localPreviewImgUri = Uri.fromFile(previewFile).toString(),
    remoteImgUri = request.uri.toString(),
    imgSource = imageSourcesByName[photo.type]!!,
    sourceAccessToken = null,
    origin = photo,
    facesCenterX = null,
    facesCenterY = null,
    facesBoundingBoxLeft = null,
    facesBoundingBoxTop = null,
    facesBoundingBoxRight = null,
    facesBoundingBoxBottom = null
)
