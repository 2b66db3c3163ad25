/*
 * Serves a local SQLite database through Android's content-provider interface, where each URI path
 * under one authority names a table of the same name. A static UriMatcher turns the incoming URI
 * into an integer code. Each of query, insert, bulkInsert, update and delete switches on that code
 * to pick the table and the operation allowed for it, and throws IllegalArgumentException for
 * routes it does not handle. Every write runs inside one transaction, which commits only when a
 * branch or an upsert helper marks it successful. A finished write then notifies observers of the
 * request URI, using each method's own rule. Single inserts for several tables go through upsert
 * helpers: they find an existing row by a key column or a set of key columns and update it rather
 * than add a second row.
 */
package com.galtedor.data.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Routes map to fixed tables. A caller's projection, selection, arguments and sort order reach
 * SQLite unchanged, except on the uploads-by-user route, where a projection map qualifies and
 * limits the columns.
 */
@SuppressWarnings("ConstantConditions")
public final class GaltedorProvider extends ContentProvider {

    /**
     * One matcher is shared by every instance and filled once by the static block below. A URI
     * path that was never registered yields UriMatcher.NO_MATCH (-1). No case handles that code,
     * so the URI falls to each method's default branch and throws.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Assigned in onCreate and used by every CRUD method. SQLiteOpenHelper creates or opens the
     * database file lazily, on the first getReadableDatabase or getWritableDatabase call, not when
     * the helper is constructed.
     */
    private GaltedorDatabaseHelper dbHelper;

    // Table path constants
    public static final String COUNTRIES_PATH = "countries";

    /**
     * Each path constant is both the URI segment registered with the matcher and the literal table
     * name handed to setTables, insert, update or delete. Renaming one therefore changes the
     * public URI and the SQL table at the same time. PRODUCT_UPLOADS_BY_USER_ID_PATH is the
     * exception: it only names a route.
     */
    public static final String CURRENCIES_PATH = "currencies";
    public static final String ALBUM_SETTINGS_PATH = "album_settings";
    public static final String ALBUM_SIZES_PATH = "album_sizes";
    public static final String ALBUM_COVERS_PATH = "album_covers";
    public static final String ALBUM_PAPERS_PATH = "album_papers";
    public static final String ALBUM_RELATIVES_PATH = "album_relatives";
    public static final String SINGLE_PRINT_SETTINGS_PATH = "single_print_settings";
    public static final String SINGLE_PRINT_SIZES_PATH = "single_print_sizes";
    public static final String SINGLE_PRINT_PAPERS_PATH = "single_print_papers";
    public static final String CANVAS_SETTINGS_PATH = "canvas_settings";
    public static final String CANVAS_SIZES_PATH = "canvas_sizes";
    public static final String CANVAS_BORDERS_PATH = "canvas_borders";
    /**
     * The three product tables. Their single inserts use upsertRow keyed on album_external_id,
     * single_print_external_id and canvas_external_id. Their bulk inserts use plain insertOrThrow
     * with no conflict handling.
     */
    public static final String ALBUMS_PATH = "albums";
    public static final String SINGLE_PRINTS_PATH = "single_prints";
    public static final String CANVASES_PATH = "canvases";

    public static final String ALBUM_PAGES_PATH = "album_pages";
    public static final String SINGLE_PRINT_PAGES_PATH = "single_print_pages";
    public static final String CANVAS_PAGES_PATH = "canvas_pages";

    public static final String PHOTOS_PATH = "photos";
    public static final String PHOTO_METADATAS_PATH = "photo_metadatas";
    public static final String STICKER_METADATAS_PATH = "sticker_metadatas";
    public static final String STICKER_TEXT_METADATAS_PATH = "text_sticker_metadatas";
    /**
     * Seasonal offers are written only through bulkInsert, where single insert throws. They can be
     * queried and deleted, but update has no case for them and reaches its default branch.
     */
    public static final String SEASONAL_OFFERS_PATH = "seasonal_offers";

    /**
     * Referral programs accept only single inserts, which are upserted on user_id. bulkInsert
     * refuses them explicitly, and update has no case for them.
     */
    public static final String REFERRAL_PROGRAMS_PATH = "referral_programs";

    public static final String USERS_PATH = "users";
    public static final String PROFILES_PATH = "profiles";
    public static final String PRODUCT_UPLOADS_PATH = "product_uploads";
    /**
     * Used only as a route with a numeric user id appended. query resolves it against
     * product_uploads joined to albums and single_prints, so no table of this name is read.
     */
    public static final String PRODUCT_UPLOADS_BY_USER_ID_PATH = "product_uploads_by_user_id";

    public static final String ORDERS_PATH = "orders";
    /**
     * Rows are added one at a time through insertOrFind, keyed on user_id and order_external_id,
     * and can be queried and deleted. bulkInsert and update have no case for this route.
     */
    public static final String DELETED_ORDERS_PATH = "deleted_orders";
    public static final String ORDER_ITEMS_PATH = "order_items";
    public static final String PRODUCT_OPTIONS_PATH = "product_options";
    public static final String COUPONS_PATH = "coupons";
    public static final String COUPON_VALUES_PATH = "coupon_values";
    public static final String SHIPPING_FEES_PATH = "shipping_fees";
    public static final String SHIPPING_PRICES_PATH = "shipping_prices";

    /**
     * Registered with the matcher like the public paths. It names the table of order-item options
     * that insert and bulkInsert upsert on order_item_id plus product_option_external_id.
     */
    private static final String ORDER_ITEM_PRODUCT_OPTIONS_PATH = "order_item_product_options";

    // URI Matcher ID constants
    private static final int COUNTRIES = 1;

    /**
     * Match codes only need to differ from one another and from UriMatcher.NO_MATCH; their numeric
     * order means nothing, because every method compares them by value in a switch. A new code
     * must not reuse any value listed here, or two routes would land in the same switch case.
     */
    private static final int CURRENCIES = 9;
    private static final int ALBUM_SETTINGS = 5;
    private static final int ALBUM_SIZES = 6;
    private static final int ALBUM_COVERS = 10;
    private static final int ALBUM_PAPERS = 11;
    private static final int ALBUM_RELATIVES = 12;
    private static final int SINGLE_PRINT_SETTINGS = 7;
    private static final int SINGLE_PRINT_SIZES = 8;
    private static final int SINGLE_PRINT_PAPERS = 13;
    private static final int CANVAS_SETTINGS = 14;
    private static final int CANVAS_SIZES = 15;
    private static final int CANVAS_BORDERS = 16;
    private static final int ALBUMS = 17;
    private static final int SINGLE_PRINTS = 18;
    private static final int SINGLE_PRINT_BY_ID = 21;
    private static final int CANVASES = 19;

    private static final int ALBUM_PAGES = 20;
    private static final int SINGLE_PRINT_PAGES = 28;
    private static final int CANVAS_PAGES = 29;

