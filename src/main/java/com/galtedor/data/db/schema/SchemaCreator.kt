/*
 * Builds the full local SQLite schema in one pass on the database it is handed. create issues one
 * CREATE TABLE per execSQL call, then installs the trigger statements from the companion list
 * through the runAll extension, then adds deleted_orders. Catalog tables such as countries,
 * currencies and the size, cover, paper and border lists stand alone, while albums, single_prints
 * and canvases hang off users and carry their pages, photos, placements, order items and upload
 * rows through foreign keys with ON DELETE CASCADE. Creation order matters only for the triggers,
 * which are installed after product_uploads exists. The class keeps no state of its own.
 */
package com.galtedor.data.db.schema

import android.database.sqlite.SQLiteDatabase

import com.galtedor.data.db.DatabaseCreator

/**
 * Runs DDL only and inserts no rows, so every table is empty when create returns.
 */
class SchemaCreator:DatabaseCreator {

    /**
     * Lives in the companion so all instances share one list. Each trigger is its own string
     * because execSQL runs a single statement. Under SQLite's default, where recursive triggers
     * are off, the modify_date trigger's own UPDATE does not fire it again. Because
     * product_uploads.album_id and single_print_id are UNIQUE, a project has at most one upload
     * row, so the flag set to 1 on insert stays 1 until that row is deleted.
     */
    companion object {

        // Keep modify dates and the uploading flags of albums and single prints in sync with product_uploads
        private val triggerSql = listOf(
                "CREATE TRIGGER update_product_uploads_modify_date AFTER UPDATE ON product_uploads FOR EACH ROW BEGIN UPDATE product_uploads SET modify_date = (strftime('%s','now')) WHERE _id = old._id; END;",
                "CREATE TRIGGER mark_album_uploading_before_upload_start AFTER INSERT ON product_uploads WHEN NEW.album_id IS NOT NULL BEGIN UPDATE albums SET uploading = 1 WHERE _id = NEW.album_id; END;",
                "CREATE TRIGGER mark_single_print_uploading_before_upload_start AFTER INSERT ON product_uploads WHEN NEW.single_print_id IS NOT NULL BEGIN UPDATE single_prints SET uploading = 1 WHERE _id = NEW.single_print_id; END;",
                "CREATE TRIGGER mark_album_not_uploading_after_upload_complete AFTER DELETE ON product_uploads WHEN OLD.album_id IS NOT NULL BEGIN UPDATE albums SET uploading = 0 WHERE _id = OLD.album_id; END;",
                "CREATE TRIGGER mark_single_print_not_uploading_after_upload_complete AFTER DELETE ON product_uploads WHEN OLD.single_print_id IS NOT NULL BEGIN UPDATE single_prints SET uploading = 0 WHERE _id = OLD.single_print_id; END; "
        )

    }

    /**
     * Runs the statements in list order. An empty list does nothing, and an exception from execSQL
     * stops the loop, so later statements are skipped.
     */
    private fun SQLiteDatabase.runAll(sqlList: List<String>) {
        sqlList.forEach { sql ->
            this.execSQL(sql)
        }

    }

