/*
 * Stores product settings (countries, currencies, album, single-print and canvas settings, product
 * options and shipping fees) through a ContentResolver, and answers color, layout and sticker
 * lookups. Each save runs under that domain's lock, deletes every row of the domain's tables and
 * then inserts the new data. Album, single-print and product-option reads fill in-memory caches
 * that later reads return directly and that saves replace. Five ContentObservers registered at
 * construction forward table changes to listener sets, and a custom color kept in
 * SharedPreferences is placed before the filtered colors. Once close unregisters the observers,
 * calls that reach checkNotClosed throw, but cached reads still return.
 */
package com.galtedor.data.repository.galtedor.settings

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.database.ContentObserver
import android.net.Uri
import com.galtedor.core.utils.CursorUtils
import com.galtedor.data.db.GaltedorContract
import com.galtedor.data.db.albumCoverToValues
import com.galtedor.data.db.albumPaperToValues
import com.galtedor.data.db.albumSettingsToValues
import com.galtedor.data.db.albumSizeToValues
import com.galtedor.data.db.canvasBorderToValues
import com.galtedor.data.db.canvasSettingsToValues
import com.galtedor.data.db.canvasSizeToValues
import com.galtedor.data.db.countryInfoToValues
import com.galtedor.data.db.currencyInfoToValues
import com.galtedor.data.db.getIntByColumn
import com.galtedor.data.db.getFloatFromColumnWithName
import com.galtedor.data.db.getStringByColumn
import com.galtedor.data.db.getLongByColumn
import com.galtedor.data.db.getProductOptionColumns
import com.galtedor.data.db.getSinglePrintSettingsColumns
import com.galtedor.data.db.getSinglePrintSizeColumns
import com.galtedor.data.db.productOptionsToValues
import com.galtedor.data.db.relativeInfoToValues
import com.galtedor.data.db.shippingFeeToValues
import com.galtedor.data.db.shippingPriceToValues
import com.galtedor.data.db.singlePrintPaperToValues
import com.galtedor.data.db.singlePrintSettingsToValues
import com.galtedor.data.db.singlePrintSizeToValues
import com.galtedor.data.db.toAlbumCoverInfo
import com.galtedor.data.db.toAlbumPaperInfo
import com.galtedor.data.db.toAlbumSizeInfo
import com.galtedor.data.db.toCountryInfo
import com.galtedor.data.db.toCurrencyInfo
import com.galtedor.data.db.toProductOptions
import com.galtedor.data.db.toRelativeInfo
import com.galtedor.data.db.toSinglePrintPaperInfo
import com.galtedor.data.db.toSinglePrintSizeInfo
import com.galtedor.domain.model.color.Color
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.canvassettings.CanvasSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.model.shippingfee.ShippingPrice
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.ui.utils.MainThreadHandler
import com.google.gson.Gson
import java.io.Closeable
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Construction registers five ContentObservers at once, so close must be called to unregister
 * them. The instance is unusable afterwards: there is no way to reopen it.
 */
class LocalSettingsRepositoryImpl(ctx: Context) : ProductSettingsRepository, Closeable {

    /**
     * Only getStickers uses the application context.
     */
    private val appContext: Context = ctx.applicationContext
    /**
     * Set to true once by close and never reset; checkNotClosed reads it.
     */
    private val closed = AtomicBoolean(false)
    private val gson = Gson()
    private val contentResolver: ContentResolver = ctx.contentResolver

    /**
     * In the shown code this file holds a single int, the custom color under KEY_PRIMARY_COLOR.
     */
    private val preferences: SharedPreferences =
        ctx.getSharedPreferences("custom_color_settings", Context.MODE_PRIVATE)

    /**
     * Created once, so provider returns the same instance for the whole life of the repository,
     * even after close.
     */
    private val defaultColorSource: ProductSettingsRepository.ProductSettingsProvider = SettingsSpecificationFactory()

    /**
     * CopyOnWriteArraySet lets an observer callback iterate a set while other threads add or
     * remove listeners, and adding the same listener twice keeps one entry.
     */
    private val ioListeners = CopyOnWriteArraySet<ProductSettingsRepository.ProductSettingsObserver>()
    private val mainListeners = CopyOnWriteArraySet<ProductSettingsRepository.SettingsListener>()
    private val unusedListeners = CopyOnWriteArraySet<Any>()
    private val stateListeners = CopyOnWriteArraySet<ProductSettingsRepository.SettingsObserver>()

