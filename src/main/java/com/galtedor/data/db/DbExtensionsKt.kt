@file:JvmName("DbExtensionsKt")

package com.galtedor.data.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils

/**
 * Raw BEGIN, so each call must be paired with commitTransaction.
 */
fun SQLiteDatabase.startTransaction() = execSQL("BEGIN TRANSACTION")

fun SQLiteDatabase.commitTransaction() = execSQL("COMMIT")

/**
 * The dbType prints as its SQL type name. A non-null defaultValue is appended as a DEFAULT clause.
 */
fun SQLiteDatabase.addColumnToTable(tableName: String, columnName: String, dbType: DbType, defaultValue: String?) = execSQL(
    "ALTER TABLE $tableName ADD COLUMN $columnName $dbType ${defaultValue?.run { "DEFAULT $this" }}"
)

fun SQLiteDatabase.dropTable(tableName: String) = execSQL("DROP TABLE $tableName")

fun SQLiteDatabase.renameTable(oldName: String, newName: String) = execSQL("ALTER TABLE $oldName RENAME TO $newName")

fun upsertAllByColumnArray(
    db: SQLiteDatabase, tableName: String, idCol: String, uniqueColumns: Array<String>, values: Array<ContentValues>
): Pair<Int, Boolean> = upsertAll(db, tableName, idCol, uniqueColumns.toList(), values)

/**
 * Returns the number of rows written and whether every row succeeded. A failed row does not stop
 * the remaining rows.
 */
fun upsertAll(
    db: SQLiteDatabase, tableName: String, idCol: String, uniqueColumns: List<String>, values: Array<ContentValues>
): Pair<Int, Boolean> {
    var succeeded = true
    var rows = 0
    values.forEach { contentValues ->
        val rowId = upsert(db, tableName, idCol, uniqueColumns, contentValues)
        if (-1L == rowId) {
            succeeded = false
        } else {
            rows++
        }
    }
    return rows to succeeded
}

fun upsertByColumnArray(
    db: SQLiteDatabase, tableName: String, idCol: String, uniqueColumns: Array<String>, values: ContentValues
): Long = upsert(db, tableName, idCol, uniqueColumns.toList(), values)

/**
 * Updates the matching row by id when one exists, otherwise inserts and ignores conflicts. Returns
 * -1 when the insert is ignored or fails.
 */
fun upsert(db: SQLiteDatabase, tableName: String, idCol: String, uniqueColumns: List<String>, values: ContentValues): Long {
    var rowId = findExistingRowId(db, values, tableName, idCol, uniqueColumns)
    if (-1L == rowId) {
        rowId = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE)
    } else {
        db.update(tableName, values, "$idCol = $rowId", null)
    }
    return rowId
}

/**
 * The caller must already have begun a transaction with beginTransaction. The first failing row
 * throws before the transaction is marked successful.
 */
@JvmName("insertAllOrThrow")
fun SQLiteDatabase.insert(values: Array<ContentValues>, tableName: String) {
    val database = this
    values.forEach { contentValues ->
        database.insertOrThrow(tableName, null, contentValues)
    }
    setTransactionSuccessful()
}

private fun findExistingRowId(
    database: SQLiteDatabase, values: ContentValues, tableName: String, idColName: String, uniqueColumnNames: List<String>
): Long {
    // Any failure during the lookup is treated as "no existing row".
    return try {
        val selection = StringBuilder()
        val selectionArgs = mutableListOf<String>()
        // Columns whose value is null or empty are left out of the selection, so they do not
        // narrow the match.
        uniqueColumnNames.forEach { columnName ->
            val columnValueString = values.getAsString(columnName)
            if (!TextUtils.isEmpty(columnValueString)) {
                if (selection.isNotEmpty()) {
                    selection.append(" AND ")
                }
                selection.append("$columnName = ?")
                selectionArgs.add(columnValueString)
            }
        }
        if (selection.isEmpty()) {
            return -1L
        }
        val cursor: Cursor? = database.query(
            tableName, arrayOf(idColName), selection.toString(), selectionArgs.toTypedArray(), null, null, null
        )
        cursor?.use {
            if (cursor.moveToFirst()) {
                // Only the id of the first matching row is used.
                cursor.getLong(0)
            } else {
                -1L
            }
        } ?: -1L
    } catch (e: Throwable) {
        -1L
    }
}

/**
 * Insert into table if entry corresponding to given unique column names and values does not exist yet, or
 * return ID of existing entry.
 *
 * @param db Database to which the insertion should be done.
 * @param tableName Name of table to which data should be inserted.
 * @param idCol Name of record ID column.
 * @param uniqueColumns Names of the columns on which uniqueness of the record depends.
 * @param values Key/value pairs to be inserted.
 * @return Record ID of newly inserted or existing data.
 */
fun insertOrFind(db: SQLiteDatabase, tableName: String, idCol: String, uniqueColumns: List<String>, values: ContentValues): Long {
    val rowId = findExistingRowId(db, values, tableName, idCol, uniqueColumns)
    return if (-1L == rowId) {
        db.insert(tableName, null, values)
    } else rowId
}