    /**
     * The only ordering SQLite checks here is that CREATE TRIGGER needs product_uploads to exist.
     * A foreign key may name a parent table that is created later, as product_options does with
     * order_items. If any statement throws, none of the ones after it run.
     */
    override fun create(db: SQLiteDatabase) {

        // No primary key is declared, so rows have only the implicit rowid and duplicate code
        // values are accepted. The date columns default to the insert time in Unix seconds, and no
        // trigger refreshes modify_date on this table.
        db.execSQL("CREATE TABLE countries (code TEXT NOT NULL, create_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), modify_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), name TEXT NOT NULL, printable_name TEXT NOT NULL, iso3 TEXT, calling_code TEXT NOT NULL, min_phone_length INTEGER, max_phone_length INTEGER, currency_code TEXT, flag_image TEXT, address_form TEXT);")

        // currency_code is the primary key, so a second row with the same code is a constraint
        // conflict.
        db.execSQL("CREATE TABLE currencies (currency_code TEXT PRIMARY KEY, title TEXT NOT NULL," +
                "country TEXT NOT NULL,flag TEXT NOT NULL);")


        // AUTOINCREMENT stops SQLite from reusing the id of a deleted user, which matters because
        // many tables point at users(_id). Because SQLite treats NULLs as distinct, several users
        // may have no customer_id despite UNIQUE. login_source has no default and must be supplied
        // on every insert.
        db.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "create_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), " +
                "modify_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), " +
                "customer_id TEXT UNIQUE, " +
                "first_name TEXT, " +
                "last_name TEXT, " +
                "email TEXT, " +
                "avatar_uri TEXT, " +
                "session TEXT, " +
                "login_source INTEGER NOT NULL);")

        //None of these tables contain user_id constraints.
        db.execSQL("CREATE TABLE album_settings (_id INTEGER PRIMARY KEY, album_min_pages INTEGER NOT NULL DEFAULT (0), album_max_pages INTEGER NOT NULL DEFAULT (0), album_delivery_time TEXT, album_delivery_country_code TEXT, album_delivery_country_name TEXT);")
        // Both _id and album_size_id are unique. Inserting album_size_id 7 under a new _id fails
        // if 7 is already present.
        db.execSQL("CREATE TABLE album_sizes (_id INTEGER PRIMARY KEY UNIQUE, album_size_id INTEGER UNIQUE NOT NULL, album_size_image TEXT NOT NULL, album_size_width INTEGER NOT NULL DEFAULT (0), album_size_height INTEGER NOT NULL DEFAULT (0), album_size_suggest INTEGER NOT NULL DEFAULT (0), album_size_price REAL NOT NULL DEFAULT (0.0), album_size_additional_page_price REAL NOT NULL DEFAULT (0.0), album_size_name TEXT NOT NULL, album_size_description TEXT, album_size_deleted INTEGER NOT NULL DEFAULT (0), album_size_weight TEXT, album_size_additional_page_weight TEXT );")
        // album_cover_default_color is NOT NULL with no default, so every insert must set it.
        db.execSQL("CREATE TABLE album_covers (_id INTEGER PRIMARY KEY UNIQUE, album_cover_id INTEGER UNIQUE NOT NULL, album_cover_name TEXT NOT NULL, album_cover_image TEXT NOT NULL, album_cover_country_code TEXT, album_cover_suggest INTEGER NOT NULL DEFAULT (0), album_cover_deleted INTEGER NOT NULL DEFAULT (0), album_cover_default INTEGER NOT NULL DEFAULT (0), album_cover_price REAL NOT NULL DEFAULT (0.0), album_cover_description TEXT, album_cover_weight TEXT, album_cover_default_color INTEGER NOT NULL );")
        db.execSQL("CREATE TABLE album_papers (_id INTEGER PRIMARY KEY UNIQUE, album_paper_id INTEGER UNIQUE NOT NULL, album_paper_name TEXT NOT NULL, album_paper_image TEXT NOT NULL, album_paper_country_code TEXT, album_paper_suggest INTEGER NOT NULL DEFAULT (0), album_paper_deleted INTEGER NOT NULL DEFAULT (0), album_paper_description TEXT );")
        // The paper ids here are plain integers with no foreign key, so a pair may name papers
        // that are not in album_papers.
        db.execSQL("CREATE TABLE album_relatives (_id INTEGER PRIMARY KEY UNIQUE, relative_id INTEGER NOT NULL, album_paper_type_1 TEXT NOT NULL, album_paper_id_1 INTEGER NOT NULL DEFAULT (0), album_paper_type_2 TEXT NOT NULL, album_paper_id_2 INTEGER NOT NULL DEFAULT (0), image TEXT );")


