/*
 * Opens galtedor.db at schema version 9 and hands creation and upgrades to
 * DatabaseMigrator.INSTANCE. It also turns on SQLite foreign key enforcement, which is a
 * per-connection setting, on every open.
 */
package com.galtedor.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages creation and migration of the galtedor.db SQLite database
 */
public final class GaltedorDatabaseHelper extends SQLiteOpenHelper {

    public GaltedorDatabaseHelper(final Context context) {
        // This 9 and the one passed to createDatabase must stay equal.
        super(context, "galtedor.db", null, 9);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        DatabaseMigrator.INSTANCE.createDatabase(db, 9);
    }

    @Override
    public void onOpen(final SQLiteDatabase db) {
        super.onOpen(db);
        db.execSQL("PRAGMA foreign_keys = ON;");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int fromVersion, final int toVersion) {
        DatabaseMigrator.INSTANCE.upgradeRange(db, fromVersion, toVersion);
    }

}