    /**
     * The id-suffixed codes are handled only by query, which appends a where clause on _id.
     * insert, bulkInsert, update and delete have no case for them and throw from their default
     * branch.
     */
    private static final int ALBUM_BY_ID = 24;
    private static final int CANVAS_BY_ID = 26;
    private static final int PHOTOS = 22;
    private static final int PHOTO_METADATAS = 23;
    private static final int STICKER_METADATAS = 25;
    private static final int STICKER_TEXT_METADAS = 43;
    private static final int SEASONAL_OFFERS = 27;

    private static final int REFERRAL_PROGRAMS = 30;

    private static final int PRODUCT_UPLOADS = 31;
    private static final int PRODUCT_UPLOADS_BY_ID = 32;
    private static final int PRODUCT_UPLOADS_BY_USER_ID = 33;

    private static final int USERS = 2;
    private static final int USERS_BY_ID = 3;
    private static final int PROFILES = 4;

    private static final int ORDERS = 34;
    private static final int ORDERS_BY_ID = 35;
    private static final int ORDER_ITEMS = 36;
    private static final int ORDER_ITEM_BY_ID = 37;
    private static final int PRODUCT_OPTIONS = 38;
    private static final int COUPONS = 39;
    private static final int COUPON_VALUES = 40;
    private static final int SHIPPING_FEES = 41;
    private static final int SHIPPING_PRICES = 42;

    private static final int ORDER_ITEM_PRODUCT_OPTIONS = 110;
    private static final int DELETED_ORDERS = 120;
    /**
     * Each of these three codes is served only by query. The query selects metadata rows for one
     * single print's pages through a subquery on single_print_pages.
     */
    private static final int PHOTOS_BY_SINGLE_PRINT_ID = 100;
    private static final int STICKER_METADATAS_BY_SINGLE_PRINT_ID = 101;
    private static final int STICKER_TEXT_METADAS_BY_SINGLE_PRINT_ID = 102;

    static {
        // The "#" wildcard matches only a segment made entirely of digits. A path such as users/42
        // gives USERS_BY_ID, while users/abc gives NO_MATCH. The id-based where clauses built in
        // query rely on that digit check.
        uriMatcher.addURI("com.galtedor.provider", COUNTRIES_PATH, COUNTRIES);
        uriMatcher.addURI("com.galtedor.provider", USERS_PATH, USERS);
        uriMatcher.addURI("com.galtedor.provider", USERS_PATH + "/#", USERS_BY_ID);
        uriMatcher.addURI("com.galtedor.provider", CURRENCIES_PATH, CURRENCIES);
        uriMatcher.addURI("com.galtedor.provider", ALBUM_SETTINGS_PATH, ALBUM_SETTINGS);
        uriMatcher.addURI("com.galtedor.provider", ALBUM_SIZES_PATH, ALBUM_SIZES);
        uriMatcher.addURI("com.galtedor.provider", ALBUM_COVERS_PATH, ALBUM_COVERS);
        uriMatcher.addURI("com.galtedor.provider", ALBUM_PAPERS_PATH, ALBUM_PAPERS);
        uriMatcher.addURI("com.galtedor.provider", ALBUM_RELATIVES_PATH, ALBUM_RELATIVES);
        uriMatcher.addURI("com.galtedor.provider", SINGLE_PRINT_SETTINGS_PATH, SINGLE_PRINT_SETTINGS);
        uriMatcher.addURI("com.galtedor.provider", SINGLE_PRINT_SIZES_PATH, SINGLE_PRINT_SIZES);
        uriMatcher.addURI("com.galtedor.provider", SINGLE_PRINT_PAPERS_PATH, SINGLE_PRINT_PAPERS);
        uriMatcher.addURI("com.galtedor.provider", CANVAS_SETTINGS_PATH, CANVAS_SETTINGS);
        uriMatcher.addURI("com.galtedor.provider", CANVAS_SIZES_PATH, CANVAS_SIZES);
        uriMatcher.addURI("com.galtedor.provider", CANVAS_BORDERS_PATH, CANVAS_BORDERS);
        uriMatcher.addURI("com.galtedor.provider", ALBUMS_PATH, ALBUMS);
        uriMatcher.addURI("com.galtedor.provider", ALBUMS_PATH + "/#", ALBUM_BY_ID);
        uriMatcher.addURI("com.galtedor.provider", SINGLE_PRINTS_PATH, SINGLE_PRINTS);
        uriMatcher.addURI("com.galtedor.provider", SINGLE_PRINTS_PATH + "/#", SINGLE_PRINT_BY_ID);
        uriMatcher.addURI("com.galtedor.provider", CANVASES_PATH, CANVASES);
        uriMatcher.addURI("com.galtedor.provider", CANVASES_PATH + "/#", CANVAS_BY_ID);
        uriMatcher.addURI("com.galtedor.provider", PROFILES_PATH, PROFILES);
        uriMatcher.addURI("com.galtedor.provider", STICKER_METADATAS_PATH, STICKER_METADATAS);
        uriMatcher.addURI("com.galtedor.provider", STICKER_TEXT_METADATAS_PATH, STICKER_TEXT_METADAS);
        uriMatcher.addURI("com.galtedor.provider", ALBUM_PAGES_PATH, ALBUM_PAGES);
        uriMatcher.addURI("com.galtedor.provider", SINGLE_PRINT_PAGES_PATH, SINGLE_PRINT_PAGES);
        uriMatcher.addURI("com.galtedor.provider", CANVAS_PAGES_PATH, CANVAS_PAGES);
        uriMatcher.addURI("com.galtedor.provider", PHOTOS_PATH, PHOTOS);
        uriMatcher.addURI("com.galtedor.provider", PHOTO_METADATAS_PATH, PHOTO_METADATAS);
        uriMatcher.addURI("com.galtedor.provider", SEASONAL_OFFERS_PATH, SEASONAL_OFFERS);
        uriMatcher.addURI("com.galtedor.provider", REFERRAL_PROGRAMS_PATH, REFERRAL_PROGRAMS);

        uriMatcher.addURI("com.galtedor.provider", PRODUCT_UPLOADS_PATH, PRODUCT_UPLOADS);
        uriMatcher.addURI("com.galtedor.provider", PRODUCT_UPLOADS_PATH + "/#", PRODUCT_UPLOADS_BY_ID);
        // The number in this route is a user id, not an upload row id. query compares it with the
        // user_id of the album and single print that an upload links to.
        uriMatcher.addURI("com.galtedor.provider", PRODUCT_UPLOADS_BY_USER_ID_PATH + "/#", PRODUCT_UPLOADS_BY_USER_ID);

        // these two registrations are overridden by the ones that follow
        uriMatcher.addURI("com.galtedor.provider", ORDERS_PATH, PRODUCT_OPTIONS);
        uriMatcher.addURI("com.galtedor.provider", ORDER_ITEMS_PATH, PRODUCT_OPTIONS);
        // After these calls, the orders path resolves to ORDERS and order_items to ORDER_ITEMS.
        // PRODUCT_OPTIONS is then reached only through the product_options path registered below.
        uriMatcher.addURI("com.galtedor.provider", ORDERS_PATH, ORDERS);
        uriMatcher.addURI("com.galtedor.provider", ORDERS_PATH + "/#", ORDERS_BY_ID);
        uriMatcher.addURI("com.galtedor.provider", ORDER_ITEMS_PATH, ORDER_ITEMS);
        uriMatcher.addURI("com.galtedor.provider", ORDER_ITEMS_PATH + "/#", ORDER_ITEM_BY_ID);
        uriMatcher.addURI("com.galtedor.provider", PRODUCT_OPTIONS_PATH, PRODUCT_OPTIONS);
        uriMatcher.addURI("com.galtedor.provider", COUPONS_PATH, COUPONS);
        uriMatcher.addURI("com.galtedor.provider", COUPON_VALUES_PATH, COUPON_VALUES);
        uriMatcher.addURI("com.galtedor.provider", SHIPPING_FEES_PATH, SHIPPING_FEES);
        uriMatcher.addURI("com.galtedor.provider", SHIPPING_PRICES_PATH, SHIPPING_PRICES);

        // Three-segment routes such as photo_metadatas/single_print/7. The literal single_print
        // segment must match exactly, and the last segment must be digits.
        uriMatcher.addURI("com.galtedor.provider", PHOTO_METADATAS_PATH + "/single_print/#", PHOTOS_BY_SINGLE_PRINT_ID);
        uriMatcher.addURI("com.galtedor.provider", STICKER_METADATAS_PATH + "/single_print/#", STICKER_METADATAS_BY_SINGLE_PRINT_ID);
        uriMatcher.addURI("com.galtedor.provider", STICKER_TEXT_METADATAS_PATH + "/single_print/#", STICKER_TEXT_METADAS_BY_SINGLE_PRINT_ID);
        uriMatcher.addURI("com.galtedor.provider", ORDER_ITEM_PRODUCT_OPTIONS_PATH, ORDER_ITEM_PRODUCT_OPTIONS);
        uriMatcher.addURI("com.galtedor.provider", DELETED_ORDERS_PATH, DELETED_ORDERS);
    }