        // The plain INTEGER PRIMARY KEY is the rowid alias. Without AUTOINCREMENT, the id of a
        // deleted row can be handed out again.
        db.execSQL("CREATE TABLE single_print_settings (_id INTEGER PRIMARY KEY, single_print_delivery_time TEXT, single_print_delivery_country_code TEXT, single_print_delivery_country_name TEXT, single_print_minimum_required_price REAL NOT NULL DEFAULT (0.0) );")

        // Unlike album_sizes, single_print_size_id is not UNIQUE, so the same id may appear in
        // several rows, for example once per single_print_type.
        db.execSQL("CREATE TABLE single_print_sizes (_id INTEGER PRIMARY KEY UNIQUE, single_print_size_id INTEGER NOT NULL, single_print_size_image TEXT, single_print_size_preview_image TEXT, single_print_size_name TEXT NOT NULL, single_print_size_description TEXT, single_print_size_width INTEGER NOT NULL DEFAULT (0), single_print_size_height INTEGER NOT NULL DEFAULT (0), single_print_size_price REAL NOT NULL DEFAULT (0.0), single_print_size_suggest INTEGER NOT NULL DEFAULT (0), single_print_size_deleted INTEGER NOT NULL DEFAULT (0), single_print_size_weight TEXT, single_print_type TEXT NOT NULL );")
        db.execSQL("CREATE TABLE single_print_papers (_id INTEGER PRIMARY KEY UNIQUE, single_print_paper_id INTEGER NOT NULL, single_print_paper_image TEXT NOT NULL, single_print_paper_name TEXT NOT NULL, single_print_paper_description TEXT, single_print_paper_suggest INTEGER NOT NULL DEFAULT (0), single_print_paper_deleted INTEGER NOT NULL DEFAULT (0), single_print_type TEXT NOT NULL );")


        // The two string pieces join into one statement, so the comma at the end of the first
        // piece is what separates the columns.
        db.execSQL("CREATE TABLE canvas_settings (_id INTEGER PRIMARY KEY, canvas_delivery_time TEXT, canvas_delivery_country_name TEXT, canvas_delivery_country_code TEXT," +
                "canvas_minimum_required_price REAL NOT NULL DEFAULT (0.0) );")
        db.execSQL("CREATE TABLE canvas_sizes (_id INTEGER PRIMARY KEY UNIQUE, canvas_size_id INTEGER NOT NULL, canvas_size_image TEXT NOT NULL, canvas_size_param_image TEXT, canvas_size_name TEXT NOT NULL, canvas_size_description TEXT, canvas_size_width INTEGER NOT NULL DEFAULT (0), canvas_size_height INTEGER NOT NULL DEFAULT (0), canvas_size_price REAL NOT NULL DEFAULT (0.0), canvas_size_suggest INTEGER NOT NULL DEFAULT (0), canvas_size_deleted INTEGER NOT NULL DEFAULT (0) );")
        db.execSQL("CREATE TABLE canvas_borders (_id INTEGER PRIMARY KEY UNIQUE, canvas_border_id INTEGER NOT NULL, canvas_border_name TEXT NOT NULL, canvas_border_image TEXT, canvas_border_width INTEGER NOT NULL DEFAULT (0), canvas_border_height INTEGER NOT NULL DEFAULT (0), canvas_border_suggest INTEGER NOT NULL DEFAULT (0), canvas_border_deleted INTEGER NOT NULL DEFAULT (0), canvas_border_default INTEGER NOT NULL DEFAULT (0), canvas_border_description TEXT );")

