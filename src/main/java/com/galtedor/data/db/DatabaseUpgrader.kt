/*
 * Contract for one migration step applied to an existing database.
 */
package com.galtedor.data.db

import android.database.sqlite.SQLiteDatabase

interface DatabaseUpgrader {

    fun upgrade(db: SQLiteDatabase)

}
