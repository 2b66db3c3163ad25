/*
 * Holds app-wide settings. Build flags are derived from DEBUG_BUILD once, when the object
 * initializes, so flipping that one value switches logging, analytics, crash reporting and ads
 * together. Storage paths are resolved lazily under App.instance's files directory. Date-based
 * names are recomputed on each read. The object also holds OAuth scopes, language defaults,
 * accepted image MIME types and two font lookup tables that share the same keys.
 */
package com.galtedor

import com.galtedor.domain.model.address.AddressForm
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.ui.widget.textsticker.TextStickerOption
import com.galtedor.util.math.FloatUtils
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.Locale

object Config {
    @JvmField
    val DEBUG_BUILD = false
    @JvmField
    val STAGING_BUILD = false

    /**
     * Always the opposite of RELEASE_LOGGING; with DEBUG_BUILD false, debug logging is off and
     * release logging is on.
     */
    @JvmField
    val DEBUG_LOGGING = DEBUG_BUILD
    @JvmField
    val RELEASE_LOGGING = !DEBUG_BUILD

    /**
     * Follows DEBUG_BUILD directly, so with the current flag analytics are off,
     * CRASH_REPORTING_DISABLED is true and ADS_ENABLED is true.
     */
    @JvmField
    val ANALYTICS_ENABLED = DEBUG_BUILD

    @JvmField
    val CRASH_REPORTING_DISABLED = !DEBUG_BUILD
    @JvmField
    val ADS_ENABLED = !DEBUG_BUILD

    /**
     * Needs App.instance to be available on first access; the absolute path is then computed once
     * and cached by lazy.
     */
    val photoDirectory: String by lazy {
        File(App.instance.filesDir, "photos").absolutePath
    }

    val snapshotDirectory: String by lazy {
        File(App.instance.filesDir, "snapshots").absolutePath
    }

    @JvmField
    val cloudScopes = listOf("clouddrive:read_image").toTypedArray()

    @JvmField
    val instagramScopes = listOf("public_profile", "email", "user_photos")

    val instagramCallbackUrl = "https://mobile.app.example/auth_instagram/callback"

    /**
     * Default date style for the device's default locale, captured once and shared by both name
     * getters below.
     */
    private val projectNameFormat = DateFormat.getDateInstance()

    /**
     * Formats the current date on every read, so two reads on either side of midnight give
     * different names; dateStampName produces the same text.
     */
    val defaultProjectName: String
        get() = projectNameFormat.format(Date())

    val dateStampName: String
        get() = projectNameFormat.format(Date())

    val defaultStickerText: String
        get() = App.instance.getString(R.string.default_sticker_text)

    val englishLanguage = LanguageInfo(
            languageCode = "en_US",
            locale = Locale.ENGLISH)

    val kuwaitiArabicLanguage = LanguageInfo(
            languageCode = "ar_KW",
            locale = Locale("ar", "KW"))

    init {
        // Only constructed; the instance is not kept
        CountryInfo(
                code = "KW",
                name = "KUWAIT",
                printableName = "Kuwait",
                iso3 = "KWT",
                callingCode = "",
                minPhoneLength = 8,
                maxPhoneLength = 8,
                currencyCode = "KWD",
                flag = "https://dev.app.example/countries/flags/Kuwait.png",
                addressForm = AddressForm.KW)
    }

    @JvmField
    val supportedImageMimeTypes = listOf(
            "image/jpg",
            "image/jpeg",
            "image/png")

    /**
     * Closed range: both ends are inside, so 1.1f in scaleRange is true and 1.11f is false.
     */
    val scaleRange = 0.9f..1.1f

    val defaultStrokeWidth = FloatUtils.identity(5f)

    /**
     * Has the same fifteen keys as fontResourceNames; Lateef is the one entry whose file and
     * resource name drop the "-Regular" pattern.
     */
    @JvmField
    val fontFilePaths = mapOf(
            "Amiri" to "fonts/Amiri-Regular.ttf",
            "ArefRuqaa" to "fonts/ArefRuqaa-Regular.ttf",
            "Cairo" to "fonts/Cairo-Regular.ttf",
            "Changa" to "fonts/Changa-Regular.ttf",
            "ElMessiri" to "fonts/ElMessiri-Regular.ttf",
            "Harmattan" to "fonts/Harmattan-Regular.ttf",
            "Jomhuria" to "fonts/Jomhuria-Regular.ttf",
            "Katibeh" to "fonts/Katibeh-Regular.ttf",
            "Lalezar" to "fonts/Lalezar-Regular.ttf",
            "Lateef" to "fonts/LateefRegOT.ttf",
            "Lemonada" to "fonts/Lemonada-Regular.ttf",
            "Mada" to "fonts/Mada-Regular.ttf",
            "Mirza" to "fonts/Mirza-Regular.ttf",
            "Rakkas" to "fonts/Rakkas-Regular.ttf",
            "Scheherazade" to "fonts/Scheherazade-Regular.ttf"
    )

    @JvmField
    val fontResourceNames = mapOf(
            "Amiri" to "Amiri-Regular",
            "ArefRuqaa" to "ArefRuqaa-Regular",
            "Cairo" to "Cairo-Regular",
            "Changa" to "Changa-Regular",
            "ElMessiri" to "ElMessiri-Regular",
            "Harmattan" to "Harmattan-Regular",
            "Jomhuria" to "Jomhuria-Regular",
            "Katibeh" to "Katibeh-Regular",
            "Lalezar" to "Lalezar-Regular",
            "Lateef" to "Lateef",
            "Lemonada" to "Lemonada-Regular",
            "Mada" to "Mada-Regular",
            "Mirza" to "Mirza-Regular",
            "Rakkas" to "Rakkas-Regular",
            "Scheherazade" to "Scheherazade-Regular"
    )

    @JvmField
    val defaultTextSize = 83.333336f

    /**
     * Margin kept free of stickers along each page edge when a page is displayed, in millimetres.
     */
    const val DISPLAY_EDGE_PADDING_IN_MM = 5f

    @JvmField
    val defaultStickerOption = TextStickerOption.EDIT

    @JvmField
    val defaultTextStickerOption = defaultStickerOption
}
