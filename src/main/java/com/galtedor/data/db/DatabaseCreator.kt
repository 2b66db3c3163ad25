/*
 * Contract for building a database schema from scratch.
 */
package com.galtedor.data.db

import android.database.sqlite.SQLiteDatabase

interface DatabaseCreator {

    fun create(db: SQLiteDatabase)

}