    /**
     * Routing as wired below: canvasListeners receives AlbumSettingsTable changes,
     * shippingListeners receives SinglePrintSettingsTable changes, stickerListeners receives
     * CanvasSettingsTable changes, and uploadListeners receives custom color changes from
     * setSelectedTab.
     */
    private val canvasListeners = CopyOnWriteArraySet<ProductSettingsRepository.AlbumSettingsObserver>()
    private val shippingListeners = CopyOnWriteArraySet<ProductSettingsRepository.AlbumSettingsListener>()
    private val stickerListeners = CopyOnWriteArraySet<ProductSettingsRepository.CanvasSettingsObserver>()
    private val layoutListeners = CopyOnWriteArraySet<ProductSettingsRepository.OrderSyncListener>()
    private val uploadListeners = CopyOnWriteArraySet<ProductSettingsRepository.UploadObserver>()
    private val observerListeners = CopyOnWriteArraySet<ProductSettingsRepository.ProductSettingsListener>()

    /**
     * Each domain has its own lock, so a long save of album tables does not block country or
     * shipping reads. A lock guards its domain's queries, deletes, inserts and, where present, the
     * cache write.
     */
    private val countriesLock = Any()
    private val currenciesLock = Any()
    private val albumLock = Any()
    private val singlePrintLock = Any()
    private val canvasLock = Any()
    private val shippingLock = Any()
    private val productOptionsLock = Any()

    /**
     * Null means not loaded yet. Only the matching get and save methods assign these fields in the
     * shown code, and neither the content observers nor close clears them, so a cached value stays
     * until the next save.
     */
    var cachedAlbumSettings: AlbumSettings? = null
    var cachedProductOptions: Set<ProductOptions>? = null
    var cachedSinglePrintSettings: SinglePrintSettings? = null

    /**
     * These three return only what is cached. They run no query and skip the closed check, so they
     * return null until a get or save has run, and they keep returning the cached value after
     * close.
     */
    override fun getAlbumSettingsOrNull(): AlbumSettings? = cachedAlbumSettings
    override fun getProductOptionsOrNull(): Set<ProductOptions>? = cachedProductOptions
    override fun getSinglePrintSettingsOrNull(): SinglePrintSettings? = cachedSinglePrintSettings

