/*
 * Starts the camera or the image picker from a Fragment when its runtime permissions are already
 * granted, and otherwise asks for them. Each launcher checks permissions first and then either
 * starts the activity inside runCatching, logging any exception, or calls requestPermissions with
 * the caller's request code. The result arrives in the Fragment's activity-result callback. After
 * a permission request, the caller must call the launcher again.
 */
package com.galtedor.ui.utils.extensions

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.galtedor.core.log.Logger
import com.galtedor.device.utils.PermissionChecker

private val galleryPermissions = arrayOf(
  Manifest.permission.READ_EXTERNAL_STORAGE
)

private val cameraPermissions = arrayOf(
  Manifest.permission.WRITE_EXTERNAL_STORAGE,
  Manifest.permission.CAMERA
)

@SuppressLint("InlinedApi")
fun Fragment.launchCameraOrRequestPermission(
  runtimePermissionsChecker: PermissionChecker,
  requestCode: Int,
  permissionRequestCode: Int,
  photoFilePath: Uri,
  logger: Logger
): Result<Unit>? {
  val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

  // A null return means permissions were requested. A Result means a launch was tried, and it
  // holds any exception thrown.
  return if (runtimePermissionsChecker.hasPermissions(cameraPermissions)) {
    runCatching {
        // The captured photo is written to the caller's Uri rather than returned as a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFilePath)
      startActivityForResult(intent, requestCode)
    }.also {
      it.exceptionOrNull()?.let { t ->
        logger.error(t, "Failed to take photo")
      }
    }
  } else {
    requestPermissions(cameraPermissions, permissionRequestCode)
    null
  }
}

fun Fragment.launchGalleryOrRequestPermission(
  runtimePermissionsChecker: PermissionChecker,
  requestCode: Int,
  permissionRequestCode: Int,
  logger: Logger
) {
  // With no permission, the gallery launcher returns nothing, so the caller only sees the
  // permission callback.
  if (runtimePermissionsChecker.hasPermissions(galleryPermissions)) {
    runCatching {
      val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
      startActivityForResult(intent, requestCode)
    }.also {
      it.exceptionOrNull()?.let { t ->
        logger.error(t, "Failed to take photo")
      }
    }
  } else {
    requestPermissions(galleryPermissions, permissionRequestCode)
  }
}
