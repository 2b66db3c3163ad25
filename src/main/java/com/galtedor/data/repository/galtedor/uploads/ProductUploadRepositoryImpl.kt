/*
 * Stores and reads upload state for albums and single prints through the ContentResolver at the
 * product uploads URI. Callers pass an UploadQuerySpec as a ProductFileSource, and its uri,
 * selection and sortOrder drive every query, update and delete. toUploadInfo turns the rows into
 * ProductUploadInfo. A ContentObserver registered at construction passes every change under that
 * URI on to the registered UploadObservers through the main thread handler. After close()
 * unregisters it, every public method except close throws IllegalStateException.
 */
package com.galtedor.data.repository.galtedor.uploads

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.net.Uri
import com.galtedor.data.db.GaltedorContract.ProductUploads
import com.galtedor.data.db.getStringByColumn
import com.galtedor.data.db.parseProductUploadPhase
import com.galtedor.data.db.parseUploadStatus
import com.galtedor.data.db.productUploadPhaseToString
import com.galtedor.data.db.uploadStatusToString
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import com.galtedor.domain.repository.galtedor.ProductUploadRepository.ProductFileSource
import com.galtedor.domain.repository.galtedor.ProductUploadRepository.UploadInfoBuilder
import com.galtedor.domain.repository.galtedor.ProductUploadRepository.UploadInfoUpdate
import com.galtedor.domain.repository.galtedor.ProductUploadRepository.UploadObserver
import com.galtedor.ui.screens.home.product.ProductUploadPhase
import com.galtedor.ui.utils.MainThreadHandler
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class ProductUploadRepositoryImpl(ctx: Context) : ProductUploadRepository {

    /**
     * Taken from the application context, so keeping it does not hold the passed context alive.
     */
    private val resolver: ContentResolver = ctx.applicationContext.contentResolver
    /**
     * Copy-on-write set: onChange can iterate while observers are added or removed, and adding the
     * same observer twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<UploadObserver>()
    /**
     * Set once in close(); ensureOpen checks it at the start of each other public method.
     */
    private val closed = AtomicBoolean(false)

    /**
     * Runs through the main thread handler for any change under the uploads URI. Observers get a
     * bare onChanged() with no URI or details, so they must query again to see what changed.
     */
    private val observer = object : ContentObserver(MainThreadHandler.handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            listeners.forEach { o -> o.onChanged() }
        }
    }

    /**
     * getUploadInfoBuilder returns this one instance to every caller.
     */
    private val stateStore = UploadRequestFactory()

    init {
        // notifyForDescendants is true, so changes notified on URIs below CONTENT_URI also reach
        // the observer.
        resolver.registerContentObserver(
            ProductUploads.CONTENT_URI,
            true,
            observer
        )
    }

    private fun ensureOpen() {
        if (closed.get()) {
            throw IllegalStateException("This instance is closed")
        }
    }

    /**
     * Queues the album for upload and returns its row. A new insert sets PENDING status and resets
     * progress, the error fields and the cancelled flag, then reads the returned row URI straight
     * back. The !! calls turn a null insert URI or an empty read into NullPointerException.
     */
    override fun getAlbumUploadInfo(album: Album, replace: Boolean): ProductUploadInfo {
        ensureOpen()
        return try {
            val uri = resolver.insert(
                ProductUploads.CONTENT_URI,
                toAlbumValues(album, replace)
            )!!
            resolver.query(uri, projection, null, null, null)
                .readFirstUploadInfo()!!
        } catch (ce: SQLiteConstraintException) {
            // album is already in album upload queue
            val values = toAlbumValues(album, replace)
            // album_id is the key that conflicted and is not rewritten; the other reset values go
            // to the existing row.
            values.remove("album_id")
            // Only a PENDING or FAILED row is reset; a row in any other status keeps its values
            // and is returned as it is. When replace is false the values hold no upload_phase, so
            // the stored phase is kept.
            resolver.update(
                ProductUploads.CONTENT_URI,
                values,
                "album_id=${album.id!!} AND " +
                        "(status='${uploadStatusToString(UploadStatus.PENDING)}' OR " +
                        "status='${uploadStatusToString(UploadStatus.FAILED)}')",
                null
            )
            // Read back by album_id, because the failed insert gave no row URI.
            resolver.query(
                ProductUploads.CONTENT_URI,
                projection,
                "album_id=${album.id}",
                null,
                null
            ).readFirstUploadInfo()!!
        }
    }

    /**
     * Follows the same flow as getAlbumUploadInfo, keyed by single_print_id.
     */
    override fun getSinglePrintUploadInfo(
        singlePrint: SinglePrint,
        replace: Boolean
    ): ProductUploadInfo {
        ensureOpen()
        return try {
            val uri = resolver.insert(
                ProductUploads.CONTENT_URI,
                toSinglePrintValues(singlePrint, replace)
            )!!
            resolver.query(uri, projection, null, null, null)
                .readFirstUploadInfo()!!
        } catch (ce: SQLiteConstraintException) {
            // single print is already in queue
            val values = toSinglePrintValues(singlePrint, replace)
            values.remove("single_print_id")
            // Same status guard as the album case: rows in other statuses keep their values.
            resolver.update(
                ProductUploads.CONTENT_URI,
                values,
                "single_print_id=${singlePrint.id!!} AND " +
                        "(status='${uploadStatusToString(UploadStatus.PENDING)}' OR " +
                        "status='${uploadStatusToString(UploadStatus.FAILED)}')",
                null
            )
            resolver.query(
                ProductUploads.CONTENT_URI,
                projection,
                "single_print_id=${singlePrint.id}",
                null,
                null
            ).readFirstUploadInfo()!!
        }
    }

    override fun addUploadObserver(listener: UploadObserver) {
        ensureOpen()
        listeners.add(listener)
    }

    override fun removeUploadObserver(listener: UploadObserver) {
        ensureOpen()
        listeners.remove(listener)
    }

    /**
     * Marks every row matched by the spec's uri and selection as cancelled (cancelled = 1) and
     * changes no other column.
     */
    override fun addUploadListener(spec: ProductFileSource) {
        ensureOpen()
        // The cast throws ClassCastException when the source is not an UploadQuerySpec; the other
        // spec-based methods cast the same way.
        val uploadSpec = spec as UploadQuerySpec
        val values = ContentValues().also {
            it.put("cancelled", 1)
        }
        resolver.update(
            uploadSpec.uri,
            values,
            uploadSpec.selection,
            null
        )
    }

    /**
     * Deletes every row the spec matches. A spec with a null selection, such as UserUploadsSpec,
     * removes all rows under its URI.
     */
    override fun removeUploadListener(spec: ProductFileSource) {
        ensureOpen()
        (spec as UploadQuerySpec).run {
            resolver.delete(this.uri, selection, null)
        }
    }

    /**
     * Returns the first row in the spec's sort order, so with modify_date ASC it is the oldest
     * matching upload. Returns null when nothing matches or the query gives no cursor.
     */
    override fun getUploadInfo(spec: ProductFileSource): ProductUploadInfo? {
        ensureOpen()
        val uploadSpec = spec as UploadQuerySpec
        val cursor = resolver.query(
            uploadSpec.uri,
            projection,
            uploadSpec.selection,
            null,
            uploadSpec.sortOrder
        )
        return cursor.readFirstUploadInfo()
    }

    /**
     * Reads all matching rows in sort order. An empty result or a null cursor gives an empty list.
     */
    override fun getUploadInfos(spec: ProductFileSource): List<ProductUploadInfo> {
        ensureOpen()
        val uploadSpec = spec as UploadQuerySpec
        val cursor = resolver.query(
            uploadSpec.uri,
            projection,
            uploadSpec.selection,
            null,
            uploadSpec.sortOrder
        )
        val list = mutableListOf<ProductUploadInfo>()
        cursor.use {
            if (null != cursor && cursor.moveToFirst()) {
                // Each pass reads the current row before advancing, so count passes visit each row
                // once. The last moveToNext steps past the end and its false result is ignored.
                for (i in 1..cursor.count) {
                    val item = toUploadInfo(cursor)
                    cursor.moveToNext()
                    item?.let { item -> list.add(item) }
                }
            }
        }
        return list
    }

    override fun close() {
        // getAndSet means the observer is unregistered only once, even when close is called
        // repeatedly or from several threads.
        if (!closed.getAndSet(true)) {
            resolver.unregisterContentObserver(observer)
        }
    }

    /**
     * Writes the partial update from toUpdateValues to every row the spec matches.
     */
    override fun updateUploadInfo(spec: ProductFileSource, uploadInfoUpdate: UploadInfoUpdate) {
        ensureOpen()
        val uploadSpec = spec as UploadQuerySpec
        val values = toUpdateValues(uploadInfoUpdate)
        resolver.update(uploadSpec.uri, values, uploadSpec.selection, null)
    }

    override fun getUploadInfoBuilder(): UploadInfoBuilder {
        ensureOpen()
        return stateStore
    }

    /**
     * use closes the cursor on every path, including when toUploadInfo throws; only the first row
     * is read.
     */
    private fun Cursor?.readFirstUploadInfo(): ProductUploadInfo? {
        return this.use {
            if (null != it && it.count > 0) {
                it.moveToFirst()
                return toUploadInfo(it)
            } else {
                return null
            }
        }
    }

    companion object {
        /**
         * toUploadInfo reads most columns by index in this order (0 _id, 1 modify_date, 2
         * album_id, 3 single_print_id, 6 cancelled through 10 error_code), so reordering the array
         * breaks the mapping.
         */
        private val projection = arrayOf(
            "_id",
            "modify_date",
            "album_id",
            "single_print_id",
            "canvas_id",
            "status",
            "cancelled",
            "progress",
            "estimatedDuration",
            "error",
            "error_code",
            "upload_phase"
        )

        /**
         * Maps the cursor's current row. The product type depends on which id column is non-null,
         * checking album_id first: a row with album_id 5 and a null single_print_id becomes ALBUM
         * with productId 5. A row with neither an album id nor a single print id throws
         * IllegalStateException.
         */
        private fun toUploadInfo(cursor: Cursor): ProductUploadInfo {
            val uploadId = cursor.getLong(0)

            val productType = when {
                !cursor.isNull(2) -> ProductType.ALBUM
                !cursor.isNull(3) -> ProductType.SINGLE_PRINT
                else -> {
                    throw java.lang.IllegalStateException("Unknown product type")
                }
            }
            val productId = when {
                !cursor.isNull(2) -> cursor.getLong(2)
                !cursor.isNull(3) -> cursor.getLong(3)
                !cursor.isNull(4) -> cursor.getLong(4)
                else -> {
                    throw java.lang.IllegalStateException("Unknown product type")
                }
            }
            // status is read by column name and must be non-null, otherwise the !! throws
            // NullPointerException.
            val status = parseUploadStatus(cursor.getStringByColumn("status")!!)
            val cancelled = cursor.getInt(6)
            val progress = cursor.getInt(7)
            val duration = cursor.getLong(8)
            val error = cursor.getString(9)
            val errorCode = cursor.getInt(10)
            val modifyDate = cursor.getLong(1)
            // A null upload_phase falls back to the first phase, P1_CREATE_OR_UPDATE_PRODUCT.
            val uploadPhase = cursor.getStringByColumn("upload_phase")?.let { parseProductUploadPhase(it) }
                ?: ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT

            return ProductUploadInfo(
                id = uploadId,
                productType = productType,
                productId = productId,
                status = status,
                isCancelled = cancelled != 0,
                progress = progress,
                estimatedDuration = duration,
                error = error,
                errorCode = errorCode,
                updateDate = modifyDate,
                uploadPhase = uploadPhase
            )
        }

        /**
         * Values for a new or reset album upload: PENDING, not cancelled, zero progress,
         * estimatedDuration -1 and cleared error fields. upload_phase is written only when replace
         * is true, which restarts the upload at P1_CREATE_OR_UPDATE_PRODUCT; otherwise the column
         * is left out.
         */
        private fun toAlbumValues(album: Album, replace: Boolean): ContentValues {
            return ContentValues().also {
                it.put("album_id", album.id)
                it.put(
                    "status",
                    uploadStatusToString(UploadStatus.PENDING)
                )
                it.put("cancelled", 0)
                it.put("progress", 0)
                it.put("estimatedDuration", -1L)
                it.put("error", "")
                it.put("error_code", 0)
                if (replace) {
                    it.put("upload_phase", productUploadPhaseToString(ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT))
                }
            }
        }

        /**
         * Same values as toAlbumValues, keyed by single_print_id instead.
         */
        private fun toSinglePrintValues(singlePrint: SinglePrint, replace: Boolean): ContentValues {
            return ContentValues().also {
                it.put("single_print_id", singlePrint.id)
                it.put(
                    "status",
                    uploadStatusToString(UploadStatus.PENDING)
                )
                it.put("cancelled", 0)
                it.put("progress", 0)
                it.put("estimatedDuration", -1L)
                it.put("error", "")
                it.put("error_code", 0)
                if (replace) {
                    it.put("upload_phase", productUploadPhaseToString(ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT))
                }
            }
        }

        /**
         * Builds a partial update. Each nullable field is written only when it is non-null, so a
         * null keeps the stored value, while upload_phase is always written. For example, an
         * update holding only progress = 40 sets just progress and upload_phase.
         */
        private fun toUpdateValues(uploadInfoUpdate: UploadInfoUpdate): ContentValues {

            return ContentValues().also {
                uploadInfoUpdate.uploadStatus?.let { status ->
                    it.put(
                        "status",
                        uploadStatusToString(status)
                    )
                }
                uploadInfoUpdate.progress?.let { progress ->
                    it.put("progress", progress)
                }
                uploadInfoUpdate.estimatedDuration?.let { duration ->
                    it.put(
                        "estimatedDuration",
                        duration
                    )
                }
                uploadInfoUpdate.error?.let { error ->
                    it.put("error", error)
                }
                uploadInfoUpdate.errorCode?.let { code ->
                    it.put("error_code", code)
                }
                it.put(
                    "upload_phase",
                    productUploadPhaseToString(uploadInfoUpdate.uploadPhase)
                )
            }
        }
    }
}