    // Observe database changes to keep listeners updated.
    private val albumSettingsObserver = object : ContentObserver(MainThreadHandler.handler) {
        // Registered with notifyForDescendants true, so a change to AlbumSettingsTable or any URI
        // below it reaches here. Callbacks are posted through MainThreadHandler.handler. The cache
        // is not invalidated.
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            canvasListeners.forEach { it.onChanged() }
        }
    }

    private val albumSizesObserver = object : ContentObserver(MainThreadHandler.handler) {
        // Although attached to SinglePrintSettingsTable, this observer notifies the
        // AlbumSettingsListener set that addAlbumSettingsListener fills.
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            shippingListeners.forEach { it.onChanged() }
        }
    }

    private val singlePrintSettingsObserver = object : ContentObserver(MainThreadHandler.handler) {
        // Attached to CanvasSettingsTable, and notifies the CanvasSettingsObserver set.
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            stickerListeners.forEach { it.onChanged() }
        }
    }

    private val countriesObserver = object : ContentObserver(MainThreadHandler.handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // Calls onCountriesChanged rather than onChanged, on every listener in ioListeners.
            ioListeners.forEach { it.onCountriesChanged() }
        }

        // The two-argument override above does not delegate to this one, so this empty body runs
        // only when something calls the one-argument form directly.
        override fun onChange(selfChange: Boolean) {}
    }

    private val shippingFeesObserver = object : ContentObserver(MainThreadHandler.handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            observerListeners.forEach { it.onChanged() }
        }
    }

    /**
     * Each registration needs a matching unregister in close, or the resolver keeps a reference to
     * this repository's observers.
     */
    init {
        contentResolver.registerContentObserver(
            GaltedorContract.AlbumSettingsTable.CONTENT_URI,
            true,
            albumSettingsObserver
        )
        contentResolver.registerContentObserver(
            GaltedorContract.SinglePrintSettingsTable.CONTENT_URI,
            true,
            albumSizesObserver
        )
        contentResolver.registerContentObserver(
            GaltedorContract.CanvasSettingsTable.CONTENT_URI,
            true,
            singlePrintSettingsObserver
        )
        contentResolver.registerContentObserver(
            GaltedorContract.CountriesTable.CONTENT_URI,
            true,
            countriesObserver
        )
        contentResolver.registerContentObserver(
            GaltedorContract.ShippingFeesTable.CONTENT_URI,
            true,
            shippingFeesObserver
        )
    }

    /**
     * spec.getCode() is the selection, passed without selection args, so it must carry its own literal values.
     */
    override fun getCountries(spec: ProductSettingsRepository.CountryInfoText): List<CountryInfo> =
        synchronized(countriesLock) {
            // spec.getName() is passed as the sort order, so it must be an ORDER BY clause or
            // null.
            checkNotClosed()
            contentResolver.query(
                GaltedorContract.CountriesTable.CONTENT_URI,
                GaltedorContract.CountriesTable.COUNTRIES_COLUMNS,
                spec.getCode(),
                null,
                spec.getName()
            ).use { cursor ->
                CursorUtils.mapAll(cursor) { it.toCountryInfo() }
            }
        }

    /**
     * This replaces the data rather than merging it: every country row is deleted first. An empty
     * list therefore leaves the table empty.
     */
    override fun saveCountries(countries: List<CountryInfo>): List<CountryInfo> =
        synchronized(countriesLock) {
            checkNotClosed()
            contentResolver.delete(
                GaltedorContract.CountriesTable.CONTENT_URI,
                null,
                null
            )
            // Inserting after the delete, under the same lock, keeps getCountries from running
            // between the two calls. Rows go to the provider in list order.
            contentResolver.bulkInsert(
                GaltedorContract.CountriesTable.CONTENT_URI,
                countries.map { countryInfoToValues(it) }.toTypedArray()
            )
            // Returns the argument, not rows read back, so values the provider changes or rejects
            // do not show up here.
            countries
        }

    /**
     * Mirrors getCountries: spec.getCode() is the raw selection, with no selection args, and
     * spec.getName() is the sort order.
     */
    override fun getCurrencies(spec: ProductSettingsRepository.CurrencyInfoText): List<CurrencyInfo> =
        synchronized(currenciesLock) {
            checkNotClosed()
            contentResolver.query(
                GaltedorContract.CurrenciesTable.CONTENT_URI,
                GaltedorContract.CurrenciesTable.ALL_COLUMNS,
                spec.getCode(),
                null,
                spec.getName()
            ).use { cursor ->
                CursorUtils.mapAll(cursor) {
                    it.toCurrencyInfo()
                }
            }
        }

    /**
     * Same replace-all pattern as saveCountries: delete everything, then insert one row per
     * currency and return the argument.
     */
    override fun saveCurrencies(currencies: List<CurrencyInfo>): List<CurrencyInfo> =
        synchronized(currenciesLock) {
            checkNotClosed()
            contentResolver.delete(
                GaltedorContract.CurrenciesTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.bulkInsert(
                GaltedorContract.CurrenciesTable.CONTENT_URI,
                currencies.map { currencyInfoToValues(it) }.toTypedArray()
            )
            currencies
        }

    /**
     * Loads five tables on the first call and caches the result. A thread that waited on albumLock
     * while another thread filled the cache does not check the cache again, so it runs the queries
     * again and overwrites the cache with an equal-content instance.
     */
    override fun getAlbumSettings(): AlbumSettings {
        cachedAlbumSettings?.let { return it }
        val settings = synchronized(albumLock) {
            checkNotClosed()
            // A null projection selects all columns. Sizes are ordered by _id, so they come back
            // in insertion order; covers, papers and relatives pass no sort order and keep
            // whatever order the provider returns.
            val sizes = contentResolver.query(
                GaltedorContract.AlbumSizesTable.CONTENT_URI,
                null,
                null,
                null,
                "_id"
            ).use { cursor -> CursorUtils.mapAll(cursor) { it.toAlbumSizeInfo() } }
            val covers = contentResolver.query(
                GaltedorContract.AlbumCoversTable.CONTENT_URI,
                null,
                null,
                null,
                null
            ).use { cursor -> CursorUtils.mapAll(cursor) { it.toAlbumCoverInfo() } }
            val papers = contentResolver.query(
                GaltedorContract.AlbumPapersTable.CONTENT_URI,
                null,
                null,
                null,
                null
            ).use { cursor -> CursorUtils.mapAll(cursor) { it.toAlbumPaperInfo() } }
            val relative = contentResolver.query(
                GaltedorContract.AlbumRelativesTable.CONTENT_URI,
                null,
                null,
                null,
                null
            ).use { cursor -> CursorUtils.mapAll(cursor) { it.toRelativeInfo() } }

            // Defaults used when AlbumSettingsTable has no row. With an empty table the result has
            // minPages 0 and maxPages 0 but still carries the sizes, covers, papers and relatives
            // read above.
            var minPages = 0
            var maxPages = 0
            var deliveryTime = ""
            var deliveryCountryCode = ""
            var deliveryCountryName = ""
            // Only the first row is read. If the provider returns a null cursor, cursor!! throws a
            // NullPointerException, and the cache is left untouched.
            contentResolver.query(
                GaltedorContract.AlbumSettingsTable.CONTENT_URI,
                null,
                null,
                null,
                null
            ).use { cursor ->
                if (cursor!!.moveToFirst()) {
                    minPages = cursor.getIntByColumn("album_min_pages")
                    maxPages = cursor.getIntByColumn("album_max_pages")
                    deliveryTime = CursorUtils.getStringValue(cursor, "album_delivery_time")
                    deliveryCountryCode = CursorUtils.getStringValue(cursor, "album_delivery_country_code")
                    deliveryCountryName = CursorUtils.getStringValue(cursor, "album_delivery_country_name")
                }
            }

            // The cache is written inside the lock, so a save under albumLock cannot interleave
            // with it.
            AlbumSettings(
                minPages = minPages,
                maxPages = maxPages,
                deliveryTime = deliveryTime,
                deliveryCountryCode = deliveryCountryCode,
                deliveryCountryName = deliveryCountryName,
                albumSizes = sizes,
                albumCoversList = covers,
                albumPaperList = papers,
                albumRelative = relative
            ).also { cachedAlbumSettings = it }
        }
        return settings
    }

    /**
     * Deletes all five album tables before inserting, so no row from an earlier save survives,
     * even when the new lists are shorter or empty.
     */
    override fun saveAlbumSettings(albumSettings: AlbumSettings): AlbumSettings =
        synchronized(albumLock) {
            checkNotClosed()
            contentResolver.delete(
                GaltedorContract.AlbumSettingsTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.delete(
                GaltedorContract.AlbumSizesTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.delete(
                GaltedorContract.AlbumCoversTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.delete(
                GaltedorContract.AlbumPapersTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.delete(
                GaltedorContract.AlbumRelativesTable.CONTENT_URI,
                null,
                null
            )
            // A single settings row is inserted, which is the one row getAlbumSettings reads with
            // moveToFirst.
            contentResolver.insert(
                GaltedorContract.AlbumSettingsTable.CONTENT_URI,
                albumSettingsToValues(albumSettings)
            )
            contentResolver.bulkInsert(
                GaltedorContract.AlbumSizesTable.CONTENT_URI,
                albumSettings.albumSizes.map { albumSizeToValues(it) }.toTypedArray()
            )
            contentResolver.bulkInsert(
                GaltedorContract.AlbumCoversTable.CONTENT_URI,
                albumSettings.albumCoversList.map { albumCoverToValues(it) }.toTypedArray()
            )
            contentResolver.bulkInsert(
                GaltedorContract.AlbumPapersTable.CONTENT_URI,
                albumSettings.albumPaperList.map { albumPaperToValues(it) }.toTypedArray()
            )
            contentResolver.bulkInsert(
                GaltedorContract.AlbumRelativesTable.CONTENT_URI,
                albumSettings.albumRelative.map { relativeInfoToValues(it) }.toTypedArray()
            )
            // The cache takes the argument object only after every insert has returned. If any
            // delete or insert throws, the cache keeps its previous value.
            cachedAlbumSettings = albumSettings
            albumSettings
        }

    /**
     * Same cache-then-load pattern as getAlbumSettings, using singlePrintLock and the projections
     * from getSinglePrintSizeColumns and getSinglePrintSettingsColumns.
     */
    override fun getSinglePrintSettings(): SinglePrintSettings {
        cachedSinglePrintSettings?.let { return it }
        val settings = synchronized(singlePrintLock) {
            checkNotClosed()
            var deliveryTime = ""
            var deliveryCountryCode = ""
            var deliveryCountryName = ""
            // Stays at zero when SinglePrintSettingsTable has no row, so callers get a minimum
            // price of 0 rather than null.
            var minimumRequiredPrice = BigDecimal(0)
            val sizes = contentResolver.query(
                GaltedorContract.SinglePrintSizesTable.CONTENT_URI,
                getSinglePrintSizeColumns(),
                null,
                null,
                "_id"
            ).use { cursor -> CursorUtils.mapAll(cursor) { it.toSinglePrintSizeInfo() } }
            val papers = contentResolver.query(
                GaltedorContract.SinglePrintPapersTable.CONTENT_URI,
                null,
                null,
                null,
                null
            ).use { cursor -> CursorUtils.mapAll(cursor) { it.toSinglePrintPaperInfo() } }
            // Reads the settings from the first row only. A null cursor makes cursor!! throw, and
            // nothing is cached.
            contentResolver.query(
                GaltedorContract.SinglePrintSettingsTable.CONTENT_URI,
                getSinglePrintSettingsColumns(),
                null,
                null,
                null
            ).use { cursor ->
                if (cursor!!.moveToFirst()) {
                    deliveryTime = CursorUtils.getStringValue(cursor, "single_print_delivery_time")
                    deliveryCountryCode = CursorUtils.getStringValue(cursor, "single_print_delivery_country_code")
                    deliveryCountryName = CursorUtils.getStringValue(cursor, "single_print_delivery_country_name")
                    // The price is stored as a string and parsed here. A stored text that is not a
                    // decimal, such as "abc", throws a NumberFormatException and the load aborts
                    // before caching.
                    minimumRequiredPrice = BigDecimal(CursorUtils.getStringValue(
                        cursor,
                        "single_print_minimum_required_price"
                    ))
                }
            }
            // Papers keep the provider's order; only sizes are sorted by _id.
            SinglePrintSettings(
                deliveryTime = deliveryTime,
                deliveryCountryCode = deliveryCountryCode,
                deliveryCountryName = deliveryCountryName,
                minimumRequiredPrice = minimumRequiredPrice,
                singlePrintSizes = sizes,
                singlePrintPapers = papers
            ).also { cachedSinglePrintSettings = it }
        }
        return settings
    }

    /**
     * Three tables are emptied first, then one settings row and the size and paper rows are
     * inserted, the layout getSinglePrintSettings reads back.
     */
    override fun saveSinglePrintSettings(singlePrintSettings: SinglePrintSettings): SinglePrintSettings =
        synchronized(singlePrintLock) {
            checkNotClosed()
            contentResolver.delete(
                GaltedorContract.SinglePrintSettingsTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.delete(
                GaltedorContract.SinglePrintSizesTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.delete(
                GaltedorContract.SinglePrintPapersTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.insert(
                GaltedorContract.SinglePrintSettingsTable.CONTENT_URI,
                singlePrintSettingsToValues(singlePrintSettings)
            )
            contentResolver.bulkInsert(
                GaltedorContract.SinglePrintSizesTable.CONTENT_URI,
                singlePrintSettings.singlePrintSizes.map { singlePrintSizeToValues(it) }.toTypedArray()
            )
            contentResolver.bulkInsert(
                GaltedorContract.SinglePrintPapersTable.CONTENT_URI,
                singlePrintSettings.singlePrintPapers.map { singlePrintPaperToValues(it) }.toTypedArray()
            )
            // As with albums, the cache is replaced only after all provider calls succeed.
            cachedSinglePrintSettings = singlePrintSettings
            singlePrintSettings
        }

    /**
     * Canvas settings are only written here, under canvasLock, with no cache to update. The
     * CanvasSettingsTable change reaches the CanvasSettingsObserver set through
     * singlePrintSettingsObserver.
     */
    override fun saveCanvasSettings(canvasSettings: CanvasSettings): CanvasSettings =
        synchronized(canvasLock) {
            checkNotClosed()
            contentResolver.delete(
                GaltedorContract.CanvasSettingsTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.delete(
                GaltedorContract.CanvasSizesTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.delete(
                GaltedorContract.CanvasBordersTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.insert(
                GaltedorContract.CanvasSettingsTable.CONTENT_URI,
                canvasSettingsToValues(canvasSettings)
            )
            contentResolver.bulkInsert(
                GaltedorContract.CanvasSizesTable.CONTENT_URI,
                canvasSettings.canvasSizes.map { canvasSizeToValues(it) }.toTypedArray()
            )
            contentResolver.bulkInsert(
                GaltedorContract.CanvasBordersTable.CONTENT_URI,
                canvasSettings.canvasBorders.map { canvasBorderToValues(it) }.toTypedArray()
            )
            // Returns the argument unchanged.
            canvasSettings
        }

    /**
     * toSet merges rows that compare equal, so duplicate rows in the table yield one option. The
     * cache is written while the lock is held.
     */
    override fun getProductOptions(): Set<ProductOptions> {
        // A cached set returns at once, without the closed check.
        cachedProductOptions?.let { return it }
        val options = synchronized(productOptionsLock) {
            checkNotClosed()
            contentResolver.query(
                GaltedorContract.ProductOptionsTable.CONTENT_URI,
                getProductOptionColumns(),
                null,
                null,
                null
            ).use { cursor -> CursorUtils.mapAll(cursor) { it.toProductOptions() } }.toSet()
                .also { cachedProductOptions = it }
        }
        return options
    }

    /**
     * Replaces all product option rows. One row is inserted for each element of the set.
     */
    override fun saveProductOptions(productOptions: Set<ProductOptions>): Set<ProductOptions> {
        val savedOptions = synchronized(productOptionsLock) {
            checkNotClosed()
            contentResolver.delete(
                GaltedorContract.ProductOptionsTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.bulkInsert(
                GaltedorContract.ProductOptionsTable.CONTENT_URI,
                productOptions.map { productOptionsToValues(it) }.toTypedArray()
            )
            // The return value comes from inside the lock.
            productOptions.toSet()
        }
        // The cache is assigned the argument itself, after productOptionsLock is released, unlike
        // getProductOptions, which assigns inside the lock.
        cachedProductOptions = productOptions
        return savedOptions
    }

    /**
     * Fees and their prices are replaced together under shippingLock: both tables are emptied,
     * then each fee row is inserted and followed by its price rows.
     */
    override fun saveShippingFees(shippingFees: List<ShippingFee>): List<ShippingFee> =
        synchronized(shippingLock) {
            checkNotClosed()
            contentResolver.delete(
                GaltedorContract.ShippingFeesTable.CONTENT_URI,
                null,
                null
            )
            contentResolver.delete(
                GaltedorContract.ShippingPricesTable.CONTENT_URI,
                null,
                null
            )
            // Fees are inserted one at a time because each price row needs the id of its fee. A
            // null uri or a last segment that is not a number throws, leaving the tables partly
            // filled.
            shippingFees.forEach { fee ->
                val feeUri = contentResolver.insert(
                    GaltedorContract.ShippingFeesTable.CONTENT_URI,
                    shippingFeeToValues(fee)
                )
                // The inserted row id is the last path segment of the returned uri.
                val feeId = feeUri!!.lastPathSegment!!.toLong()
                // Each price row stores feeId, the fee's id in this database, which
                // getShippingFees uses to group prices.
                fee.shippingPrices.forEach { price ->
                    contentResolver.insert(
                        GaltedorContract.ShippingPricesTable.CONTENT_URI,
                        shippingPriceToValues(price, feeId)
                    )
                }
            }
            // Returns the argument, not re-read rows, so ids assigned by the provider are not part
            // of the result.
            shippingFees
        }

    /**
     * Reads back what saveShippingFees stored: fees in _id order, each with its own price rows.
     */
    override fun getShippingFees(): List<ShippingFee> =
        synchronized(shippingLock) {
            checkNotClosed()
            // All price rows are read in one query and grouped by fee id. For example, rows with
            // shipping_fee_id 7, 7 and 9 become {7: [first, second], 9: [third]}, keeping _id
            // order within each group.
            val prices = contentResolver.query(
                GaltedorContract.ShippingPricesTable.CONTENT_URI,
                null,
                null,
                null,
                "_id"
            ).use { cursor ->
                CursorUtils.mapAll(cursor) {
                    // Weight and price are stored as strings. A null column throws a
                    // NullPointerException at !!, and text that is not a decimal throws a
                    // NumberFormatException.
                    ShippingPrice(
                        it.getLongByColumn("shipping_fee_id"),
                        BigDecimal(it.getStringByColumn("weight")!!),
                        BigDecimal(it.getStringByColumn("price")!!)
                    )
                }
            }.groupBy { it.shippingFeeId }
            // Fees come back in _id order, which is the insertion order of saveShippingFees.
            contentResolver.query(
                GaltedorContract.ShippingFeesTable.CONTENT_URI,
                null,
                null,
                null,
                "_id"
            ).use { cursor ->
                CursorUtils.mapAll(cursor) {
                    // expressDeliveryDays is read from the fee_days column. A fee with no price
                    // rows gets an empty list via orEmpty, so a fee with _id 8 and no matching
                    // prices has shippingPrices = []. cod and vatEnabled are true for any nonzero
                    // int, so 2 also counts as true.
                    ShippingFee(
                        currencyCode = it.getStringByColumn("currency_code")!!,
                        deliveryDays = it.getIntByColumn("delivery_days"),
                        expressDeliveryDays = it.getIntByColumn("fee_days"),
                        shippingPrices = prices[it.getLongByColumn("_id")].orEmpty(),
                        priceExpress = BigDecimal(it.getStringByColumn("price_express")!!),
                        priceCodLimit = BigDecimal(it.getStringByColumn("price_cod_limit")!!),
                        priceCod = BigDecimal(it.getStringByColumn("price_cod")!!),
                        courierName = it.getStringByColumn("courier_name")!!,
                        countryCode = it.getStringByColumn("country_code")!!,
                        cod = it.getIntByColumn("cod") != 0,
                        vatEnabled = it.getIntByColumn("vat_enabled") != 0,
                        vat = it.getFloatFromColumnWithName("vat_value")
                    )
                }
            }
        }

    /**
     * Runs no query, so it holds no lock; it reads SharedPreferences and the in-memory color list.
     */
    override fun getColors(spec: ProductSettingsRepository.ColorPredicate): List<Color> {
        checkNotClosed()
        val customColors = mutableListOf<Color>()
        // The contains check means the -1 default never takes effect: a color is added only when
        // one was stored.
        if (preferences.contains(KEY_PRIMARY_COLOR)) {
            customColors.add(Color(preferences.getInt(KEY_PRIMARY_COLOR, -1)))
        }
        // spec must be a ColorFilter, or the cast throws a ClassCastException.
        val predefinedColors = colors.filter { (spec as ColorFilter).accepts(it) }
        // The custom color comes first. For example, a stored custom color plus two accepted
        // predefined colors gives a three-item list with the custom color at index 0.
        return customColors + predefinedColors
    }

    override fun getLayouts(spec: ProductSettingsRepository.LayoutPredicate): List<Layout> {
        checkNotClosed()
        // spec must be a SettingsLayoutPredicate, or the cast throws a ClassCastException.
        return DefaultLayouts.getLayouts().filter { (spec as SettingsLayoutPredicate).matches(it) }
    }

    /**
     * spec is not used; the result depends only on appContext.
     */
    override fun getStickers(spec: ProductSettingsRepository.Callback): List<Sticker> {
        checkNotClosed()
        return StickerCatalog.getStickers(appContext)
    }

    override fun setSelectedTab(color: Int) {
        checkNotClosed()
        // apply() writes to disk later, but the in-memory preferences change at once, so a
        // getColors call right after this sees the new color.
        preferences.edit().putInt(KEY_PRIMARY_COLOR, color).apply()
        // Notifies the UploadObserver set, the only set a color change reaches.
        notifyCustomColorChanged()
    }

    /**
     * Has no closed check, so it still returns defaultColorSource after close.
     */
    override val provider: ProductSettingsRepository.ProductSettingsProvider
        get() = defaultColorSource

    /**
     * The add and remove methods below each touch one listener set. All of them throw after close,
     * so a listener cannot be removed once the repository is closed.
     */
    override fun addSettingsListener(listener: ProductSettingsRepository.SettingsListener) {
        checkNotClosed()
        mainListeners.add(listener)
    }

    override fun removeSettingsListener(listener: ProductSettingsRepository.SettingsListener) {
        checkNotClosed()
        mainListeners.remove(listener)
    }

    override fun addSettingsObserver(listener: ProductSettingsRepository.SettingsObserver) {
        checkNotClosed()
        stateListeners.add(listener)
    }

    override fun removeSettingsObserver(listener: ProductSettingsRepository.SettingsObserver) {
        checkNotClosed()
        stateListeners.remove(listener)
    }

    /**
     * Observers added here are called by albumSettingsObserver when AlbumSettingsTable changes.
     */
    override fun addAlbumObserver(observer: ProductSettingsRepository.AlbumSettingsObserver) {
        checkNotClosed()
        canvasListeners.add(observer)
    }

    override fun removeAlbumObserver(observer: ProductSettingsRepository.AlbumSettingsObserver) {
        checkNotClosed()
        canvasListeners.remove(observer)
    }

    /**
     * StickersListener instances go into a set typed Any.
     */
    override fun addProductListener(stickersListener: ProductSettingsRepository.StickersListener) {
        checkNotClosed()
        unusedListeners.add(stickersListener)
    }

    override fun removeProductListener(stickersListener: ProductSettingsRepository.StickersListener) {
        checkNotClosed()
        unusedListeners.remove(stickersListener)
    }

    /**
     * Listeners added here are only stored and removed; none of the shown code notifies this set.
     */
    override fun addOrderSyncListener(listener: ProductSettingsRepository.OrderSyncListener) {
        checkNotClosed()
        layoutListeners.add(listener)
    }

    override fun removeOrderSyncListener(listener: ProductSettingsRepository.OrderSyncListener) {
        checkNotClosed()
        layoutListeners.remove(listener)
    }

    /**
     * These observers are called from setSelectedTab through notifyCustomColorChanged.
     */
    override fun addUploadObserver(listener: ProductSettingsRepository.UploadObserver) {
        checkNotClosed()
        uploadListeners.add(listener)
    }

    override fun removeUploadObserver(listener: ProductSettingsRepository.UploadObserver) {
        checkNotClosed()
        uploadListeners.remove(listener)
    }

    /**
     * Listeners added here hear SinglePrintSettingsTable changes through albumSizesObserver.
     */
    override fun addAlbumSettingsListener(listener: ProductSettingsRepository.AlbumSettingsListener) {
        checkNotClosed()
        shippingListeners.add(listener)
    }

    override fun removeAlbumSettingsListener(listener: ProductSettingsRepository.AlbumSettingsListener) {
        checkNotClosed()
        shippingListeners.remove(listener)
    }

    /**
     * Safe to call more than once in the sense that only the first call unregisters. Listener sets
     * and caches are left as they are.
     */
    override fun close() {
        // compareAndSet makes exactly one caller win when two threads close at once, so each
        // observer is unregistered a single time.
        if (closed.compareAndSet(false, true)) {
            contentResolver.unregisterContentObserver(albumSettingsObserver)
            contentResolver.unregisterContentObserver(albumSizesObserver)
            contentResolver.unregisterContentObserver(singlePrintSettingsObserver)
            contentResolver.unregisterContentObserver(countriesObserver)
            contentResolver.unregisterContentObserver(shippingFeesObserver)
        }
    }

    /**
     * Throws an IllegalStateException after close. Every data and listener method calls this,
     * except provider.
     */
    private fun checkNotClosed() {
        check(!closed.get()) { "This instance is closed" }
    }

    /**
     * Runs on the caller's thread, which is the thread that called setSelectedTab, unlike the
     * ContentObserver callbacks that go through MainThreadHandler.handler.
     */
    private fun notifyCustomColorChanged() {
        uploadListeners.forEach { it.onChanged() }
    }

    companion object {
        /**
         * setSelectedTab writes this key and getColors reads it.
         */
        private const val KEY_PRIMARY_COLOR = "custom_color"
    }
}
