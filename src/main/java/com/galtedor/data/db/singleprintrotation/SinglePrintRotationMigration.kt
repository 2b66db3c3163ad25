/*
 * Adds an is_rotated integer flag to single_print_pages; existing pages get the 0 default, which
 * NOT NULL requires.
 */
package com.galtedor.data.db.singleprintrotation

import android.database.sqlite.SQLiteDatabase
import com.galtedor.data.db.DatabaseUpgrader

class SinglePrintRotationMigration : DatabaseUpgrader {
    override fun upgrade(db: SQLiteDatabase) {
        db.execSQL("""ALTER TABLE single_print_pages ADD COLUMN is_rotated INTEGER NOT NULL DEFAULT 0""")
    }
}
