/*
 * Adds an integer album_cover_default_color column to album_covers, which existing rows fill with
 * -1, and creates deleted_orders, whose rows each tie one user to one external order id.
 */
package com.galtedor.data.db.albumcovers

import android.database.sqlite.SQLiteDatabase
import com.galtedor.data.db.DatabaseUpgrader

class AlbumCoverDefaultColorMigration : DatabaseUpgrader {
    override fun upgrade(db: SQLiteDatabase) {
        db.execSQL("""ALTER TABLE album_covers ADD COLUMN album_cover_default_color INTEGER NOT NULL DEFAULT -1""")

        // The UNIQUE pair rejects a second row for the same user and order id, and the foreign key
        // cascades deletes and id changes from users.
        db.execSQL(
            "CREATE TABLE deleted_orders (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, order_external_id TEXT NOT NULL, CONSTRAINT unique_deleted_order UNIQUE (user_id, order_external_id),FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);"
        )
    }
}
