/*
 * Picasso handler for MediaStore content URIs that prefers system thumbnails. load reads the
 * stored orientation and MIME type, and for sized requests pickKind maps the target size to a
 * thumbnail kind. Videos and MICRO or MINI images come from the thumbnail APIs, while FULL images
 * are decoded from the stream and rotated. Sample sizes come from each kind's nominal dimensions,
 * not the image's real bounds. Unsized requests, and thumbnails that come back null, fall back to
 * the raw stream.
 */
package com.galtedor.ui.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import com.galtedor.core.utils.ImageUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import java.io.IOException
import java.io.InputStream
import kotlin.math.floor
import okio.source

@Suppress("SpellCheckingInspection")
class MediaStoreRequestHandler(private val context: Context) : RequestHandler() {

    /**
     * FULL's -1 dimensions never exceed a target, so calculateInSampleSize leaves full decodes at
     * sample size 1. pickKind compares only against MICRO and MINI.
     */
    enum class PicassoKind(val androidKind: Int, val width: Int, val height: Int) {
        // 96 x 96. Used with [MICRO_KIND] to get a small frame size.
        MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),
        // 512 x 384. Used with [MINI_KIND] to get a large frame size.
        MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),
        // Larger-than-thumbnail size
        FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1)
    }

    /**
     * createOptions is non-null here because callers only get here when request.hasSize() is true.
     * inJustDecodeBounds is set and then cleared by calculateInSampleSize, so no bounds pass is
     * made and the options serve a real decode.
     */
    private fun createSampledOptions(request: Request, kind: PicassoKind): BitmapFactory.Options {
        val options = createOptions(request)!!
        options.inJustDecodeBounds = true

        calculateInSampleSize(
            request.targetWidth, request.targetHeight, kind.width, kind.height, options, request
        )
        return options
    }

    override fun canHandleRequest(data: Request): Boolean {
        val uri = data.uri
        return ContentResolver.SCHEME_CONTENT == uri.scheme && MediaStore.AUTHORITY == uri.authority
    }

    @Throws(IOException::class)
    override fun load(request: Request, networkPolicy: Int): Result? {
        val contentResolver = context.contentResolver
        // A failed or empty orientation query yields ORIENTATION_UNDEFINED, which is 0, so it is
        // later mapped like a 0-degree rotation.
        val orientation = queryOrientation(contentResolver, request.uri)
        val mimeType = contentResolver.getType(request.uri)
        val isVideo = mimeType != null && mimeType.startsWith("video/")

        if (request.hasSize()) {
            // doing manual bitmap scaling
            val kind = pickKind(request.targetWidth, request.targetHeight)
            val isFull = (kind == PicassoKind.FULL)

            // videos and small sizes use the system thumbnails, full size images are decoded and rotated
            if (isVideo || !isFull) {
                val videoOrImageId = ContentUris.parseId(request.uri)

                val bitmap = if (isVideo) {
                    // A FULL request for a video asks for MINI_KIND, but with FULL's sampled
                    // options, so the sample size stays 1.
                    MediaStore.Video.Thumbnails.getThumbnail(
                        contentResolver,
                        videoOrImageId,
                        if (isFull) MediaStore.Video.Thumbnails.MINI_KIND else kind.androidKind,
                        createSampledOptions(request, kind)
                    )
                } else {
                    MediaStore.Images.Thumbnails.getThumbnail(
                        contentResolver,
                        videoOrImageId,
                        kind.androidKind,
                        createSampledOptions(request, kind)
                    )
                }

                if (bitmap != null) {
                    return Result(bitmap, Picasso.LoadedFrom.DISK)
                }
            } else {
                val options = createSampledOptions(request, kind)
                // Both not-null assertions throw if the resolver gives no stream or the decoder
                // cannot read it. use closes the stream before the result is returned.
                getInputStream(request)!!.use {
                    val bitmap = BitmapFactory.decodeStream(it, null, options)!!
                    // The value passed to ImageUtils.rotate is the EXIF constant from the mapping
                    // below, not the degree count.
                    val orientationRotation = exifOrientationToDegrees(orientation)
                    val rotatedBitmap = ImageUtils.rotate(bitmap, orientationRotation)

                    return Result(rotatedBitmap, Picasso.LoadedFrom.DISK)
                }
            }
        }

        // fallback to the raw stream
        val source = getInputStream(request)!!.source()

        return Result(source, Picasso.LoadedFrom.DISK)
    }

    private fun getInputStream(request: Request): InputStream? =
        context.contentResolver.openInputStream(request.uri)

    // maps a rotation in degrees to the matching EXIF orientation value
    private fun exifOrientationToDegrees(degrees: Int): Int {
        return when (degrees) {
            0 -> ExifInterface.ORIENTATION_NORMAL
            90 -> ExifInterface.ORIENTATION_ROTATE_90
            180 -> ExifInterface.ORIENTATION_ROTATE_180
            270 -> ExifInterface.ORIENTATION_ROTATE_270
            else -> ExifInterface.ORIENTATION_UNDEFINED
        }
    }

    companion object {

        @SuppressLint("InlinedApi")
        private val projection = arrayOf(
            MediaStore.MediaColumns.ORIENTATION
        )

        /**
         * Reads column 0, the only one in projection, and the finally block closes the cursor on
         * every path.
         */
        private fun queryOrientation(resolver: ContentResolver, uri: Uri): Int {
            var cursor: Cursor? = null

            try {
                cursor = resolver.query(uri, projection, null, null, null)
                if (cursor == null || !cursor.moveToFirst()) {
                    return ExifInterface.ORIENTATION_UNDEFINED
                }
                return cursor.getInt(0)
            } catch (ignored: RuntimeException) {
                // If the orientation column doesn't exist, assume no rotation.
                return ExifInterface.ORIENTATION_UNDEFINED
            } finally {
                cursor?.close()
            }
        }

        /**
         * Both dimensions must fit the kind. 80x80 gives MICRO, 200x300 gives MINI since 300 is
         * within 384, and 600x100 gives FULL since 600 exceeds 512. A zero dimension always fits.
         */
        private fun pickKind(width: Int, height: Int): PicassoKind {
            return when {
                width <= PicassoKind.MICRO.width && height <= PicassoKind.MICRO.height -> PicassoKind.MICRO
                width <= PicassoKind.MINI.width && height <= PicassoKind.MINI.height -> PicassoKind.MINI
                else -> PicassoKind.FULL
            }
        }

        /**
         * Returns null when the request has no size, no config and is not purgeable. load only
         * uses it on sized requests, where it is never null.
         */
        private fun createOptions(request: Request): BitmapFactory.Options? {
            val isInJustDecodeBounds = request.hasSize()
            val hasConfig = request.config != null
            if (isInJustDecodeBounds || hasConfig || request.purgeable) {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = isInJustDecodeBounds
                options.inPurgeable = request.purgeable
                options.inInputShareable = request.purgeable
                if (hasConfig) {
                    options.inPreferredConfig = request.config
                }
                return options
            }
            return null
        }

        /**
         * Ratios use the kind's nominal size and are floored. For MINI and a 100x100 target, the
         * height ratio is floor(384/100)=3 and the width ratio floor(512/100)=5, so centerInside
         * takes 5 and otherwise 3. For MICRO with target width 48 and height 0, the result is
         * floor(96/48)=2. Only sized requests get here, so at least one target is non-zero.
         */
        private fun calculateInSampleSize(
            reqWidth: Int, reqHeight: Int, width: Int, height: Int,
            options: BitmapFactory.Options, request: Request
        ) {
            var sampleSize = 1
            if (height > reqHeight || width > reqWidth) {
                val heightRatio: Int
                val widthRatio: Int
                if (reqHeight == 0) {
                    sampleSize = floor(width.toFloat() / reqWidth).toInt()
                } else if (reqWidth == 0) {
                    sampleSize = floor(height.toFloat() / reqHeight).toInt()
                } else {
                    heightRatio = floor(height.toFloat() / reqHeight).toInt()
                    widthRatio = floor(width.toFloat() / reqWidth).toInt()
                    sampleSize =
                        if (request.centerInside) Math.max(heightRatio, widthRatio) else Math.min(
                            heightRatio,
                            widthRatio
                        )
                }
            }
            options.inSampleSize = sampleSize
            options.inJustDecodeBounds = false
        }
    }
}
