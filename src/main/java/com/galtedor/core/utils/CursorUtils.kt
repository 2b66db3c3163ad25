package com.galtedor.core.utils

import android.database.Cursor

/**
 * Row helpers for provider cursors. None of them closes the cursor; callers wrap them in use.
 */
object CursorUtils {

    /**
     * Runs block once per row, from the first row on, with the cursor as receiver.
     */
    inline fun forEachRow(cursor: Cursor, block: Cursor.() -> Unit) {
        if (cursor.moveToFirst()) {
            do {
                cursor.block()
            } while (cursor.moveToNext())
        }
    }

    /**
     * Maps every row; a null cursor gives an empty list.
     */
    inline fun <T> mapAll(cursor: Cursor?, map: (Cursor) -> T): List<T> {
        val result = mutableListOf<T>()
        cursor ?: return result
        forEachRow(cursor) { result.add(map(this)) }
        return result
    }

    inline fun <T> mapToList(cursor: Cursor, map: Cursor.() -> T): List<T> =
        mapAll(cursor) { it.map() }

    /**
     * Null when the column is absent or its value is NULL.
     */
    fun getStringValue(cursor: Cursor, columnName: String): String? =
        cursor.getColumnIndex(columnName).let { index ->
            if (index < 0 || cursor.isNull(index)) null else cursor.getString(index)
        }

    fun getString(cursor: Cursor, columnName: String): String? = getStringValue(cursor, columnName)

    fun getNullableLong(cursor: Cursor, columnIndex: Int): Long? =
        if (columnIndex < 0 || cursor.isNull(columnIndex)) null else cursor.getLong(columnIndex)
}

fun Cursor.getLongNullableAt(columnIndex: Int): Long? = CursorUtils.getNullableLong(this, columnIndex)

fun Cursor.getLongOrNull(columnIndex: Int): Long? = CursorUtils.getNullableLong(this, columnIndex)

fun Cursor.getStringNullableAt(columnIndex: Int): String? =
    if (columnIndex < 0 || isNull(columnIndex)) null else getString(columnIndex)
