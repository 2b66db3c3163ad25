/*
 * Adds an integer error_code column to product_uploads; NOT NULL needs the DEFAULT 0, which all
 * existing rows take.
 */
package com.galtedor.data.db.productuploads

import android.database.sqlite.SQLiteDatabase
import com.galtedor.data.db.DatabaseUpgrader

class ProductUploadErrorCodeMigration : DatabaseUpgrader {
    override fun upgrade(db: SQLiteDatabase) {
        db.execSQL(
            """ALTER TABLE product_uploads ADD COLUMN error_code INTEGER NOT NULL DEFAULT 0"""
        )
    }
}
