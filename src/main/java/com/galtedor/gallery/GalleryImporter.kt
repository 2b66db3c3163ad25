/*
 * Registers camera shots with the device media store and reads back their media-store metadata.
 * addToGallery hands the file to the media scanner and reports the result through the caller's
 * callback. readMetadata turns a content URI string, such as the one a successful scan passes to
 * onSuccess, into a FileMetadata.
 */
package com.galtedor.gallery

import android.content.ContentUris
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.filesystem.ImageInfo
import com.galtedor.domain.model.filesystem.MediaInfo
import com.galtedor.services.fileloader.CameraShotManager
import java.io.File

class GalleryImporter(ctx: Context) : CameraShotManager {
	
	private val appContext = ctx.applicationContext
	override fun addToGallery(photo: File, listener: CameraShotManager.LoadCallback) {
		// An exception thrown while starting the scan goes to onError instead of reaching the
		// caller. Completion is reported later by ScanCompletedListener.
		try {
			MediaScannerConnection.scanFile(appContext, arrayOf(photo.absolutePath), null, ScanCompletedListener(listener))
		}
		catch (t: Throwable) {
			listener.onError(t)
		}
	}
	
	override fun readMetadata(data: String): FileMetadata {
		val projection = arrayOf(
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.WIDTH,
				MediaStore.Images.Media.HEIGHT,
				MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.DATE_TAKEN,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID
		)
		
		val uri = Uri.parse(data)
		// use closes the cursor on both the return and the throw below. A null cursor or one with
		// no rows is treated as an error.
		appContext.contentResolver.query(uri, projection, null, null, null).use {
			if (it == null || !it.moveToFirst()) {
				throw IllegalArgumentException("Failed to find camera shot file metadata for uri=$data")
			}
			// Column indexes follow the order of the projection above, so reordering the
			// projection means changing these reads too.
			val id = it.getLong(0)
            val name = it.getString(1)
			val width = it.getInt(2)
			val height = it.getInt(3)
			val mimeType = it.getString(4)
			val size = it.getLong(5)
			val filePath = "file://${it.getString(7)}"
			val orgUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString()
			val bucketId = it.getLong(8)
			return FileMetadata(
				"gallery",
				id.toString(),
				"gallery://$bucketId/$id",
				name,
				false,
				size,
				0L,
				0L,
				mimeType,
				filePath,
				null,
				MediaInfo(ImageInfo(width, height, orgUri))
			)
		}
	}
	
	private class ScanCompletedListener(private val listener: CameraShotManager.LoadCallback) : MediaScannerConnection.OnScanCompletedListener {
		/**
		 * A null uri means the scan produced no media entry, which is reported through onError.
		 */
		override fun onScanCompleted(path: String?, uri: Uri?) {
			uri?.let {
				listener.onSuccess(it.toString())
			} ?: listener.onError(IllegalAccessException("Failed to add photo file to gallery"))
		}
	}
}
