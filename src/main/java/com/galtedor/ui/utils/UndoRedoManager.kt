package com.galtedor.ui.utils

import com.galtedor.App
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import java.util.Stack

/**
 * Class to manage undo redo operation.
 * Undo / redo are implemented using 2 stacks. If change is triggered it is pushed on the undo stack.
 * When user press undo, top undo is popped, and added to the redo stack.
 * If user presses redo, top redo is popped and added to undo stack
 * If change is triggered, redo stack is cleared.
 * If the copy of the entity has the same uid as the current one, the change is ignored and only the
 * current entity is replaced.
*/
class UndoRedoManager<L : Any?, T : BaseProduct>(private val maxSize: Int = Int.MAX_VALUE) {
    /**
     * Element type is nullable because undo() and redo() push currentEntry, which is typed
     * nullable.
     */
    private val undoStack = Stack<Entry<L, T>?>()
    private val redoStack = Stack<Entry<L, T>?>()
    private val logger = App.instance.logger["UndoRedoManager"]


    /**
     * The shown entry is on neither stack; undo moves it to redoStack, redo to undoStack.
     */
    private var currentEntry: Entry<L, T>? = null // Shown item

    private data class Entry<L, T> constructor(
        val page: Int?, val level: L, val entity: T, val uid: String
    ) {
        fun toUndoRedoChange(): UndoRedoChange<L, T> = UndoRedoChange(entity, page, level)
    }


    /**
     * Changes current item, records change. When doing operation entity is copied, with all children, which
     * are deep copied as well (ugly implementation).
     */
    fun recordChange(page: Int?, level: L, entity: T): Boolean {

        // The copy is used only for its uid; the stored entry keeps the caller's entity.
        val entityCopy = copyProduct(entity)

        // A matching uid counts as no change: the entity is swapped in and both stacks stay
        // untouched.
        if (currentEntry?.uid == entityCopy.uid) {
            logger.debug("No difference found, change is ignored")
            currentEntry = currentEntry?.copy(entity = entity)
            return false
        }

        if (currentEntry != null) {
            undoStack.push(currentEntry)
            // Over maxSize the oldest entry (bottom of the Stack, index 0) is dropped, e.g.
            // maxSize 3 keeps the last three.
            if (undoStack.size > maxSize) undoStack.removeAt(0)
        }
        // A new change discards everything previously undone.
        redoStack.clear()
        currentEntry = Entry(page, level, entity, entityCopy.uid)
        logger.debug(
            "Change current item, undo stack size ${undoStack.size}, redo stack size ${redoStack.size}," +
                " Added: level $level, page $page"
        )
        // True only when a new entry was recorded.
        return true
    }

    /**
     * Only Album and SinglePrint are supported; any other BaseProduct throws NotImplementedError.
     */
    @Suppress("UNCHECKED_CAST")
    private fun copyProduct(product: T) = when (product) {
        is Album -> product.run {
            val copiedPhotos = pages.flatMap { it.photoMetadatas }
                .map { photo -> photo.copy(null) }

            val copiedPages = pages.map { page ->
                page.copy(id = null, photoMetadatas = copiedPhotos)
            }
            copy(pages = copiedPages, id = 0L)
        }
        is SinglePrint -> product.run {
            val newPages: MutableList<SinglePrintPage> = pages.toMutableList()
            copy(pages = newPages, id = 0L)
        }
        else -> throw NotImplementedError("Product entity type not implemented $product")
    } as T

    fun canRedo() = redoStack.isNotEmpty()

    fun canUndo() = undoStack.isNotEmpty()

    /**
     * Redo change
     * @return change to perform
     * @throws[IllegalStateException] if redo cannot be performed
     */
    fun redo(): UndoRedoChange<L, T> {
        // Callers should check canRedo() first.
        if (!canRedo()) throw IllegalStateException("Redo cannot be performed")
        undoStack.push(currentEntry)
        currentEntry = redoStack.pop()
        logger.debug("Redo, undo stack size ${undoStack.size}, redo stack size ${redoStack.size}")
        // The redone entry reports its own page and level.
        return currentEntry!!.toUndoRedoChange()
    }

    fun getRedoCount() = redoStack.size

    /**
     * Undo change
     * @return change to perform
     * @throws[IllegalStateException] if undo cannot be performed
     */
    fun undo(): UndoRedoChange<L, T> {
        // Callers should check canUndo() first.
        if (!canUndo()) throw IllegalStateException("Undo cannot be performed")
        // Page and level come from the entry being undone, not the restored one, so the result
        // points at where the undone change happened while carrying the restored entity.
        val page = currentEntry?.page
        val level = currentEntry?.level
        redoStack.push(currentEntry)
        currentEntry = undoStack.pop()
        logger.debug("Undo, undo stack size ${undoStack.size}, redo stack size ${redoStack.size}")
        return UndoRedoChange(entity = currentEntry!!.entity, page = page, level = level!!)
    }

    fun getUndoCount() = undoStack.size

}