        // Keyed by customer_id text rather than users._id, with no foreign key, so deleting a user
        // does not remove the matching profile.
        db.execSQL("CREATE TABLE profiles (customer_id TEXT PRIMARY KEY UNIQUE, create_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), modify_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), email TEXT, alter_email TEXT, first_name TEXT, last_name TEXT, avatar_uri TEXT, address_form TEXT," +
                "address_line_1 TEXT, address_line_2 TEXT, address_line_3 TEXT, address_line_4 TEXT, address_line_5 TEXT, area_name TEXT, city TEXT, state_name TEXT, zip TEXT, country_code TEXT, delivery_instructions TEXT, phone_country TEXT, phone_number TEXT, office_phone_number TEXT, home_phone_number TEXT, prefer_country_code TEXT, prefer_country_flag_image TEXT, prefer_currency TEXT, invite_coupon_code TEXT, invite_coupon_value TEXT, credit_balance TEXT, credit_currency_code TEXT, login_source INTEGER,created_on INTEGER, modified_on INTEGER );")

        // uploading starts at 0 and is switched by the product_uploads triggers. lastEdited only
        // gets a value at insert time. Deleting a user cascades to that user's albums, but SQLite
        // enforces foreign keys only on connections where enforcement has been switched on.
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, album_external_id INTEGER UNIQUE, uploaded_uid TEXT, size_id TEXT, cover_id TEXT, paper_id TEXT, ladies_print INTEGER, title TEXT, uploading INTEGER NOT NULL DEFAULT 0, lastEdited INTEGER NOT NULL DEFAULT (strftime('%s','now')), price_increasing_warned INTEGER NOT NULL DEFAULT 0, auto_fill_suggested INTEGER NOT NULL DEFAULT 0, FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // single_print_type is required here as well as on the size and paper rows.
        db.execSQL("CREATE TABLE single_prints (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, single_print_external_id INTEGER UNIQUE, uploaded_uid TEXT, size_id INTEGER, finish_id INTEGER, ladies_print INTEGER, title TEXT, uploading INTEGER NOT NULL DEFAULT 0, lastEdited INTEGER NOT NULL DEFAULT (strftime('%s','now')), single_print_type TEXT NOT NULL, FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        db.execSQL("CREATE TABLE canvases (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, canvas_external_id INTEGER UNIQUE, uploaded_uid TEXT, size_id INTEGER, border_id INTEGER, ladies_print INTEGER, title TEXT DEFAULT '', uploading INTEGER NOT NULL DEFAULT 0, lastEdited INTEGER NOT NULL DEFAULT (strftime('%s','now')), FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);")


        // Each UNIQUE pair is checked on its own, and NULLs never collide. A photo with album_id 5
        // and a given local URI can appear once for album 5. A row whose album_id is NULL is
        // checked only on the pairs whose owner id is set.
        db.execSQL("CREATE TABLE photos (_id INTEGER PRIMARY KEY AUTOINCREMENT, album_id INTEGER, single_print_id INTEGER, canvas_id INTEGER, photo_external_id TEXT, photo_width INTEGER NOT NULL, photo_height INTEGER NOT NULL, photo_local_image_uri TEXT NOT NULL, photo_local_preview_image_uri TEXT NOT NULL, photo_remote_image_uri TEXT NOT NULL, photo_source TEXT NOT NULL, photo_access_token TEXT, origin TEXT NOT NULL, faces_center_x FLOAT, faces_center_y FLOAT, faces_bounding_box_left FLOAT, faces_bounding_box_top FLOAT, faces_bounding_box_right FLOAT, faces_bounding_box_bottom FLOAT, CONSTRAINT unique_photo UNIQUE (album_id, photo_local_image_uri),CONSTRAINT unique_photo UNIQUE (single_print_id, photo_local_image_uri),CONSTRAINT unique_photo UNIQUE (canvas_id, photo_local_image_uri),FOREIGN KEY (album_id) REFERENCES albums(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (single_print_id) REFERENCES single_prints(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (canvas_id) REFERENCES canvases(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // UNIQUE (album_id, idx) means two pages of one album cannot hold the same idx even
        // briefly. Swapping pages 0 and 1 one row at a time needs a temporary idx such as -1
        // first.
        db.execSQL("CREATE TABLE album_pages (_id INTEGER PRIMARY KEY AUTOINCREMENT, uploaded_uid TEXT, idx INTEGER, album_id INTEGER, layout_external_id INTEGER, background_color INTEGER NOT NULL, CONSTRAINT unique_album_page UNIQUE (album_id, idx),FOREIGN KEY (album_id) REFERENCES albums(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // is_rotated is NOT NULL without a default, so each insert must provide it. quantity may
        // be left NULL.
        db.execSQL("CREATE TABLE single_print_pages (_id INTEGER PRIMARY KEY AUTOINCREMENT, single_print_page_external_id INTEGER, uploaded_uid TEXT, idx INTEGER, single_print_id INTEGER, size_id INTEGER, is_rotated INTEGER NOT NULL, quantity INTEGER, CONSTRAINT unique_single_print_page UNIQUE (single_print_id, idx),FOREIGN KEY (single_print_id) REFERENCES single_prints(_id)ON DELETE CASCADE ON UPDATE CASCADE);")


        // One row per (canvas_id, idx). Deleting the canvas removes its pages.
        db.execSQL("CREATE TABLE canvas_pages (_id INTEGER PRIMARY KEY AUTOINCREMENT, idx INTEGER, canvas_id INTEGER, CONSTRAINT unique_canvas_page UNIQUE (canvas_id, idx),FOREIGN KEY (canvas_id) REFERENCES canvases(_id)ON DELETE CASCADE ON UPDATE CASCADE);")


        // layout_external_id carries no UNIQUE, so the same external layout can be stored more
        // than once.
        db.execSQL("CREATE TABLE album_layouts (_id INTEGER PRIMARY KEY AUTOINCREMENT, layout_external_id INTEGER );")


        // A slot (page, index_in_page) can hold one entry per page type. Deleting a user cascades
        // from users to albums, then album_pages, then these rows. Deleting a photo also removes
        // every placement of it.
        db.execSQL("CREATE TABLE photo_metadatas (_id INTEGER PRIMARY KEY AUTOINCREMENT, photo_id INTEGER, album_page_id INTEGER, single_print_page_id INTEGER, canvas_page_id INTEGER, index_in_page INTEGER, x REAL, y REAL, width REAL, height REAL, angle INTEGER, filter TEXT, flipHorizontally INTEGER, CONSTRAINT unique_album_photo_metadata UNIQUE (album_page_id, index_in_page),CONSTRAINT unique_album_photo_metadata UNIQUE (single_print_page_id, index_in_page),CONSTRAINT unique_album_photo_metadata UNIQUE (canvas_page_id, index_in_page),FOREIGN KEY (album_page_id) REFERENCES album_pages(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (single_print_page_id) REFERENCES single_print_pages(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (canvas_page_id) REFERENCES canvas_pages(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (photo_id) REFERENCES photos(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // sticker_index_in_list defaults to 0. Two stickers inserted on album page 3 without an
        // index both get (3, 0), and the second insert fails.
        db.execSQL("CREATE TABLE sticker_metadatas (_id INTEGER PRIMARY KEY AUTOINCREMENT, sticker_id INTEGER NOT NULL, album_page_id INTEGER, single_print_page_id INTEGER, canvas_page_id INTEGER, left FLOAT, top FLOAT, rotation INTEGER NOT NULL DEFAULT (0), height FLOAT, sticker_index_in_list INTEGER NOT NULL DEFAULT (0), aspect_ratio FLOAT, CONSTRAINT unique_sticker_metadata UNIQUE (album_page_id, sticker_index_in_list),CONSTRAINT unique_sticker_metadata UNIQUE (single_print_page_id, sticker_index_in_list),CONSTRAINT unique_sticker_metadata UNIQUE (canvas_page_id, sticker_index_in_list),FOREIGN KEY (album_page_id) REFERENCES album_pages(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (single_print_page_id) REFERENCES single_print_pages(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (canvas_page_id) REFERENCES canvas_pages(_id)ON DELETE CASCADE ON UPDATE CASCADE);")


        // index_in_list has no default and may be NULL, and rows with a NULL index never conflict
        // under these UNIQUE pairs.
        db.execSQL("CREATE TABLE text_sticker_metadatas (_id INTEGER PRIMARY KEY AUTOINCREMENT, index_in_list INTEGER, album_page_id INTEGER, single_print_page_id INTEGER, canvas_page_id INTEGER, content TEXT, is_fixed INTEGER NOT NULL DEFAULT (0), font_style TEXT, font_color INTEGER, align TEXT, font_size FLOAT, font_name TEXT, left FLOAT, top FLOAT, width FLOAT, height FLOAT, rotation FLOAT, CONSTRAINT unique_text_sticker_metadata UNIQUE (album_page_id, index_in_list),CONSTRAINT unique_text_sticker_metadata UNIQUE (single_print_page_id, index_in_list),CONSTRAINT unique_text_sticker_metadata UNIQUE (canvas_page_id, index_in_list),FOREIGN KEY (album_page_id) REFERENCES album_pages(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (single_print_page_id) REFERENCES single_print_pages(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (canvas_page_id) REFERENCES canvas_pages(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // sort_order is NOT NULL with no default, so every insert must give it. soacb_id is unique
        // but nullable.
        db.execSQL("CREATE TABLE seasonal_offers (_id INTEGER PRIMARY KEY AUTOINCREMENT, soacb_id INTEGER UNIQUE, soacb_large_image TEXT, soacb_small_image TEXT, country_code TEXT, suggest INTEGER NOT NULL DEFAULT (0), enabled INTEGER NOT NULL DEFAULT (0), sort_order INTEGER NOT NULL, deleted INTEGER NOT NULL DEFAULT (0), createdOn TEXT, modifiedOn TEXT, placeInTheApp INTEGER, link TEXT, description TEXT, name TEXT );")
        // The UNIQUE on user_id allows one referral row per user. Deleting the user removes it.
        db.execSQL("CREATE TABLE referral_programs (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, invite_coupon_code TEXT, invite_coupon_value TEXT, credit_balance REAL NOT NULL DEFAULT(15.0), credit_currency_code TEXT, CONSTRAINT unique_referral_program UNIQUE (user_id), FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // external_id is unique when present. Both date columns default to the insert time unless
        // a value is given, and the price columns are TEXT.
        db.execSQL("CREATE TABLE orders (_id INTEGER PRIMARY KEY AUTOINCREMENT, external_id TEXT UNIQUE, user_id INTEGER, currency_code TEXT, coupon_code TEXT, cash_on_delivery INTEGER, validation_number INTEGER, applyCreditBalance INTEGER, status TEXT, price TEXT, price_usd TEXT, shipping_address TEXT, purchased_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), delivered_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), discount_price TEXT, credit_price TEXT, delivery_days INTEGER, delivery_price TEXT, payment_system TEXT, internal_id TEXT, vat_value REAL, cash_on_delivery_price TEXT, FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // SQLite accepts this reference to order_items even though that table is created by the
        // next statement. Deleting an order item removes its options.
        db.execSQL("CREATE TABLE product_options (_id INTEGER PRIMARY KEY AUTOINCREMENT, external_id INTEGER UNIQUE, name TEXT, image TEXT, price TEXT, description TEXT, enable INTEGER, weight TEXT, product_id INTEGER, is_applicable_for_album INTEGER, is_applicable_for_single_print INTEGER, is_applicable_for_canvas INTEGER, FOREIGN KEY (product_id) REFERENCES order_items(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // quantity defaults to 1. price and currency_code must be supplied. Deleting the order or
        // the referenced project removes the item.
        db.execSQL("CREATE TABLE order_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, quantity INTEGER NOT NULL DEFAULT (1), order_id INTEGER, album_id INTEGER, single_print_id INTEGER, canvas_id  INTEGER, price TEXT NOT NULL,currency_code TEXT NOT NULL, CONSTRAINT unique_order_items UNIQUE (album_id, single_print_id, canvas_id),FOREIGN KEY (order_id) REFERENCES orders(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (album_id) REFERENCES albums(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (single_print_id) REFERENCES single_prints(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (canvas_id) REFERENCES canvases(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // Links an option by its external id with no foreign key on it. Each (order_item_id,
        // product_option_external_id) pair can be stored only once, with is_enabled as its flag.
        db.execSQL("CREATE TABLE order_item_product_options (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_item_id INTEGER NOT NULL, product_option_external_id INTEGER NOT NULL, is_enabled INTEGER NOT NULL, CONSTRAINT unique_order_item_product_option UNIQUE (order_item_id, product_option_external_id), FOREIGN KEY (order_item_id) REFERENCES order_items(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // The declared type DATE gives the column NUMERIC affinity in SQLite, so the value stored
        // depends on what the caller writes.
        db.execSQL("CREATE TABLE coupons (_id INTEGER PRIMARY KEY AUTOINCREMENT, coupon_type TEXT, coupon_name TEXT, coupon_code TEXT, coupon_description TEXT, coupon_expiration_date DATE );")

        // coupon_maximum_order may be NULL, while the amount and minimum default to 0.0. Deleting
        // a coupon removes its values.
        db.execSQL("CREATE TABLE coupon_values (_id INTEGER PRIMARY KEY AUTOINCREMENT, currency_code TEXT, coupon_amount REAL NOT NULL DEFAULT (0.0), coupon_minimum_order REAL NOT NULL DEFAULT (0.0), coupon_maximum_order REAL, coupon_id INTEGER, FOREIGN KEY (coupon_id) REFERENCES coupons(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // Prices are stored as TEXT and the VAT rate as REAL. shipping_prices rows hang off these
        // rows.
        db.execSQL("CREATE TABLE shipping_fees (_id INTEGER PRIMARY KEY AUTOINCREMENT, currency_code TEXT, delivery_days INTEGER, fee_days INTEGER, price_express TEXT, price_cod_limit TEXT, price_cod TEXT, courier_name TEXT, country_code TEXT, cod INTEGER, vat_enabled INTEGER, vat_value REAL );")

        // The UNIQUE project ids allow one upload row per album, single print or canvas. status,
        // progress, estimatedDuration, error and error_code have no defaults and must all be
        // supplied on insert. cancelled starts at 0.
        db.execSQL("CREATE TABLE product_uploads (_id INTEGER PRIMARY KEY AUTOINCREMENT, create_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), modify_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), album_id INTEGER UNIQUE, single_print_id INTEGER UNIQUE, canvas_id INTEGER UNIQUE, status TEXT NOT NULL, cancelled INTEGER NOT NULL DEFAULT(0), progress INTEGER NOT NULL, estimatedDuration INTEGER NOT NULL, error TEXT NOT NULL, error_code INTEGER NOT NULL, upload_phase TEXT, FOREIGN KEY (album_id) REFERENCES albums(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (single_print_id) REFERENCES single_prints(_id)ON DELETE CASCADE ON UPDATE CASCADE,FOREIGN KEY (canvas_id) REFERENCES canvases(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // Deleting a shipping fee removes its weight price rows.
        db.execSQL("CREATE TABLE shipping_prices (_id INTEGER PRIMARY KEY AUTOINCREMENT, shipping_fee_id INTEGER, weight TEXT, price TEXT, FOREIGN KEY (shipping_fee_id) REFERENCES shipping_fees(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

        // This has to come after product_uploads is created, since each trigger names that table
        // in its ON clause.
        db.runAll(triggerSql)

        // The pair constraint lets each user record an external id once.
        db.execSQL("CREATE TABLE deleted_orders (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, order_external_id TEXT NOT NULL, CONSTRAINT unique_deleted_order UNIQUE (user_id, order_external_id),FOREIGN KEY (user_id) REFERENCES users(_id)ON DELETE CASCADE ON UPDATE CASCADE);")

    }
}
