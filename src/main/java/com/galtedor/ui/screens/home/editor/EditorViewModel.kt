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
     * On every assignment the current page is clamped before the product is emitted, so page
     * subscribers see the corrected page first. For example, page 7 with a 5-page product becomes
     * 4. A null product or a null page count leaves the page untouched and emits nothing.
     */
    var product: T? by Delegates.observable<T?>(null) { _, _, product ->
        val pageCount = product?.let { pages(it) }
        if (pageCount != null) {
            // Keep the current page within the new product's pages.
            if (currentPage >= pageCount) {
                currentPage = pageCount - 1
            }
        }
        if (product != null) {
            productSubject.onNext(product)
        }
    }
    private var selectedItem: SelectedItem? = null
    private var dirty: Boolean? = null

    private val productSubject = PublishSubject.create<T>()
    /**
     * Starts at (undo count, redo count) = (0, 0), so new subscribers get the counts at once.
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

    fun setSelectedItem(selectedItem: SelectedItem?) {
        this.selectedItem = selectedItem
    }

    /**
     * Counts are published even when nothing was undone; distinctUntilChanged drops the repeat.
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
     * Counts are published only when the manager reports that the change was recorded.
     */
    fun recordEdit(page: Int?, tiledImageViewState: ZoomLevel, product: T) {
        if (undoRedoStack.recordChange(page, tiledImageViewState, product)) {
            notifyUndoRedoSize()
        }
    }

    fun canRedo() : Boolean {
        return undoRedoStack.canRedo()
    }

    var currentPage: Int by Delegates.observable(startPage) { _, _, newValue ->
        pageSubject.onNext(newValue)
    }

    /**
     * Created empty: mode and zoom subscribers get nothing until a value is set, while the getters
     * fall back to the start values.
     */
    private val modeSubject = BehaviorSubject.create<EditorMode>()
    private val productChanges: Observable<T> = productSubject
    private val pageChanges: Observable<Int> = pageSubject
    private val productSaves: Observable<T> = productSavedSubject
    private val undoRedoSizeChanges = undoRedoSizeSubject.distinctUntilChanged()
    private val zoomLevelChanges = zoomLevelSubject.distinctUntilChanged()
    private val modeChanges: Observable<EditorMode> = modeSubject

    private var initialized = false
    fun setEditMode(editMode: EditorMode) {
        modeSubject.onNext(editMode)
    }

    fun setZoomLevel(zoomLevel: ZoomLevel) {
        zoomLevelSubject.onNext(zoomLevel)
    }

    fun getModeChanges(): Observable<EditorMode> = modeChanges

    fun getEditMode(): EditorMode {
        return modeSubject.value ?: defaultMode
    }

    fun getProductChanges(): Observable<T> = productChanges

    fun getPageChanges(): Observable<Int> = pageChanges

    fun getProductSaves(): Observable<T> = productSaves

    fun getSelectedItem(): SelectedItem? = selectedItem

    fun getUndoRedoSizeChanges() = undoRedoSizeChanges

    fun getZoomLevel(): ZoomLevel {
        return zoomLevelSubject.value ?: defaultLevel
    }

    fun getZoomLevelChanges(): Observable<ZoomLevel> = zoomLevelChanges

    /**
     * Only the first call sets the page. Later calls are ignored, so a page reached afterwards is
     * not reset.
     */
    fun initialize(initialPage: Int) {
        if (!initialized) {
            initialized = true
            currentPage = initialPage
        }
    }

    fun getDirty(): Boolean? {
        return dirty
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

    /**
     * Assigning product first makes product subscribers, and any page clamp, fire before save
     * subscribers.
     */
    fun saveProduct(product: T) {
        this.product = product
        productSavedSubject.onNext(product)
    }

    fun setDirty(dirty: Boolean?) {
        this.dirty = dirty
    }

    protected abstract fun pages(product: T): Int?
}
