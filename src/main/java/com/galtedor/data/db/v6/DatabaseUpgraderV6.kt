/*
 * Schema step that adds an internal_id text column to orders, then gives every existing row its
 * own random UUID with one UPDATE per _id read from a cursor.
 */
package com.galtedor.data.db.v6

import android.database.sqlite.SQLiteDatabase
import com.galtedor.core.utils.CursorUtils
import com.galtedor.data.db.DatabaseUpgrader
import java.util.UUID

class DatabaseUpgraderV6 : DatabaseUpgrader {

    override fun upgrade(db: SQLiteDatabase) {
        // add internal-id to orders
        db.execSQL("ALTER TABLE orders ADD COLUMN internal_id TEXT")
        // Runs after the ALTER so that the column exists before any row is filled.
        migrateOrders(db)
    }

    private fun migrateOrders(db: SQLiteDatabase) {
        val sql = "UPDATE ${"orders"} SET "
        db.rawQuery("SELECT _id FROM ${"orders"}", null).use { cursor ->
            CursorUtils.forEachRow(cursor) {
                val _sql = sql +
                        " internal_id = '${UUID.randomUUID()}' WHERE _id = ${cursor.getLong(0)};"
                db.execSQL(_sql)
            }
        }
    }
}
