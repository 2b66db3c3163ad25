/*
 * Checks the database helper by comparing two schemas rather than by listing every column. The
 * reference schema is what SchemaCreator writes into a throwaway in-memory database; the schema
 * under test is read back from the file that GaltedorDatabaseHelper opened, either freshly created
 * or upgraded from a hand-built version-2 file holding a few rows. Both are reduced by the same
 * extension helpers to a map from table name to its set of column names, so only table and column
 * names are compared. Koin is started only by the upgrade test, but it is stopped after every
 * test.
 */
package com.galtedor.data.db

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.galtedor.account.Account
import com.galtedor.data.db.schema.SchemaCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

// §7: a fresh install creates version 9 (38 tables, 5 triggers); a version-2 database is upgraded
// through every step to the same tables and columns.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GaltedorDatabaseHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    fun tearDown() {
        // Koin's global context would otherwise survive into the next test, where a second
        // startKoin fails because a context is already started. The fresh-install test never
        // starts Koin, so there this call has nothing to stop.
        stopKoin()
    }

    // android_metadata is the platform's own table (the locale), not one of the schema's.
    private fun SQLiteDatabase.names(type: String): Set<String> =
        rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", arrayOf(type)).use {
            // A set, so the order in which sqlite_master returns rows does not matter, and a name
            // seen twice counts once.
            val names = mutableSetOf<String>()
            // Column 0 is name, the only column the query selects; use() closes the cursor even
            // when an assertion later fails.
            while (it.moveToNext()) names.add(it.getString(0))
            // The set is the block's result, and use() returns it as the function's value.
            names
        }

    private fun SQLiteDatabase.columns(table: String): Set<String> =
        rawQuery("PRAGMA table_info($table)", null).use {
            // table_info returns one row per column; only its name field is kept, so type, NOT
            // NULL, default and key changes do not show in the result.
            val names = mutableSetOf<String>()
            while (it.moveToNext()) names.add(it.getString(it.getColumnIndexOrThrow("name")))
            // For example, for the version-2 shipping_fees this set is {_id, currency_code,
            // delivery_days, fee_days, price_express, price_cod_limit, price_cod, courier_name,
            // country_code, cod}.
            names
        }

    /**
     * Maps each table to its column set, e.g. "users" to {_id, create_date, …}. Two schemas
     * compare equal only when they have the same tables and each table has the same column names.
     * Triggers and indexes are not part of the map; the fresh-install test counts triggers
     * separately.
     */
    private fun schemaOf(db: SQLiteDatabase) = db.names("table").associateWith { db.columns(it) }

    /**
     * No Koin is started here, so the fresh-install path must not need the Account the upgraders
     * read.
     */
    @Test
    fun freshInstallCreatesVersion9() {
        // Asking for writableDatabase is what makes the helper create the file and set its
        // version.
        val db = GaltedorDatabaseHelper(context).writableDatabase
        // db.version is SQLite's user_version, which the helper leaves at the version it created.
        assertEquals(9, db.version)
        // This count goes through names(), so SQLite's internal sqlite_ tables and
        // android_metadata are left out of the 38.
        assertEquals(38, db.names("table").size)
        // Triggers are listed in sqlite_master under type "trigger"; schemaOf never compares them,
        // so this count is their only check.
        assertEquals(5, db.names("trigger").size)
        // Closing releases the file the helper opened.
        db.close()
    }

    /**
     * The test has four stages. It builds the expected schema, writes an old-format file by hand,
     * reopens that file through the helper so that every upgrade step runs, and then checks both
     * the resulting columns and the values the upgraders derived for the seeded rows.
     */
    @Test
    fun version2DatabaseUpgradesTo9() {
        // The upgrader to 5 reads the signed-in user from Koin's Account: none here.
        val account = Proxy.newProxyInstance(Account::class.java.classLoader, arrayOf(Account::class.java)) { _, _, _ -> null } as Account
        startKoin { modules(module { single { account } }) }

        // SQLiteDatabase.create(null) gives an in-memory database that never touches the helper's
        // file. What SchemaCreator writes there is the shape a fresh install has, and the upgraded
        // file must match it.
        val expected = SQLiteDatabase.create(null).let { db ->
            SchemaCreator().create(db)
            // The map is taken before close() and is held as plain sets, so it stays usable after
            // the in-memory database is gone.
            schemaOf(db).also { db.close() }
        }

        // The file name must be the one the helper opens. Under any other name the helper would
        // create a new version-9 database instead of finding this one, and no upgrade step would
        // run.
        val file = context.getDatabasePath("galtedor.db")
        // getDatabasePath only builds the path; the databases directory has to exist before
        // openOrCreateDatabase can create a file in it.
        file.parentFile!!.mkdirs()
        // The file is opened with SQLiteDatabase directly, not through the helper, so no create or
        // upgrade callback runs while the old schema is written. use() closes it before the helper
        // opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            version2Schema.forEach { db.execSQL(it) }
            // A guest user row in the old format. The assertion below requires the upgrade to give
            // it login_source 1 once is_guest is gone from the expected schema.
            db.execSQL("INSERT INTO users (_id, customer_id, is_guest) VALUES (1, 'c1', 1)")
            // The profile shares customer_id 'c1' with the user, so the upgraders meet a user and
            // profile pair as an installed app would hold it.
            db.execSQL("INSERT INTO profiles (customer_id, is_guest) VALUES ('c1', 1)")
            // Version 2 has no internal_id column. The upgraders must add it and give this
            // existing order a non-null value, which is checked below; user_id 1 points to the
            // user row above.
            db.execSQL("INSERT INTO orders (_id, external_id, user_id, status) VALUES (3, 'e3', 1, 'pending')")
            // cod = 1 must survive the upgrades unchanged, and vat_enabled, which the version-2
            // table lacks, must read 0 for this existing row.
            db.execSQL("INSERT INTO shipping_fees (_id, currency_code, cod) VALUES (4, 'KWD', 1)")
            // Setting user_version to 2 is what the helper compares with its own version 9. The
            // helper then treats the file as version 2 and runs the steps 3 to 9.
            db.version = 2
        }

        // This open runs the upgrade in the helper's own transaction and version handling. The
        // Koin Account above is needed during the step to 5.
        val db = GaltedorDatabaseHelper(context).writableDatabase
        // A version other than 9 here would mean the helper stopped before the last step or set a
        // different version.
        assertEquals(9, db.version)
        // Equal maps mean that no table is missing or left over and that every table has exactly
        // the fresh install's column names. For example, a leftover is_guest in users would make
        // the two sets differ.
        assertEquals(expected, schemaOf(db))
        // The result of moveToFirst is ignored. If the row were gone, getInt would throw rather
        // than the assertion fail.
        db.rawQuery("SELECT login_source FROM users WHERE _id = 1", null).use {
            // 1 here is derived from the is_guest = 1 the row was seeded with.
            it.moveToFirst(); assertEquals(1, it.getInt(0))
        }
        // Only the presence of a value is checked; its content is whatever the upgrader generated.
        db.rawQuery("SELECT internal_id FROM orders WHERE _id = 3", null).use {
            // getString returns null for an SQL NULL, so a column that was added but never filled
            // fails this check.
            it.moveToFirst(); assertNotNull(it.getString(0))
        }
        // Both values are read in one query from the row seeded with id 4.
        db.rawQuery("SELECT cod, vat_enabled FROM shipping_fees WHERE _id = 4", null).use {
            // Column 0 is cod, carried over from version 2; column 1 is vat_enabled, which the
            // upgrade added and which must read 0 for a row that existed before it.
            it.moveToFirst(); assertEquals(1, it.getInt(0)); assertEquals(0, it.getInt(1))
        }
        // Closing releases the file.
        db.close()
    }

    // Version 2: the version-9 tables less what the upgraders 3 to 9 add (users and profiles
    // still have is_guest), and no deleted_orders yet.
    private val version2Schema = listOf(
        "CREATE TABLE countries (code TEXT NOT NULL, create_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), modify_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), name TEXT NOT NULL, printable_name TEXT NOT NULL, iso3 TEXT, calling_code TEXT NOT NULL, min_phone_length INTEGER, max_phone_length INTEGER, currency_code TEXT, flag_image TEXT, address_form TEXT);",
        "CREATE TABLE currencies (currency_code TEXT PRIMARY KEY, title TEXT NOT NULL,country TEXT NOT NULL,flag TEXT NOT NULL);",
        "CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, create_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), modify_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), customer_id TEXT UNIQUE, first_name TEXT, last_name TEXT, email TEXT, avatar_uri TEXT, session TEXT, is_guest INTEGER NOT NULL);",
        "CREATE TABLE album_settings (_id INTEGER PRIMARY KEY, album_min_pages INTEGER NOT NULL DEFAULT (0), album_max_pages INTEGER NOT NULL DEFAULT (0), album_delivery_time TEXT, album_delivery_country_code TEXT, album_delivery_country_name TEXT);",
        "CREATE TABLE album_sizes (_id INTEGER PRIMARY KEY UNIQUE, album_size_id INTEGER UNIQUE NOT NULL, album_size_image TEXT NOT NULL, album_size_width INTEGER NOT NULL DEFAULT (0), album_size_height INTEGER NOT NULL DEFAULT (0), album_size_suggest INTEGER NOT NULL DEFAULT (0), album_size_price REAL NOT NULL DEFAULT (0.0), album_size_additional_page_price REAL NOT NULL DEFAULT (0.0), album_size_name TEXT NOT NULL, album_size_description TEXT, album_size_deleted INTEGER NOT NULL DEFAULT (0), album_size_weight TEXT, album_size_additional_page_weight TEXT );",
        "CREATE TABLE album_covers (_id INTEGER PRIMARY KEY UNIQUE, album_cover_id INTEGER UNIQUE NOT NULL, album_cover_name TEXT NOT NULL, album_cover_image TEXT NOT NULL, album_cover_country_code TEXT, album_cover_suggest INTEGER NOT NULL DEFAULT (0), album_cover_deleted INTEGER NOT NULL DEFAULT (0), album_cover_default INTEGER NOT NULL DEFAULT (0), album_cover_price REAL NOT NULL DEFAULT (0.0), album_cover_description TEXT, album_cover_weight TEXT );",
        "CREATE TABLE album_papers (_id INTEGER PRIMARY KEY UNIQUE, album_paper_id INTEGER UNIQUE NOT NULL, album_paper_name TEXT NOT NULL, album_paper_image TEXT NOT NULL, album_paper_country_code TEXT, album_paper_suggest INTEGER NOT NULL DEFAULT (0), album_paper_deleted INTEGER NOT NULL DEFAULT (0), album_paper_description TEXT );",
        "CREATE TABLE album_relatives (_id INTEGER PRIMARY KEY UNIQUE, relative_id INTEGER NOT NULL, album_paper_type_1 TEXT NOT NULL, album_paper_id_1 INTEGER NOT NULL DEFAULT (0), album_paper_type_2 TEXT NOT NULL, album_paper_id_2 INTEGER NOT NULL DEFAULT (0), image TEXT );",
        "CREATE TABLE single_print_settings (_id INTEGER PRIMARY KEY, single_print_delivery_time TEXT, single_print_delivery_country_code TEXT, single_print_delivery_country_name TEXT, single_print_minimum_required_price REAL NOT NULL DEFAULT (0.0) );",
        "CREATE TABLE single_print_sizes (_id INTEGER PRIMARY KEY UNIQUE, single_print_size_id INTEGER NOT NULL, single_print_size_image TEXT, single_print_size_preview_image TEXT, single_print_size_name TEXT NOT NULL, single_print_size_description TEXT, single_print_size_width INTEGER NOT NULL DEFAULT (0), single_print_size_height INTEGER NOT NULL DEFAULT (0), single_print_size_price REAL NOT NULL DEFAULT (0.0), single_print_size_suggest INTEGER NOT NULL DEFAULT (0), single_print_size_deleted INTEGER NOT NULL DEFAULT (0), single_print_size_weight TEXT );",
        "CREATE TABLE single_print_papers (_id INTEGER PRIMARY KEY UNIQUE, single_print_paper_id INTEGER NOT NULL, single_print_paper_image TEXT NOT NULL, single_print_paper_name TEXT NOT NULL, single_print_paper_description TEXT, single_print_paper_suggest INTEGER NOT NULL DEFAULT (0), single_print_paper_deleted INTEGER NOT NULL DEFAULT (0) );",
        "CREATE TABLE canvas_settings (_id INTEGER PRIMARY KEY, canvas_delivery_time TEXT, canvas_delivery_country_name TEXT, canvas_delivery_country_code TEXT,canvas_minimum_required_price REAL NOT NULL DEFAULT (0.0) );",
        "CREATE TABLE canvas_sizes (_id INTEGER PRIMARY KEY UNIQUE, canvas_size_id INTEGER NOT NULL, canvas_size_image TEXT NOT NULL, canvas_size_param_image TEXT, canvas_size_name TEXT NOT NULL, canvas_size_description TEXT, canvas_size_width INTEGER NOT NULL DEFAULT (0), canvas_size_height INTEGER NOT NULL DEFAULT (0), canvas_size_price REAL NOT NULL DEFAULT (0.0), canvas_size_suggest INTEGER NOT NULL DEFAULT (0), canvas_size_deleted INTEGER NOT NULL DEFAULT (0) );",
        "CREATE TABLE canvas_borders (_id INTEGER PRIMARY KEY UNIQUE, canvas_border_id INTEGER NOT NULL, canvas_border_name TEXT NOT NULL, canvas_border_image TEXT, canvas_border_width INTEGER NOT NULL DEFAULT (0), canvas_border_height INTEGER NOT NULL DEFAULT (0), canvas_border_suggest INTEGER NOT NULL DEFAULT (0), canvas_border_deleted INTEGER NOT NULL DEFAULT (0), canvas_border_default INTEGER NOT NULL DEFAULT (0), canvas_border_description TEXT );",
        "CREATE TABLE profiles (customer_id TEXT PRIMARY KEY UNIQUE, create_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), modify_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), email TEXT, alter_email TEXT, first_name TEXT, last_name TEXT, avatar_uri TEXT, address_form TEXT,address_line_1 TEXT, address_line_2 TEXT, address_line_3 TEXT, address_line_4 TEXT, address_line_5 TEXT, area_name TEXT, city TEXT, state_name TEXT, zip TEXT, country_code TEXT, delivery_instructions TEXT, phone_country TEXT, phone_number TEXT, office_phone_number TEXT, home_phone_number TEXT, prefer_country_code TEXT, prefer_country_flag_image TEXT, prefer_currency TEXT, is_guest INTEGER,created_on INTEGER, modified_on INTEGER );",
        "CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, album_external_id INTEGER UNIQUE, uploaded_uid TEXT, size_id TEXT, cover_id TEXT, paper_id TEXT, ladies_print INTEGER, title TEXT, uploading INTEGER NOT NULL DEFAULT 0, lastEdited INTEGER NOT NULL DEFAULT (strftime('%s','now')), price_increasing_warned INTEGER NOT NULL DEFAULT 0, auto_fill_suggested INTEGER NOT NULL DEFAULT 0, FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
        "CREATE TABLE single_prints (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, single_print_external_id INTEGER UNIQUE, uploaded_uid TEXT, size_id INTEGER, finish_id INTEGER, ladies_print INTEGER, title TEXT, uploading INTEGER NOT NULL DEFAULT 0, lastEdited INTEGER NOT NULL DEFAULT (strftime('%s','now')), FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
        "CREATE TABLE canvases (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, canvas_external_id INTEGER UNIQUE, uploaded_uid TEXT, size_id INTEGER, border_id INTEGER, ladies_print INTEGER, title TEXT DEFAULT '', uploading INTEGER NOT NULL DEFAULT 0, lastEdited INTEGER NOT NULL DEFAULT (strftime('%s','now')), FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
        "CREATE TABLE photos (_id INTEGER PRIMARY KEY AUTOINCREMENT, album_id INTEGER, single_print_id INTEGER, canvas_id INTEGER, photo_external_id TEXT, photo_width INTEGER NOT NULL, photo_height INTEGER NOT NULL, photo_local_image_uri TEXT NOT NULL, photo_local_preview_image_uri TEXT NOT NULL, photo_remote_image_uri TEXT NOT NULL, photo_source TEXT NOT NULL, photo_access_token TEXT, origin TEXT NOT NULL, FOREIGN KEY (album_id) REFERENCES albums(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
        "CREATE TABLE album_pages (_id INTEGER PRIMARY KEY AUTOINCREMENT, uploaded_uid TEXT, idx INTEGER, album_id INTEGER, layout_external_id INTEGER, background_color INTEGER NOT NULL, CONSTRAINT unique_album_page UNIQUE (album_id, idx),FOREIGN KEY (album_id) REFERENCES albums(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
        "CREATE TABLE single_print_pages (_id INTEGER PRIMARY KEY AUTOINCREMENT, single_print_page_external_id INTEGER, uploaded_uid TEXT, idx INTEGER, single_print_id INTEGER, size_id INTEGER, is_rotated INTEGER NOT NULL, quantity INTEGER, CONSTRAINT unique_single_print_page UNIQUE (single_print_id, idx),FOREIGN KEY (single_print_id) REFERENCES single_prints(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
        "CREATE TABLE canvas_pages (_id INTEGER PRIMARY KEY AUTOINCREMENT, idx INTEGER, canvas_id INTEGER, CONSTRAINT unique_canvas_page UNIQUE (canvas_id, idx),FOREIGN KEY (canvas_id) REFERENCES canvases(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
        "CREATE TABLE album_layouts (_id INTEGER PRIMARY KEY AUTOINCREMENT, layout_external_id INTEGER );",
        "CREATE TABLE photo_metadatas (_id INTEGER PRIMARY KEY AUTOINCREMENT, photo_id INTEGER, album_page_id INTEGER, single_print_page_id INTEGER, canvas_page_id INTEGER, index_in_page INTEGER, x REAL, y REAL, width REAL, height REAL, angle INTEGER, filter TEXT, flipHorizontally INTEGER, FOREIGN KEY (photo_id) REFERENCES photos(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
        "CREATE TABLE sticker_metadatas (_id INTEGER PRIMARY KEY AUTOINCREMENT, sticker_id INTEGER NOT NULL, album_page_id INTEGER, single_print_page_id INTEGER, canvas_page_id INTEGER, left FLOAT, top FLOAT, rotation INTEGER NOT NULL DEFAULT (0), height FLOAT, sticker_index_in_list INTEGER NOT NULL DEFAULT (0), aspect_ratio FLOAT);",
        "CREATE TABLE text_sticker_metadatas (_id INTEGER PRIMARY KEY AUTOINCREMENT, index_in_list INTEGER, album_page_id INTEGER, single_print_page_id INTEGER, canvas_page_id INTEGER, content TEXT, is_fixed INTEGER NOT NULL DEFAULT (0), font_style TEXT, font_color INTEGER, align TEXT, font_size FLOAT, font_name TEXT, left FLOAT, top FLOAT, width FLOAT, height FLOAT, rotation FLOAT);",
        "CREATE TABLE seasonal_offers (_id INTEGER PRIMARY KEY AUTOINCREMENT, soacb_id INTEGER UNIQUE, soacb_large_image TEXT, soacb_small_image TEXT, country_code TEXT, suggest INTEGER NOT NULL DEFAULT (0), enabled INTEGER NOT NULL DEFAULT (0), sort_order INTEGER NOT NULL, deleted INTEGER NOT NULL DEFAULT (0), createdOn TEXT, modifiedOn TEXT, placeInTheApp INTEGER, link TEXT, description TEXT, name TEXT );",
        "CREATE TABLE referral_programs (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, invite_coupon_code TEXT, invite_coupon_value TEXT, credit_balance REAL NOT NULL DEFAULT(15.0), credit_currency_code TEXT, CONSTRAINT unique_referral_program UNIQUE (user_id), FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
        "CREATE TABLE orders (_id INTEGER PRIMARY KEY AUTOINCREMENT, external_id TEXT UNIQUE, user_id INTEGER, currency_code TEXT, coupon_code TEXT, cash_on_delivery INTEGER, validation_number INTEGER, applyCreditBalance INTEGER, status TEXT, price TEXT, price_usd TEXT, shipping_address TEXT, purchased_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), delivered_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), discount_price TEXT, credit_price TEXT, delivery_days INTEGER, delivery_price TEXT, FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
        "CREATE TABLE product_options (_id INTEGER PRIMARY KEY AUTOINCREMENT, external_id INTEGER UNIQUE, name TEXT, image TEXT, price TEXT, description TEXT, enable INTEGER, weight TEXT, product_id INTEGER, is_applicable_for_album INTEGER, is_applicable_for_single_print INTEGER, is_applicable_for_canvas INTEGER);",
        "CREATE TABLE order_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, quantity INTEGER NOT NULL DEFAULT (1), order_id INTEGER, album_id INTEGER, single_print_id INTEGER, canvas_id  INTEGER, price TEXT NOT NULL,currency_code TEXT NOT NULL);",
        "CREATE TABLE order_item_product_options (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_item_id INTEGER NOT NULL, product_option_external_id INTEGER NOT NULL, is_enabled INTEGER NOT NULL);",
        "CREATE TABLE coupons (_id INTEGER PRIMARY KEY AUTOINCREMENT, coupon_type TEXT, coupon_name TEXT, coupon_description TEXT );",
        "CREATE TABLE coupon_values (_id INTEGER PRIMARY KEY AUTOINCREMENT, currency_code TEXT, coupon_amount REAL NOT NULL DEFAULT (0.0), coupon_minimum_order REAL NOT NULL DEFAULT (0.0), coupon_id INTEGER, FOREIGN KEY (coupon_id) REFERENCES coupons(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
        "CREATE TABLE shipping_fees (_id INTEGER PRIMARY KEY AUTOINCREMENT, currency_code TEXT, delivery_days INTEGER, fee_days INTEGER, price_express TEXT, price_cod_limit TEXT, price_cod TEXT, courier_name TEXT, country_code TEXT, cod INTEGER );",
        "CREATE TABLE product_uploads (_id INTEGER PRIMARY KEY AUTOINCREMENT, create_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), modify_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), album_id INTEGER UNIQUE, single_print_id INTEGER UNIQUE, canvas_id INTEGER UNIQUE, status TEXT NOT NULL, cancelled INTEGER NOT NULL DEFAULT(0), progress INTEGER NOT NULL, estimatedDuration INTEGER NOT NULL, error TEXT NOT NULL);",
        "CREATE TABLE shipping_prices (_id INTEGER PRIMARY KEY AUTOINCREMENT, shipping_fee_id INTEGER, weight TEXT, price TEXT, FOREIGN KEY (shipping_fee_id) REFERENCES shipping_fees(_id)ON DELETE CASCADE ON UPDATE CASCADE);",
    )
}
