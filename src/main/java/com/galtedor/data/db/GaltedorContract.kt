/*
 * Builds the content Uris that callers pass to a ContentResolver, as constants grouped in one
 * nested object per table. Every Uri is BASE_CONTENT_URI with a path appended by uriFor, so a
 * change to AUTHORITY moves all of them at once. Many objects name their Uri after the table, such
 * as ALBUMS, PHOTOS or ORDERS, and not CONTENT_URI. The objects at the end hold no new Uris: they
 * give existing ones further names, so one Uri instance is reachable through several constants.
 * AlbumLayouts has a table name but no Uri.
 */
package com.galtedor.data.db

import android.net.Uri

/**
 * Content Uris of GaltedorProvider, one nested object per table of SchemaCreator. Each path is the
 * table name the provider matches (its *_PATH constants), under the authority
 * com.galtedor.provider.
 */
object GaltedorContract {

    /**
     * BASE_CONTENT_URI is parsed from this value, so it becomes the host part of every Uri below.
     * As a const it can also be used in annotations and in when branches.
     */
    const val AUTHORITY = "com.galtedor.provider"

    @JvmField
    val BASE_CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY")

    private fun uriFor(path: String): Uri = BASE_CONTENT_URI.buildUpon().appendEncodedPath(path).build()

    object CountriesTable {
        const val TABLE_NAME = "countries"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)

