/*
 * Converts a DeletedOrder to ContentValues under user_id and order_external_id, and reads those
 * same two columns back from a Cursor row.
 */
package com.galtedor.data.order.repository

import android.content.ContentValues
import android.database.Cursor
import com.galtedor.data.db.getLongByColumn
import com.galtedor.data.db.getStringByColumn
import com.galtedor.deletedorders.model.DeletedOrder

fun DeletedOrder.toContentValues() = ContentValues().apply {
    put("user_id", userId)
    put("order_external_id", orderExternalId)
}

fun Cursor.toDeletedOrder() = DeletedOrder(
    userId = getLongByColumn("user_id"),
    orderExternalId = getStringByColumn("order_external_id")!!)
