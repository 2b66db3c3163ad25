/*
 * Reads the first column of the current cursor row as a Long.
 */
package com.galtedor.data.repository.galtedor.product

import android.database.Cursor

private object ItemOrderIdReader : ((Cursor) -> Long) {
    override fun invoke(it: Cursor): Long = it.getLong(0)
}