        /** The columns toCountryInfo reads. */
        @JvmField val COUNTRIES_COLUMNS = arrayOf(
            "code", "name", "printable_name", "iso3", "calling_code", "min_phone_length",
            "max_phone_length", "currency_code", "flag_image", "address_form"
        )
    }

    object CurrenciesTable {
        const val TABLE_NAME = "currencies"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)

        /** The columns toCurrencyInfo reads. */
        @JvmField val ALL_COLUMNS = arrayOf("currency_code", "title", "country", "flag")
    }

    object Users {
        const val TABLE_NAME = "users"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object UserProfiles {
        const val TABLE_NAME = "profiles"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object AlbumSettingsTable {
        const val TABLE_NAME = "album_settings"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object AlbumSizesTable {
        const val TABLE_NAME = "album_sizes"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object AlbumCoversTable {
        const val TABLE_NAME = "album_covers"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object AlbumPapersTable {
        const val TABLE_NAME = "album_papers"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object AlbumRelativesTable {
        const val TABLE_NAME = "album_relatives"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object SinglePrintSettingsTable {
        const val TABLE_NAME = "single_print_settings"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object SinglePrintSizesTable {
        const val TABLE_NAME = "single_print_sizes"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object SinglePrintPapersTable {
        const val TABLE_NAME = "single_print_papers"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object CanvasSettingsTable {
        const val TABLE_NAME = "canvas_settings"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object CanvasSizesTable {
        const val TABLE_NAME = "canvas_sizes"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object CanvasBordersTable {
        const val TABLE_NAME = "canvas_borders"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object ShippingFeesTable {
        const val TABLE_NAME = "shipping_fees"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object ShippingPricesTable {
        const val TABLE_NAME = "shipping_prices"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    /**
     * PRODUCT_OPTIONS is the same Uri instance as CONTENT_URI, so either name gives the same
     * content.
     */
    object ProductOptionsTable {
        const val TABLE_NAME = "product_options"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
        @JvmField val PRODUCT_OPTIONS = CONTENT_URI
    }

    object Coupons {
        const val TABLE_NAME = "coupons"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object CouponValues {
        const val TABLE_NAME = "coupon_values"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object SeasonalOffers {
        const val TABLE_NAME = "seasonal_offers"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    object ReferralProgram {
        const val TABLE_NAME = "referral_programs"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    /**
     * From this object on, each Uri has a name of its own and not CONTENT_URI, so callers have to
     * use these names.
     */
    object Albums {
        const val TABLE_NAME = "albums"
        @JvmField val ALBUMS = uriFor(TABLE_NAME)
    }

    object SinglePrints {
        const val TABLE_NAME = "single_prints"
        @JvmField val SINGLE_PRINTS = uriFor(TABLE_NAME)
    }

    object Canvases {
        const val TABLE_NAME = "canvases"
        @JvmField val CANVASES = uriFor(TABLE_NAME)
    }

    object AlbumPages {
        const val TABLE_NAME = "album_pages"
        @JvmField val PAGES = uriFor(TABLE_NAME)
    }

    object SinglePrintPages {
        const val TABLE_NAME = "single_print_pages"
        @JvmField val SP_PAGES = uriFor(TABLE_NAME)
    }

    object CanvasPages {
        const val TABLE_NAME = "canvas_pages"
        @JvmField val CANVAS_PAGES = uriFor(TABLE_NAME)
    }

    /**
     * Only the table name is defined here, so no Uri reaches album_layouts through this contract.
     */
    object AlbumLayouts {
        const val TABLE_NAME = "album_layouts"
    }

    object Photos {
        const val TABLE_NAME = "photos"
        @JvmField val PHOTOS = uriFor(TABLE_NAME)
    }

    object PhotoMetadatas {
        const val TABLE_NAME = "photo_metadatas"
        @JvmField val METADATA = uriFor(TABLE_NAME)

        /** Append a single print id: the metadata of that print's pages. */
        @JvmField val SP_METADATA = uriFor("$TABLE_NAME/single_print")
    }

    object Stickers {
        const val TABLE_NAME = "sticker_metadatas"
        @JvmField val STICKERS = uriFor(TABLE_NAME)

        /** Append a single print id: the stickers of that print's pages. */
        @JvmField val PAGE_STICKERS = uriFor("$TABLE_NAME/single_print")
    }

    object TextStickers {
        const val TABLE_NAME = "text_sticker_metadatas"
        @JvmField val TEXT_STICKERS = uriFor(TABLE_NAME)

        /** Append a single print id: the text stickers of that print's pages. */
        @JvmField val PAGE_TEXT_STICKERS = uriFor("$TABLE_NAME/single_print")
    }

    object Orders {
        const val TABLE_NAME = "orders"
        @JvmField val ORDERS = uriFor(TABLE_NAME)
    }

    object OrderItems {
        const val TABLE_NAME = "order_items"
        @JvmField val ORDER_ITEMS = uriFor(TABLE_NAME)
    }

    object OrderItemProductOptions {
        const val TABLE_NAME = "order_item_product_options"
        @JvmField val PRODUCT_OPTION_LINKS = uriFor(TABLE_NAME)
    }

    object DeletedOrders {
        const val TABLE_NAME = "deleted_orders"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)
    }

    /**
     * CONTENT_URI_BY_USER_ID is a top-level segment of its own, "product_uploads_by_user_id". It
     * is not nested under product_uploads, unlike the single_print paths above.
     */
    object ProductUploads {
        const val TABLE_NAME = "product_uploads"
        @JvmField val CONTENT_URI = uriFor(TABLE_NAME)

        /** Append a user id: the uploads of that user's albums and single prints. */
        @JvmField val CONTENT_URI_BY_USER_ID = uriFor("product_uploads_by_user_id")
    }

    /**
     * UPLOADS is the same instance as ProductUploads.CONTENT_URI.
     */
    object Uploads {
        @JvmField val UPLOADS = ProductUploads.CONTENT_URI
    }

    // Uris observed by ContentObservingRepository (with descendants).
    object ImageUris {
        /**
         * Because imageUri refers to Photos.PHOTOS, any change to that path also moves what this
         * name points at.
         */
        @JvmField val imageUri = Photos.PHOTOS
    }

    object AlbumUris {
        @JvmField val albumUri = Albums.ALBUMS
    }

    object PageUris {
        @JvmField val pageUri = AlbumPages.PAGES
    }

    /**
     * Only album_settings and the paths below it are covered. The single print and canvas settings
     * tables are siblings, not descendants.
     */
    object SettingsUris {
        @JvmField val settingsUri = AlbumSettingsTable.CONTENT_URI
    }

    /**
     * productUri points at the orders table, so observers of it see changes under orders and not
     * under the product tables.
     */
    object ProductUris {
        @JvmField val productUri = Orders.ORDERS
    }

}
