/*
 * Carries one undo or redo result: the entity with its page and level.
 */
package com.galtedor.ui.utils

data class UndoRedoChange<L, out T>(val entity: T, val page: Int?, val level: L)
