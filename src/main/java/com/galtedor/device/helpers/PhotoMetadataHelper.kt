/*
 * Keeps photo placement rectangles inside a 0 to 100 box on both axes. validateAlbum rebuilds
 * every page through validateMetadata only when some metadata is out of bounds, and it logs one
 * warning that says whether a recheck still finds invalid metadata. validateMetadata clamps width
 * before height. Each step returns copies and leaves its input unchanged.
 */
package com.galtedor.device.helpers

import androidx.annotation.CheckResult
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.photo.PhotoMetadata

object PhotoMetadataHelper {
  private val logger: Logger by lazy { LogManager.instance.get("PhotoMetadataHelper") }
  private val validRange = 0f..100f

  /**
   * True if any size, origin or far edge lies outside validRange; for example, x 80 with width 30
   * has a far edge of 110 and fails.
   */
  private fun isOutOfBounds(photoMetadata: PhotoMetadata): Boolean {
    return !validRange.contains(photoMetadata.width) ||
      !validRange.contains(photoMetadata.height) ||
      !validRange.contains(photoMetadata.x) ||
      !validRange.contains(photoMetadata.y) ||
      !validRange.contains(photoMetadata.x + photoMetadata.width) ||
      !validRange.contains(photoMetadata.y + photoMetadata.height)
  }

  private fun hasInvalidPages(pages: List<AlbumPage>): Boolean {
    return pages.any { page ->
      page.photoMetadatas.any { metadata ->
        isOutOfBounds(
          metadata
        )
      }
    }
  }

  /**
   * Caps width at 100 by shifting x right by the excess, pulls a negative x back to 0, then shifts
   * x left so the right edge ends at 100. For example, x 10 with width 120 becomes x 30 with width
   * 100, then x 0; x 90 with width 30 ends as x 70.
   */
  @CheckResult
  private fun clampToWidth(photoMetadata: PhotoMetadata): PhotoMetadata {
    var out = photoMetadata
    val leftDiff = out.width - validRange.endInclusive
    if (leftDiff > 0f) {
      out = out.copy(x = out.x + leftDiff, width = validRange.endInclusive)
    }

    if (out.width < 0f) {
      logger.error("This should not happened, photoMetadata.width < 0, photoMetadata= $out")
    }

    if (out.x < 0f) {
      out = out.copy(x = 0f)
    }

    val rightDiff = out.x + out.width - validRange.endInclusive
    if (rightDiff > 0f) {
      out = out.copy(x = out.x - rightDiff)
    }

    return out
  }

  /**
   * Applies the same steps as clampToWidth to y and height.
   */
  @CheckResult
  private fun clampToHeight(photoMetadata: PhotoMetadata): PhotoMetadata {
    var out = photoMetadata
    val heightDiff = out.height - validRange.endInclusive
    if (heightDiff > 0f) {
      out = out.copy(y = out.y + heightDiff, height = validRange.endInclusive)
    }

    if (out.height < 0f) {
      logger.error("This should not happened, photoMetadata.height < 0, photoMetadata= $out")
    }

    if (out.y < 0f) {
      out = out.copy(y = 0f)
    }

    val rightDiff = out.y + out.height - validRange.endInclusive
    if (rightDiff > 0f) {
      out = out.copy(y = out.y - rightDiff)
    }

    return out
  }

  /**
   * Verifies that the album does not have any Metadata out of bounds
   * If a Metadata is out of bounds the Album will be clamped
   */
  @CheckResult
  fun validateAlbum(album: Album): Album {
    var out = album
    if (hasInvalidPages(out.pages)) {
      // Pages are mapped with logError off, so the single album-level warning below replaces one
      // warning per metadata.
      val newPages = album.pages.map { page ->
        page.copy(photoMetadatas = page.photoMetadatas.map { metadata ->
          validateMetadata(
            metadata,
            logError = false
          )
        })
      }
      val message = "Album pages ${out.pages}\n New Pages: $newPages"
      // Rechecks the clamped pages: metadata with a negative width or height stays out of bounds
      // after clamping, and that case selects the first warning.
      if (hasInvalidPages(newPages)) {
        logger.warning(
          IllegalStateException("Album Metadata Error detected and it couldn't be fixed"),
          message
        )
      } else {
        logger.warning(
          IllegalStateException("Album Metadata Error detected and fixed"),
          message
        )
      }
      out = out.copy(pages = newPages)
    }

    return out
  }

  /**
   * Returns the input unchanged when it is in bounds; logError only controls the warning, not the
   * clamping.
   */
  @CheckResult
  fun validateMetadata(photoMetadata: PhotoMetadata, logError: Boolean): PhotoMetadata {
    var out: PhotoMetadata = photoMetadata
    if (isOutOfBounds(photoMetadata)) {
      out = clampToHeight(clampToWidth(photoMetadata))
      if (logError) {
        logger.warning(
          IllegalStateException("Metadata Error detected"),
          "Metadata error - $photoMetadata" +
            "\n New metadata: $out"
        )
      }
    }
    return out
  }
}