    @Override
    public boolean onCreate() {
        // The platform attaches the context before calling onCreate, so getContext() is available
        // here. No database work happens at this point; the file is opened on the first CRUD call.
        // Returning true reports a successful start.
        dbHelper = new GaltedorDatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI, so ContentResolver.getType yields null for every
        // route of this provider.
        return null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A fresh builder on each call keeps per-route settings, such as the projection map and
        // appended where clause, from carrying over between queries. SQLiteOpenHelper may hand
        // back the writable connection even from getReadableDatabase.
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Each case sets only the table and, for id or user routes, a fixed where clause.
        // appendWhere wraps that text in parentheses and ANDs it with the caller's selection. For
        // example, the path users/42 with selection "name = ?" queries users WHERE (_id = 42) AND
        // (name = ?).
        switch (uriMatcher.match(uri)) {
            case COUNTRIES:
                sqLiteQueryBuilder.setTables(COUNTRIES_PATH);
                break;
            case USERS:
                sqLiteQueryBuilder.setTables(USERS_PATH);
                break;
            case USERS_BY_ID:
                sqLiteQueryBuilder.setTables(USERS_PATH);
                // The last segment is digits only because "#" matched it. The concatenated text is
                // therefore a plain integer comparison such as _id = 42.
                sqLiteQueryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case CURRENCIES:
                sqLiteQueryBuilder.setTables(CURRENCIES_PATH);
                break;
            case SINGLE_PRINT_SETTINGS:
                sqLiteQueryBuilder.setTables(SINGLE_PRINT_SETTINGS_PATH);
                break;
            case SINGLE_PRINT_SIZES:
                sqLiteQueryBuilder.setTables(SINGLE_PRINT_SIZES_PATH);
                break;
            case CANVAS_SETTINGS:
                sqLiteQueryBuilder.setTables(CANVAS_SETTINGS_PATH);
                break;
            case CANVAS_SIZES:
                sqLiteQueryBuilder.setTables(CANVAS_SIZES_PATH);
                break;
            case CANVAS_BORDERS:
                sqLiteQueryBuilder.setTables(CANVAS_BORDERS_PATH);
                break;
            case ALBUM_SETTINGS:
                sqLiteQueryBuilder.setTables(ALBUM_SETTINGS_PATH);
                break;
            case ALBUM_SIZES:
                sqLiteQueryBuilder.setTables(ALBUM_SIZES_PATH);
                break;
            case ALBUM_COVERS:
                sqLiteQueryBuilder.setTables(ALBUM_COVERS_PATH);
                break;
            case ALBUM_RELATIVES:
                sqLiteQueryBuilder.setTables(ALBUM_RELATIVES_PATH);
                break;
            case ALBUM_PAPERS:
                sqLiteQueryBuilder.setTables(ALBUM_PAPERS_PATH);
                break;
            case SINGLE_PRINT_PAPERS:
                sqLiteQueryBuilder.setTables(SINGLE_PRINT_PAPERS_PATH);
                break;
            case ALBUMS:
                sqLiteQueryBuilder.setTables(ALBUMS_PATH);
                break;
            case ALBUM_BY_ID:
                sqLiteQueryBuilder.setTables(ALBUMS_PATH);
                sqLiteQueryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case ALBUM_PAGES:
                sqLiteQueryBuilder.setTables(ALBUM_PAGES_PATH);
                break;
            case CANVAS_PAGES:
                sqLiteQueryBuilder.setTables(CANVAS_PAGES_PATH);
                break;
            case SINGLE_PRINT_PAGES:
                sqLiteQueryBuilder.setTables(SINGLE_PRINT_PAGES_PATH);
                break;
            case STICKER_TEXT_METADAS:
                sqLiteQueryBuilder.setTables(STICKER_TEXT_METADATAS_PATH);
                break;
            case CANVASES:
                sqLiteQueryBuilder.setTables(CANVASES_PATH);
                break;
            case CANVAS_BY_ID:
                sqLiteQueryBuilder.setTables(CANVASES_PATH);
                sqLiteQueryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case SINGLE_PRINTS:
                sqLiteQueryBuilder.setTables(SINGLE_PRINTS_PATH);
                break;
            case SINGLE_PRINT_BY_ID:
                sqLiteQueryBuilder.setTables(SINGLE_PRINTS_PATH);
                sqLiteQueryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case PROFILES:
                sqLiteQueryBuilder.setTables(PROFILES_PATH);
                break;
            case PHOTOS:
                sqLiteQueryBuilder.setTables(PHOTOS_PATH);
                break;
            case PHOTO_METADATAS:
                sqLiteQueryBuilder.setTables(PHOTO_METADATAS_PATH);
                break;
            case STICKER_METADATAS:
                sqLiteQueryBuilder.setTables(STICKER_METADATAS_PATH);
                break;
            case PHOTOS_BY_SINGLE_PRINT_ID:
                // The last segment is the single print id from the photo_metadatas/single_print/#
                // route. For 7, the clause keeps metadata rows whose single_print_page_id is one
                // of the _id values in single_print_pages with single_print_id = 7.
                String photoId = uri.getLastPathSegment();
                sqLiteQueryBuilder.setTables(PHOTO_METADATAS_PATH);
                sqLiteQueryBuilder.appendWhere("single_print_page_id IN (SELECT _id FROM single_print_pages WHERE single_print_id = " + photoId + ")");
                break;
            case STICKER_METADATAS_BY_SINGLE_PRINT_ID:
                // Same subquery as the photo route, applied to image sticker rows. It filters by
                // the single print id taken from the last segment.
                String stickerId = uri.getLastPathSegment();
                sqLiteQueryBuilder.setTables(STICKER_METADATAS_PATH);
                sqLiteQueryBuilder.appendWhere("single_print_page_id IN (SELECT _id FROM single_print_pages WHERE single_print_id = " + stickerId + ")");
                break;
            case STICKER_TEXT_METADAS_BY_SINGLE_PRINT_ID:
                // Same subquery again, applied to the text sticker table.
                String stickerTextId = uri.getLastPathSegment();
                sqLiteQueryBuilder.setTables(STICKER_TEXT_METADATAS_PATH);
                sqLiteQueryBuilder.appendWhere("single_print_page_id IN (SELECT _id FROM single_print_pages WHERE single_print_id = " + stickerTextId + ")");
                break;
            case SEASONAL_OFFERS:
                sqLiteQueryBuilder.setTables(SEASONAL_OFFERS_PATH);
                break;
            case REFERRAL_PROGRAMS:
                sqLiteQueryBuilder.setTables(REFERRAL_PROGRAMS_PATH);
                break;
            case PRODUCT_UPLOADS:
                sqLiteQueryBuilder.setTables(PRODUCT_UPLOADS_PATH);
                break;
            case PRODUCT_UPLOADS_BY_ID:
                sqLiteQueryBuilder.setTables(PRODUCT_UPLOADS_PATH);
                sqLiteQueryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case PRODUCT_UPLOADS_BY_USER_ID:
                String lastPathSegment = uri.getLastPathSegment();
                // The projection map rewrites each requested column into its
                // product_uploads-qualified form. This keeps names like _id apart from the same
                // columns in the joined tables. With a map set, a requested column missing from it
                // makes the builder throw IllegalArgumentException. A null projection selects
                // every mapped column, so rows carry only product_uploads fields.
                Map<String, String> projectionMap = new HashMap<>();
                projectionMap.put("_id", "product_uploads._id");
                projectionMap.put("modify_date", "product_uploads.modify_date");
                projectionMap.put("album_id", "product_uploads.album_id");
                projectionMap.put("single_print_id", "product_uploads.single_print_id");
                projectionMap.put("canvas_id", "product_uploads.canvas_id");
                projectionMap.put("status", "product_uploads.status");
                projectionMap.put("cancelled", "product_uploads.cancelled");
                projectionMap.put("progress", "product_uploads.progress");
                projectionMap.put("estimatedDuration", "product_uploads.estimatedDuration");
                projectionMap.put("error", "product_uploads.error");
                projectionMap.put("error_code", "product_uploads.error_code");
                projectionMap.put("upload_phase", "product_uploads.upload_phase");
                sqLiteQueryBuilder.setProjectionMap(projectionMap);
                // Both joins are LEFT, so an upload keeps its row even when album_id or
                // single_print_id is null or points at no row. The ALBUM and SINGLEPRINT aliases
                // are the names the where clause below refers to.
                sqLiteQueryBuilder.setTables(PRODUCT_UPLOADS_PATH + " LEFT JOIN " + ALBUMS_PATH + " ALBUM ON " + PRODUCT_UPLOADS_PATH + ".album_id=ALBUM._id LEFT JOIN " + SINGLE_PRINTS_PATH + " SINGLEPRINT ON " + PRODUCT_UPLOADS_PATH + ".single_print_id=SINGLEPRINT._id");
                // Because appendWhere parenthesises this text, the OR stays grouped when a caller
                // selection is ANDed on. For user 7, the result holds uploads whose joined album
                // or single print has user_id = 7.
                sqLiteQueryBuilder.appendWhere("ALBUM.user_id = " + lastPathSegment + " OR SINGLEPRINT.user_id = " + lastPathSegment);
                break;

            case ORDERS:
                sqLiteQueryBuilder.setTables(ORDERS_PATH);
                break;
            case ORDERS_BY_ID:
                sqLiteQueryBuilder.setTables(ORDERS_PATH);
                sqLiteQueryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case ORDER_ITEMS:
                sqLiteQueryBuilder.setTables(ORDER_ITEMS_PATH);
                break;
            case ORDER_ITEM_BY_ID:
                sqLiteQueryBuilder.setTables(ORDER_ITEMS_PATH);
                sqLiteQueryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case ORDER_ITEM_PRODUCT_OPTIONS:
                sqLiteQueryBuilder.setTables(ORDER_ITEM_PRODUCT_OPTIONS_PATH);
                break;
            case DELETED_ORDERS:
                sqLiteQueryBuilder.setTables(DELETED_ORDERS_PATH);
                break;
            case PRODUCT_OPTIONS:
                sqLiteQueryBuilder.setTables(PRODUCT_OPTIONS_PATH);
                break;
            case COUPONS:
                sqLiteQueryBuilder.setTables(COUPONS_PATH);
                break;
            case COUPON_VALUES:
                sqLiteQueryBuilder.setTables(COUPON_VALUES_PATH);
                break;
            case SHIPPING_FEES:
                sqLiteQueryBuilder.setTables(SHIPPING_FEES_PATH);
                break;
            case SHIPPING_PRICES:
                sqLiteQueryBuilder.setTables(SHIPPING_PRICES_PATH);
                break;

            default:
                throw new IllegalArgumentException(String.format("Unsupported URI: %s", uri.toString()));
        }
        // groupBy and having are always passed as null, so no route aggregates. The notification
        // URI lets the cursor hear later notifyChange calls on the request URI, such as those the
        // write methods below issue.
        Cursor cursor = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            cursor.setNotificationUri(requireContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Queries and writes need a resolver to register or send change notifications. A null context,
     * as before the provider is attached, raises IllegalStateException here rather than a
     * NullPointerException further down.
     */
    private ContentResolver requireContentResolver() {
        if (getContext() == null) {
            throw new IllegalStateException("Context is null");
        }
        return getContext().getContentResolver();
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Each branch either throws or assigns id. A throw leaves the transaction unmarked, and
        // endTransaction in finally rolls it back. Direct inserts mark success themselves, while
        // upsertRow and upsertWithKeys mark it inside. No branch may mark it again after them,
        // because the platform throws IllegalStateException when a transaction is marked
        // successful twice.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        long id;
        try {
            sqLiteDatabase.beginTransaction();
            switch (uriMatcher.match(uri)) {
                case COUNTRIES:
                    // Tables loaded as whole lists accept only bulkInsert. The exception leaves
                    // insert before any notification, and the transaction holds no work to roll
                    // back.
                    throw new IllegalArgumentException("For countries only bulk insert is supported");
                case USERS:
                    // If the insert of a user is ignored because of a conflict, upsertRow finds
                    // the existing row by _id or customer_id and updates it with these values.
                    id = upsertRow(sqLiteDatabase, values, USERS_PATH, "_id", "customer_id");
                    break;
                case CURRENCIES:
                    throw new IllegalArgumentException("For currencies only bulk insert is supported");
                case SINGLE_PRINT_SETTINGS:
                    // insertOrThrow raises SQLException on failure, so the success mark is reached
                    // only after a row was written. On a throw, the finally block rolls the
                    // transaction back.
                    id = sqLiteDatabase.insertOrThrow(SINGLE_PRINT_SETTINGS_PATH, null, values);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINT_SIZES:
                    throw new IllegalArgumentException("For single_print_sizes only bulk insert is supported");
                case CANVAS_SETTINGS:
                    id = sqLiteDatabase.insertOrThrow(CANVAS_SETTINGS_PATH, null, values);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CANVAS_SIZES:
                    throw new IllegalArgumentException("For canvas_sizes only bulk insert is supported");
                case CANVAS_BORDERS:
                    throw new IllegalArgumentException("For canvas_borders only bulk insert is supported");
                case ALBUM_SETTINGS:
                    id = sqLiteDatabase.insertOrThrow(ALBUM_SETTINGS_PATH, null, values);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_SIZES:
                    throw new IllegalArgumentException("For album_sizes only bulk insert is supported");
                case ALBUM_COVERS:
                    throw new IllegalArgumentException("For album_covers only bulk insert is supported");
                case ALBUM_RELATIVES:
                    throw new IllegalArgumentException("For album_relatives only bulk insert is supported");
                case ALBUM_PAPERS:
                    throw new IllegalArgumentException("For album_papers only bulk insert is supported");
                case SINGLE_PRINT_PAPERS:
                    throw new IllegalArgumentException("For single_print_papers only bulk insert is supported");
                case ALBUMS:
                    id = upsertRow(sqLiteDatabase, values, ALBUMS_PATH, "_id", "album_external_id");
                    break;
                case ALBUM_PAGES:
                    // Pages are matched on their parent id together with idx. Inserting page idx 2
                    // of album 5 again therefore updates that page instead of adding another. A
                    // key left out of values narrows the match to the remaining keys.
                    id = upsertWithKeys(sqLiteDatabase, ALBUM_PAGES_PATH, "_id", Arrays.asList("album_id", "idx"), values);
                    break;
                case SINGLE_PRINT_PAGES:
                    id = upsertWithKeys(sqLiteDatabase, SINGLE_PRINT_PAGES_PATH, "_id", Arrays.asList("single_print_id", "idx"), values);
                    break;
                case CANVAS_PAGES:
                    id = upsertWithKeys(sqLiteDatabase, CANVAS_PAGES_PATH, "_id", Arrays.asList("canvas_id", "idx"), values);
                    break;
                case SINGLE_PRINTS:
                    id = upsertRow(sqLiteDatabase, values, SINGLE_PRINTS_PATH, "_id", "single_print_external_id");
                    break;
                case CANVASES:
                    id = upsertRow(sqLiteDatabase, values, CANVASES_PATH, "_id", "canvas_external_id");
                    break;
                case PROFILES:
                    // CONFLICT_REPLACE deletes a conflicting row before inserting, so the id
                    // returned can differ from the old row's id when _id is not supplied. A result
                    // of -1 leaves the transaction unmarked, so it rolls back and no notification
                    // is sent.
                    id = sqLiteDatabase.insertWithOnConflict(PROFILES_PATH, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    if (-1 != id) {
                        sqLiteDatabase.setTransactionSuccessful();
                    }
                    break;
                case PRODUCT_UPLOADS:
                    id = sqLiteDatabase.insertOrThrow(PRODUCT_UPLOADS_PATH, null, values);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case PHOTOS:
                    // A photo is matched by whichever of its owner ids and image URI are present.
                    // With album_id 3 and photo_local_image_uri "a.jpg" only, the lookup is WHERE
                    // album_id = ? AND photo_local_image_uri = ?, with arguments 3 and a.jpg.
                    String[] photoKey = new String[]{"album_id", "single_print_id", "canvas_id", "photo_local_image_uri"};
                    id = upsertWithKeys(sqLiteDatabase, PHOTOS_PATH, "_id", Arrays.asList(photoKey), values);
                    break;
                case PHOTO_METADATAS:
                    // Photo metadata is matched by its page id under whichever product owns it,
                    // plus its position in the page. Callers normally fill one of the three page
                    // ids, and an absent one drops out of the match.
                    String[] photoMetaDataKey = new String[]{"album_page_id", "canvas_page_id", "single_print_page_id", "index_in_page"};
                    id = upsertWithKeys(sqLiteDatabase, PHOTO_METADATAS_PATH, "_id", Arrays.asList(photoMetaDataKey), values);
                    break;
                case PRODUCT_OPTIONS:
                    id = sqLiteDatabase.insertOrThrow(PRODUCT_OPTIONS_PATH, null, values);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case COUPONS:
                    id = sqLiteDatabase.insertOrThrow(COUPONS_PATH, null, values);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case COUPON_VALUES:
                    id = sqLiteDatabase.insertOrThrow(COUPON_VALUES_PATH, null, values);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SHIPPING_FEES:
                    id = sqLiteDatabase.insertOrThrow(SHIPPING_FEES_PATH, null, values);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SHIPPING_PRICES:
                    id = sqLiteDatabase.insertOrThrow(SHIPPING_PRICES_PATH, null, values);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case STICKER_TEXT_METADAS:
                    // Text stickers key on index_in_list, while image stickers below key on
                    // sticker_index_in_list. Callers must fill the column named here, since a key
                    // absent from values is skipped and the match widens to the other keys.
                    String[] stickerTextMetaDataKey = new String[]{"album_page_id", "canvas_page_id", "single_print_page_id", "index_in_list"};
                    id = upsertWithKeys(sqLiteDatabase, STICKER_TEXT_METADATAS_PATH, "_id", Arrays.asList(stickerTextMetaDataKey), values);
                    break;
                case STICKER_METADATAS:
                    String[] stickerMetaDataKey = new String[]{"album_page_id", "canvas_page_id", "single_print_page_id", "sticker_index_in_list"};
                    id = upsertWithKeys(sqLiteDatabase, STICKER_METADATAS_PATH, "_id", Arrays.asList(stickerMetaDataKey), values);
                    break;
                case SEASONAL_OFFERS:
                    throw new IllegalArgumentException("For seasonal_offers only bulk insert is supported");
                case REFERRAL_PROGRAMS:
                    // Keyed on user_id: a conflicting insert becomes an update of the row whose
                    // user_id equals the value given.
                    id = upsertRow(sqLiteDatabase, values, REFERRAL_PROGRAMS_PATH, "_id", "user_id");
                    break;
                case ORDERS:
                    // Orders are keyed on external_id, so an order that is already stored is
                    // refreshed rather than duplicated when its insert conflicts.
                    id = upsertRow(sqLiteDatabase, values, ORDERS_PATH, "_id", "external_id");
                    break;
                case DELETED_ORDERS:
                    String[] deletedOrdersKey = new String[]{"user_id", "order_external_id"};
                    // The branch relies only on the helper's return value and marks success for
                    // any id other than -1. The helper runs inside the transaction opened above.
                    id = DbExtensionsKt.insertOrFind(sqLiteDatabase, DELETED_ORDERS_PATH, "_id",
                            Arrays.asList(deletedOrdersKey), values);
                    if (-1 != id) {
                        sqLiteDatabase.setTransactionSuccessful();
                    }
                    break;
                case ORDER_ITEMS:
                    id = sqLiteDatabase.insertOrThrow(ORDER_ITEMS_PATH, null, values);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ORDER_ITEM_PRODUCT_OPTIONS:
                    String[] orderItemProductPriceKey = new String[]{"order_item_id", "product_option_external_id"};
                    // Same pattern as for deleted orders. The helper receives the key columns as
                    // an array, and the transaction is marked only for a returned id other than
                    // -1.
                    id = DbExtensionsKt.upsertByColumnArray(sqLiteDatabase,
                            ORDER_ITEM_PRODUCT_OPTIONS_PATH, "_id",
                            orderItemProductPriceKey, values);
                    if (-1 != id) {
                        sqLiteDatabase.setTransactionSuccessful();
                    }
                    break;
                default:
                    throw new IllegalArgumentException(String.format("Unsupported URI: %s", uri));
            }
        } finally {
            sqLiteDatabase.endTransaction();
        }
        // Only a written or found row triggers notification. With id -1 the caller still gets a
        // URI, with -1 appended, so for example the orders path becomes orders/-1.
        if (-1 != id) {
            requireContentResolver().notifyChange(uri, null);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        // One transaction covers the whole array. A row that fails in any explicit loop throws out
        // of the method, rolling back every row before it, so no count or notification is
        // produced.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Set only by the seasonal-offers branch, which notifies whatever the count comparison at
        // the end would decide.
        boolean customNotification = false;
        int count = 0;
        try {
            sqLiteDatabase.beginTransaction();
            switch (uriMatcher.match(uri)) {
                case COUNTRIES:
                    // The success mark follows the loop, so it is reached only after every row has
                    // been inserted.
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(COUNTRIES_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CURRENCIES:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(CURRENCIES_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINT_SIZES:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(SINGLE_PRINT_SIZES_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CANVAS_SIZES:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(CANVAS_SIZES_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CANVAS_BORDERS:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(CANVAS_BORDERS_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_SIZES:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(ALBUM_SIZES_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_COVERS:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(ALBUM_COVERS_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_RELATIVES:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(ALBUM_RELATIVES_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_PAPERS:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(ALBUM_PAPERS_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINT_PAPERS:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(SINGLE_PRINT_PAPERS_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CANVAS_SETTINGS:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(CANVAS_SETTINGS_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUMS:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(ALBUMS_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINTS:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(SINGLE_PRINTS_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;

                case CANVASES:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(CANVASES_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case REFERRAL_PROGRAMS:
                    // Referral rows go through the upsert in insert, so batch loading is refused
                    // before any write.
                    throw new IllegalArgumentException("For referral_programs only (single)insert is supported");
                case ALBUM_PAGES:
                    // This branch does not mark the transaction successful itself, so whether
                    // these rows commit depends on the helper. count is set to the array length
                    // whatever the helper does.
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, ALBUM_PAGES_PATH);
                    count = values.length;
                    break;
                case CANVAS_PAGES:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, CANVAS_PAGES_PATH);
                    count = values.length;
                    break;
                case SINGLE_PRINT_PAGES:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, SINGLE_PRINT_PAGES_PATH);
                    count = values.length;
                    break;
                case STICKER_TEXT_METADAS:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, STICKER_TEXT_METADATAS_PATH);
                    count = values.length;
                    break;
                case PHOTOS:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, PHOTOS_PATH);
                    count = values.length;
                    break;
                case PHOTO_METADATAS:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, PHOTO_METADATAS_PATH);
                    count = values.length;
                    break;
                case STICKER_METADATAS:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, STICKER_METADATAS_PATH);
                    count = values.length;
                    break;
                case ORDERS:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, ORDERS_PATH);
                    count = values.length;
                    break;
                case ORDER_ITEMS:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, ORDER_ITEMS_PATH);
                    count = values.length;
                    break;
                case ORDER_ITEM_PRODUCT_OPTIONS:
                    String[] orderItemProductPriceKey = new String[]{"order_item_id", "product_option_external_id"};
                    // The pair's first value becomes count and its second decides whether the
                    // transaction is marked successful. A count below values.length suppresses the
                    // notification check at the end.
                    final Pair<Integer, Boolean> result = DbExtensionsKt.upsertAllByColumnArray(sqLiteDatabase, ORDER_ITEM_PRODUCT_OPTIONS_PATH, "_id", orderItemProductPriceKey, values);
                    if (result.getSecond()) {
                        sqLiteDatabase.setTransactionSuccessful();
                    }
                    count = result.getFirst();
                    break;
                case PRODUCT_OPTIONS:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, PRODUCT_OPTIONS_PATH);
                    count = values.length;
                    break;
                case COUPONS:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, COUPONS_PATH);
                    count = values.length;
                    break;
                case COUPON_VALUES:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, COUPON_VALUES_PATH);
                    count = values.length;
                    break;
                case SHIPPING_FEES:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, SHIPPING_FEES_PATH);
                    count = values.length;
                    break;
                case SHIPPING_PRICES:
                    DbExtensionsKt.insertAllOrThrow(sqLiteDatabase, values, SHIPPING_PRICES_PATH);
                    count = values.length;
                    break;
                case SEASONAL_OFFERS:
                    for (ContentValues cv : values) {
                        sqLiteDatabase.insertOrThrow(SEASONAL_OFFERS_PATH, null, cv);
                        count++;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    customNotification = true;
                    break;
                default:
                    throw new IllegalArgumentException(String.format("Unsupported URI: %s", uri));
            }
        } finally {
            sqLiteDatabase.endTransaction();
        }
        // An empty array gives count 0, equal to length 0, so it still notifies. A partial count
        // from the order-item options helper does not notify unless customNotification is set.
        if (customNotification || count == values.length) {
            requireContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The caller's selection and arguments go straight to SQLiteDatabase.update, so a null
        // selection updates every row of the table. Several reference tables throw explicitly, and
        // routes with no case, such as the id-suffixed ones, reach the default branch.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        int count;
        try {
            sqLiteDatabase.beginTransaction();
            switch (uriMatcher.match(uri)) {
                case COUNTRIES:
                    throw new IllegalArgumentException(String.format("Unsupported operation for URI: %s", uri.toString()));
                case USERS:
                    // The count is taken before the success mark. An exception from update skips
                    // the mark, and the finally block rolls back.
                    count = sqLiteDatabase.update(USERS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CURRENCIES:
                    throw new IllegalArgumentException(String.format("Unsupported operation for URI: %s", uri.toString()));
                case SINGLE_PRINT_SETTINGS:
                    count = sqLiteDatabase.update(SINGLE_PRINT_SETTINGS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINT_SIZES:
                    throw new IllegalArgumentException(String.format("Unsupported operation for URI: %s", uri.toString()));
                case CANVAS_SETTINGS:
                    count = sqLiteDatabase.update(CANVAS_SETTINGS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_SETTINGS:
                    count = sqLiteDatabase.update(ALBUM_SETTINGS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_SIZES:
                    throw new IllegalArgumentException(String.format("Unsupported operation for URI: %s", uri.toString()));
                case ALBUMS:
                    count = sqLiteDatabase.update(ALBUMS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINTS:
                    count = sqLiteDatabase.update(SINGLE_PRINTS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CANVASES:
                    count = sqLiteDatabase.update(CANVASES_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_PAGES:
                    count = sqLiteDatabase.update(ALBUM_PAGES_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CANVAS_PAGES:
                    count = sqLiteDatabase.update(CANVAS_PAGES_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINT_PAGES:
                    count = sqLiteDatabase.update(SINGLE_PRINT_PAGES_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case STICKER_TEXT_METADAS:
                    count = sqLiteDatabase.update(STICKER_TEXT_METADATAS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case PRODUCT_UPLOADS:
                    count = sqLiteDatabase.update(PRODUCT_UPLOADS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case PHOTOS:
                    count = sqLiteDatabase.update(PHOTOS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case PHOTO_METADATAS:
                    count = sqLiteDatabase.update(PHOTO_METADATAS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case STICKER_METADATAS:
                    count = sqLiteDatabase.update(STICKER_METADATAS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case PRODUCT_OPTIONS:
                    count = sqLiteDatabase.update(PRODUCT_OPTIONS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case COUPONS:
                    count = sqLiteDatabase.update(COUPONS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case COUPON_VALUES:
                    count = sqLiteDatabase.update(COUPON_VALUES_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SHIPPING_FEES:
                    count = sqLiteDatabase.update(SHIPPING_FEES_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SHIPPING_PRICES:
                    count = sqLiteDatabase.update(SHIPPING_PRICES_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ORDERS:
                    count = sqLiteDatabase.update(ORDERS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ORDER_ITEMS:
                    count = sqLiteDatabase.update(ORDER_ITEMS_PATH, values, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;

                default:
                    throw new IllegalArgumentException(String.format("Unsupported URI: %s", uri.toString()));
            }
        } finally {
            sqLiteDatabase.endTransaction();
        }
        // Observers of the request URI hear about an update only when at least one row changed. A
        // zero count returns without notifying.
        if (count > 0) {
            requireContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table and returns how many were removed. USERS
        // refuses deletes explicitly. Routes with no case here, such as profiles and the
        // id-suffixed routes, reach the default branch.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        int count;
        try {
            sqLiteDatabase.beginTransaction();
            int match = uriMatcher.match(uri);
            switch (match) {
                case COUNTRIES:
                    count = sqLiteDatabase.delete(COUNTRIES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case USERS:
                    throw new IllegalArgumentException(String.format("Unsupported operation for URI: %s", uri.toString()));
                case CURRENCIES:
                    count = sqLiteDatabase.delete(CURRENCIES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINT_SETTINGS:
                    count = sqLiteDatabase.delete(SINGLE_PRINT_SETTINGS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINT_SIZES:
                    count = sqLiteDatabase.delete(SINGLE_PRINT_SIZES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CANVAS_SETTINGS:
                    count = sqLiteDatabase.delete(CANVAS_SETTINGS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CANVAS_SIZES:
                    count = sqLiteDatabase.delete(CANVAS_SIZES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CANVAS_BORDERS:
                    count = sqLiteDatabase.delete(CANVAS_BORDERS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_SETTINGS:
                    count = sqLiteDatabase.delete(ALBUM_SETTINGS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_SIZES:
                    count = sqLiteDatabase.delete(ALBUM_SIZES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_COVERS:
                    count = sqLiteDatabase.delete(ALBUM_COVERS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_RELATIVES:
                    count = sqLiteDatabase.delete(ALBUM_RELATIVES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_PAPERS:
                    count = sqLiteDatabase.delete(ALBUM_PAPERS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINT_PAPERS:
                    count = sqLiteDatabase.delete(SINGLE_PRINT_PAPERS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUMS:
                    count = sqLiteDatabase.delete(ALBUMS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINTS:
                    count = sqLiteDatabase.delete(SINGLE_PRINTS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CANVASES:
                    count = sqLiteDatabase.delete(CANVASES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ALBUM_PAGES:
                    count = sqLiteDatabase.delete(ALBUM_PAGES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case CANVAS_PAGES:
                    count = sqLiteDatabase.delete(CANVAS_PAGES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SINGLE_PRINT_PAGES:
                    count = sqLiteDatabase.delete(SINGLE_PRINT_PAGES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case STICKER_TEXT_METADAS:
                    count = sqLiteDatabase.delete(STICKER_TEXT_METADATAS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SEASONAL_OFFERS:
                    count = sqLiteDatabase.delete(SEASONAL_OFFERS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case REFERRAL_PROGRAMS:
                    count = sqLiteDatabase.delete(REFERRAL_PROGRAMS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case PRODUCT_UPLOADS:
                    count = sqLiteDatabase.delete(PRODUCT_UPLOADS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case PHOTOS:
                    count = sqLiteDatabase.delete(PHOTOS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case PHOTO_METADATAS:
                    count = sqLiteDatabase.delete(PHOTO_METADATAS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case STICKER_METADATAS:
                    count = sqLiteDatabase.delete(STICKER_METADATAS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case PRODUCT_OPTIONS:
                    count = sqLiteDatabase.delete(PRODUCT_OPTIONS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case COUPONS:
                    count = sqLiteDatabase.delete(COUPONS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case COUPON_VALUES:
                    count = sqLiteDatabase.delete(COUPON_VALUES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SHIPPING_FEES:
                    count = sqLiteDatabase.delete(SHIPPING_FEES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case SHIPPING_PRICES:
                    count = sqLiteDatabase.delete(SHIPPING_PRICES_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case DELETED_ORDERS:
                    count = sqLiteDatabase.delete(DELETED_ORDERS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ORDERS:
                    count = sqLiteDatabase.delete(ORDERS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                case ORDER_ITEMS:
                    count = sqLiteDatabase.delete(ORDER_ITEMS_PATH, selection, selectionArgs);
                    sqLiteDatabase.setTransactionSuccessful();
                    break;
                default:
                    throw new IllegalArgumentException(String.format("Unsupported URI: %s", uri.toString()));
            }
        } finally {
            sqLiteDatabase.endTransaction();
        }
        // As in update, notification follows only a nonzero count, so deleting from an already
        // empty table stays silent.
        if (count > 0) {
            requireContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Looks up first, then writes. A match on the key columns turns the call into an update of
     * that row. Otherwise the values are inserted with CONFLICT_IGNORE, which yields -1 instead of
     * throwing on a constraint conflict. It marks the caller's open transaction successful for any
     * id other than -1. It must therefore run inside a transaction the caller began, and the
     * caller must not mark it again.
     */
    long upsertWithKeys(SQLiteDatabase db, String tableName, String fieldId, List<String> keys, ContentValues values) {
        long id = findRowIdByColumns(db, values, tableName, fieldId, keys);
        if (-1 == id) {
            id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            // refresh row
            String strFilter = fieldId + " = " + (String.valueOf(id));
            // The id came from the database as a long, so the concatenated filter is a plain
            // numeric clause such as _id = 12. The found id is returned whatever update reports.
            db.update(tableName, values, strFilter, null);
        }
        if (-1 != id) {
            db.setTransactionSuccessful();
        }
        return id;
    }

    /**
     * Inserts first and looks up second. Only when the ignore-on-conflict insert returns -1 does
     * it search for the existing row through findRowId and overwrite it with the same values. If
     * the insert conflicts and the stored row with that customer_id has _id 5, findRowId returns
     * 5, the update runs with _id = 5, and 5 is returned. With no row found, -1 comes back and the
     * transaction stays unmarked.
     */
    long upsertRow(SQLiteDatabase db, ContentValues values, String tableName, String fieldId, String keyField) {
        long id = -1;
        id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (-1 == id) {
            id = findRowId(db, values, tableName, fieldId, keyField);
            if (-1 != id) {
                String strFilter = fieldId + " = " + (String.valueOf(id));
                // The update reuses the full values, so every supplied column, key column
                // included, overwrites the stored row.
                db.update(tableName, values, strFilter, null);
            }
        }
        if (-1 != id) {
            db.setTransactionSuccessful();
        }
        return id;
    }

    /**
     * An _id present in values wins over keyField and is returned without checking that such a row
     * exists. Otherwise the first row whose keyField equals the given value is returned. Any
     * exception is printed and becomes -1. This includes a non-numeric or null _id, which
     * getAsLong returns as null and which then fails on unboxing.
     */
    private long findRowId(SQLiteDatabase db, ContentValues values, String tableName, String fieldId, String keyField) {
        long rowId = -1;
        Cursor rowIdCursor = null;
        try {
            if (values.containsKey(fieldId)) {
                rowId = values.getAsLong(fieldId);
            } else {
                // the key value is bound as an argument rather than spliced into the SQL
                String selectOldDataSql = keyField + " == ?";
                // String.valueOf turns a missing key value into the text "null". The lookup then
                // compares keyField with that text rather than testing IS NULL.
                String[] selectOldDataArgs = new String[]{String.valueOf(values.getAsString(keyField))};
                rowIdCursor = db.query(tableName, new String[]{fieldId}, selectOldDataSql, selectOldDataArgs, null, null, null);
                // Only the first row is read, and its single column is the id. The cursor is
                // closed in finally whether or not a row was found.
                if (rowIdCursor != null && rowIdCursor.moveToFirst()) {
                    rowId = rowIdCursor.getLong(0);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (rowIdCursor != null)
                rowIdCursor.close();
        }
        return rowId;
    }

    /**
     * Builds an AND of key = ? for the usable key columns and returns the id of the first matching
     * row, or -1. With keys album_page_id, canvas_page_id, single_print_page_id and index_in_page,
     * and values single_print_page_id 9 and index_in_page 0, the selection is single_print_page_id
     * = ? AND index_in_page = ?, with arguments 9 and 0.
     */
    private long findRowIdByColumns(SQLiteDatabase db, ContentValues values, String tableName, String fieldId, List<String> keyFields) {
        long rowId = -1;
        Cursor rowIdCursor = null;
        try {
            StringBuilder queryBuilder = new StringBuilder();
            List<String> queryArgs = new ArrayList<>();
            String fieldValue = "";

            // only non-empty key values take part in the match; they are bound as arguments
            for (String key : keyFields) {
                // getAsString converts numbers through toString, so an Integer 0 becomes "0" and
                // still counts as a usable key value.
                fieldValue = values.getAsString(key);
                if (!TextUtils.isEmpty(fieldValue)) {
                    if (queryBuilder.length() > 0) {
                        queryBuilder.append(" AND ");
                    }
                    queryBuilder.append(key).append(" = ?");
                    queryArgs.add(fieldValue);
                }
            }

            String selectOldDataSql = queryBuilder.toString();
            // With no usable key, the method returns -1 without querying, which makes
            // upsertWithKeys insert. The finally block still runs, and with the cursor still null
            // it closes nothing.
            if (selectOldDataSql.isEmpty()) {
                return -1;
            }
            // Arguments are collected in the same order as the placeholders are appended, so the
            // nth ? binds the nth collected value.
            rowIdCursor = db.query(tableName, new String[]{fieldId}, selectOldDataSql, queryArgs.toArray(new String[0]), null, null, null);

            if (rowIdCursor != null && rowIdCursor.moveToFirst()) {
                rowId = rowIdCursor.getLong(0);
            }
        } catch (Throwable t) {
            // Errors are printed and swallowed, so a failing lookup reads as no match and leads
            // upsertWithKeys to attempt an insert.
            t.printStackTrace();
        } finally {
            if (rowIdCursor != null) {
                rowIdCursor.close();
            }
        }
        return rowId;
    }
}
