/*
 * Base view model for an editor. The page, zoom level and mode are published as Rx streams, along
 * with product changes, saves and the undo and redo counts. saveProduct goes through the product
 * setter, so a save also clamps the page and emits on productChanges before it emits on
 * productSaves. Undo, redo and recorded edits each push the current undo and redo counts. The zoom
 * and mode streams give a new subscriber the latest value, while the product, page and save
 * streams emit only to subscribers already present.
 */
package com.galtedor.ui.screens.home.editor

import androidx.lifecycle.ViewModel

import com.galtedor.domain.model.BaseProduct
import com.galtedor.ui.utils.UndoRedoChange
import com.galtedor.ui.utils.UndoRedoManager
import com.galtedor.ui.widget.review.SelectedItem

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import kotlin.properties.Delegates

/**
 * Holds the editor state: the edited product, the current page, zoom level, editor mode and the undo/redo history.
 *
 * Whenever the product changes, the current page is kept within the product's page count as reported by [pages].
 */
abstract class EditorViewModel<T : BaseProduct, ZoomLevel, EditorMode>(startPage: Int, startMode: EditorMode, startZoomLevel: ZoomLevel) : ViewModel() {

    /**
     * For example, with page 7 and a new product of 5 pages, page becomes 4. That emits on
     * pageChanges before the product is emitted. A null product leaves the page alone and emits
     * nothing.
     */
    var product: T? by Delegates.observable<T?>(null) { _, _, product ->
        val pageCount = product?.let { pages(it) }
        if (pageCount != null) {
            // Keep the current page within the new product's pages.
            if (page >= pageCount) {
                page = pageCount - 1
            }
        }
        if (product != null) {
            productSubject.onNext(product)
        }
    }
    var selectedItem: SelectedItem? = null
    var dirty: Boolean? = null

    private val productSubject = PublishSubject.create<T>()
    /**
     * Holds undo count first and redo count second. It starts at (0, 0), so a new subscriber gets
     * the counts at once.
     */
    private val undoRedoSizeSubject = BehaviorSubject.createDefault<Pair<Int, Int>>(0 to 0)
    private val productSavedSubject = PublishSubject.create<T>()
    private val pageSubject = PublishSubject.create<Int>()
    private val zoomLevelSubject = BehaviorSubject.create<ZoomLevel>()
    private val undoRedoStack = UndoRedoManager<ZoomLevel, T>()
    private val defaultLevel: ZoomLevel = startZoomLevel
    private val defaultMode: EditorMode = startMode

    private fun notifyUndoRedoSize() {
        undoRedoSizeSubject.onNext(undoRedoStack.getUndoCount() to undoRedoStack.getRedoCount())
    }

    /**
     * Returns null when nothing can be undone. The counts are pushed in either case, and
     * undoRedoSizeChanges filters out repeats.
     */
    fun undo(): UndoRedoChange<ZoomLevel, T>? {
        val result = if (undoRedoStack.canUndo()) {
            undoRedoStack.undo()
        } else {
            null
        }
        notifyUndoRedoSize()
        return result
    }

    /**
     * Counts are pushed only when the manager reports that it recorded the change.
     */
    fun recordEdit(page: Int?, tiledImageViewState: ZoomLevel, product: T) {
        if (undoRedoStack.recordChange(page, tiledImageViewState, product)) {
            notifyUndoRedoSize()
        }
    }

    /**
     * Edits are unsaved while the undo history holds one.
     */
    fun hasUnsavedChanges(): Boolean {
        return undoRedoStack.canUndo()
    }

    fun canRedo() : Boolean {
        return undoRedoStack.canRedo()
    }

    var page: Int by Delegates.observable(startPage) { _, _, newValue ->
        pageSubject.onNext(newValue)
    }

    private val modeSubject = BehaviorSubject.create<EditorMode>()
    val productChanges: Observable<T> = productSubject
    val pageChanges: Observable<Int> = pageSubject
    val productSaves: Observable<T> = productSavedSubject
    /**
     * distinctUntilChanged drops repeated pairs, so an undo or redo that changes no count emits
     * nothing.
     */
    val undoRedoSizeChanges: Observable<Pair<Int, Int>> = undoRedoSizeSubject.distinctUntilChanged()
    val zoomLevelChanges: Observable<ZoomLevel> = zoomLevelSubject.distinctUntilChanged()
    val modeChanges: Observable<EditorMode> = modeSubject

    private var initialized = false
    /**
     * Reads fall back to the start mode until a mode is set, and modeChanges emits nothing before
     * that.
     */
    var editMode: EditorMode
        get() = modeSubject.value ?: defaultMode
        set(editMode) {
            modeSubject.onNext(editMode)
        }

    /**
     * Reads fall back to the start zoom level until a level is set. Setting the same level again
     * is filtered out of zoomLevelChanges.
     */
    var zoomLevel: ZoomLevel
        get() = zoomLevelSubject.value ?: defaultLevel
        set(zoomLevel) {
            zoomLevelSubject.onNext(zoomLevel)
        }

    /**
     * Only the first call sets the page, so later calls cannot overwrite it.
     */
    fun initialize(initialPage: Int) {
        if (!initialized) {
            initialized = true
            page = initialPage
        }
    }

    fun redo(): UndoRedoChange<ZoomLevel, T>? {
        val result = if (undoRedoStack.canRedo()) {
            undoRedoStack.redo()
        } else {
            null
        }
        notifyUndoRedoSize()
        return result
    }

    fun saveProduct(product: T) {
        this.product = product
        productSavedSubject.onNext(product)
    }

    protected abstract fun pages(product: T): Int?
}
