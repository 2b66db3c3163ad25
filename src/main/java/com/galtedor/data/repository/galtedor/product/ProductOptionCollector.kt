/*
 * Converts each cursor row to a database product option and appends it to the list the caller
 * supplied.
 */
package com.galtedor.data.repository.galtedor.product

import android.database.Cursor
import com.galtedor.data.db.toDbProductOption

private class ProductOptionCollector(
    private val productOptions: MutableList<com.galtedor.data.db.model.DbProductOption>,
) : ((Cursor) -> Unit) {
    override fun invoke(it: Cursor) {
        productOptions += it.toDbProductOption()
    }
}
