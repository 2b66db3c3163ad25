/*
 * Converts between the REST API's network models and the app's domain models, in both directions.
 * Outgoing converters turn photos, order items, addresses and pages into Net request objects, and
 * page building is passed on to ProductUploadUtils. Incoming converters turn responses into domain
 * objects. Server flags arrive as ints or strings where any non-zero value means true, and numbers
 * often arrive as strings that are parsed into Long, Int or BigDecimal, which throws on malformed
 * text. Required fields are forced with !! or requireNotNull, and converters that return null let
 * the list versions drop entries through mapNotNull.
 */
package com.galtedor.data.rest.galtedor

import android.graphics.Color
import com.galtedor.data.repository.galtedor.product.ProductUploadUtils
import com.galtedor.data.rest.galtedor.model.address.NetShippingAddress
import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumCoverInfo
import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumPaperInfo
import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumRelativeInfo
import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumSizeInfo
import com.galtedor.data.rest.galtedor.model.application.ApplicationUpdateResponse
import com.galtedor.data.rest.galtedor.model.canvassettings.NetCanvasBorderInfo
import com.galtedor.data.rest.galtedor.model.canvassettings.NetCanvasSizeInfo
import com.galtedor.data.rest.galtedor.model.cart.checkshippingfree.NetDeliveryInfo
import com.galtedor.data.rest.galtedor.model.cart.checkshippingfree.NetShippingFee
import com.galtedor.data.rest.galtedor.model.cart.validationcoupon.NetCouponAmount
import com.galtedor.data.rest.galtedor.model.cart.validationcoupon.NetCouponData
import com.galtedor.data.rest.galtedor.model.country.NetCountryInfo
import com.galtedor.data.rest.galtedor.model.currency.NetCurrencyInfo
import com.galtedor.data.rest.galtedor.model.order.NetOrder
import com.galtedor.data.rest.galtedor.model.order.NetProduct
import com.galtedor.data.rest.galtedor.model.order.SubmitOrderResponse
import com.galtedor.data.rest.galtedor.model.product.album.NetAlbumPage
import com.galtedor.data.rest.galtedor.model.product.photo.NetPhoto
import com.galtedor.data.rest.galtedor.model.product.singleprint.NetSinglePrintPage
import com.galtedor.data.rest.galtedor.model.profile.NetUserProfile
import com.galtedor.data.rest.galtedor.model.referralprogram.ReferralProgramResponse
import com.galtedor.data.rest.galtedor.model.seasonaloffer.NetSeasonalOffer
import com.galtedor.data.rest.galtedor.model.signin.SignInResponse
import com.galtedor.data.rest.galtedor.model.signup.SignUpResponse
import com.galtedor.data.rest.galtedor.model.singleprintsettings.NetSinglePrintPaperInfo
import com.galtedor.data.rest.galtedor.model.singleprintsettings.NetSinglePrintSizeInfo
import com.galtedor.domain.model.address.AddressForm
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.application.ApplicationUpdate
import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.country.findByCallingCode
import com.galtedor.domain.model.country.findByCountryCode
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.order.OrderData
import com.galtedor.domain.model.order.OrderInfo
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.getExifOrientation
import com.galtedor.domain.model.photo.imageUploadedId
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.toProductPage
import com.galtedor.domain.model.product.albumsettings.AlbumCoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumPaperInfo
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.domain.model.product.albumsettings.RelativeInfo
import com.galtedor.domain.model.product.canvassettings.CanvasBorderInfo
import com.galtedor.domain.model.product.canvassettings.CanvasSizeInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintPaperInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.referralprogram.CouponInfo
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.model.shippingfee.ShippingPrice
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.uploads.AlbumPagesToUpload
import com.galtedor.domain.model.user.User
import java.math.BigDecimal
import java.util.Date
import kotlin.math.max

/**
 * Only works for a photo that has already been uploaded. A null imageUploadedId or externalId
 * throws IllegalArgumentException with the given message, so call this after the upload has set
 * both values.
 */
suspend fun Photo.toNetPhoto(): NetPhoto {
    return NetPhoto(
        id = requireNotNull(imageUploadedId) { "Image Uploaded Id" },
        path = requireNotNull(externalId) { "Image External Id" },
        width = width,
        height = height,
        orientation = getExifOrientation()
    )
}

/**
 * map is inline, so the suspending call inside the lambda is allowed. Photos are converted one
 * after another, and the input order is kept.
 */
suspend fun List<Photo>.toNetPhotos(): List<NetPhoto> = map { it.toNetPhoto() }

fun List<OrderItem>.toNetProducts(): List<NetProduct> =
    map { it.toNetProduct() }

/**
 * productExternalId must already be set, or the !! throws a NullPointerException. Only the
 * external ids of the options are sent.
 */
fun OrderItem.toNetProduct(): NetProduct {
    return NetProduct(
        product_id = productExternalId!!,
        productType = productType.toNetProductType(),
        quantity = quantity,
        options = productOption.toNetProductOptions()
    )
}

/**
 * Gives the wire string for each product type. This when has no else branch, so adding a
 * ProductType constant fails to compile until a string is added here.
 */
fun ProductType.toNetProductType(): String =
    when (this) {
        ProductType.ALBUM -> "album"
        ProductType.SINGLE_PRINT -> "single_print"
    }

/**
 * Keeps only idExternal from each option, in the set's iteration order.
 */
fun Set<ProductOptions>.toNetProductOptions(): List<Long> =
    map { it.idExternal }

/**
 * Arguments are positional, so their order must match the NetShippingAddress constructor. Each !!
 * field must be filled in before sending; for example, a null addressLine5 throws a
 * NullPointerException. The last two parameters are always sent as null.
 */
fun ShippingAddress.toNetShippingAddress(): NetShippingAddress {
    return NetShippingAddress(
        id,
        country!!.name,
        country!!.code,
        stateName,
        cityName!!,
        areaName,
        addressLine1!!,
        addressLine2!!,
        addressLine3!!,
        addressLine4!!,
        addressLine5!!,
        zip!!,
        firstName!!,
        lastName!!,
        email!!,
        phoneNumberInfo!!.code,
        phoneNumber!!,
        phoneNumberOffice,
        deliveryInstructions,
        null,
        null
    )
}

/**
 * Every page is converted with the same paper id, taken from the single print. The photos map and
 * the text metrics are passed unchanged to ProductUploadUtils.
 */
fun List<SinglePrintPage>.toNetSinglePrintPages(
    photos: Map<Long, Photo>,
    textMetrics: TextMetrics,
    singlePrint: SinglePrint
): List<NetSinglePrintPage> {
    return map {
        ProductUploadUtils.toNetSinglePrintPage(
            it,
            singlePrint.paper.id,
            photos,
            textMetrics
        )
    }
}

/**
 * Gives the wire string for each single-print subtype. Like the product-type mapping, it has no
 * else branch, so a new subtype needs an entry here.
 */
fun ProductSubType.SinglePrint.toNetSinglePrintType(): String =
    when (this) {
        ProductSubType.SinglePrint.Photo -> "photo"
        ProductSubType.SinglePrint.Panel -> "panel"
        ProductSubType.SinglePrint.Foam -> "foam"
        ProductSubType.SinglePrint.Poster -> "poster"
        ProductSubType.SinglePrint.ClearFrame -> "clear_frame"
    }

/**
 * Each money field arrives as a map of string keys to string amounts and is converted with
 * toBigDecimalMap. The int flag becomes true for any non-zero value.
 */
fun SubmitOrderResponse.toOrderInfo(): OrderInfo {
    return OrderInfo(
        orderId = orderId,
        price = orderTotal.toBigDecimalMap(),
        cashOnDeliveryEnabled = cashOnDeliveryEnabled != 0,
        clientToken = clientToken,
        discount = discount.toBigDecimalMap(),
        internalAddonsPrice = internalAddonsPrice.toBigDecimalMap(),
        appliedCredit = appliedCredit.toBigDecimalMap(),
        codPrice = codPrice.toBigDecimalMap(),
        vatPrice = vatPrice.toBigDecimalMap()
    )
}

/**
 * Keys are kept as they are, and each value is parsed with BigDecimal(String), which keeps its
 * scale: "12.50" becomes 12.50 with scale 2. A non-numeric value throws NumberFormatException, and
 * an empty map gives an empty map.
 */
private fun Map<String, String>.toBigDecimalMap(): Map<String, BigDecimal> =
    mapValues { (_, value) -> BigDecimal(value) }

fun List<NetOrder>.toOrderList(): List<OrderData> =
    map { it.toDomain() }

/**
 * Both amounts are parsed from strings, so a malformed value throws NumberFormatException and
 * fails the whole conversion.
 */
fun ReferralProgramResponse.toReferralProgram(): ReferralProgramInfo {
    return ReferralProgramInfo(
        inviteCouponCode = inviteCouponCode,
        inviteCouponValue = BigDecimal(inviteCouponValue),
        creditBalance =  BigDecimal(creditBalance),
        creditCurrencyCode = creditCurrencyCode
    )
}

fun List<NetSeasonalOffer>.toSeasonalOffersList(): List<SeasonalOfferInfo> {
    return map { it.toDomain() }
}

/**
 * id is left null, and the login source is supplied by the caller. All other fields are copied
 * from the sign-in response.
 */
fun SignInResponse.toUser(loginSource: LoginSource): User {
    return User(
        id = null,
        customerId = customerId,
        firstName = firstName,
        lastName = lastName,
        email = email,
        avatarUri = avatar,
        session = session,
        loginSource = loginSource
    )
}

/**
 * Only customerId and session are read from the response. The names, email, avatar and login
 * source come from the caller's arguments.
 */
fun SignUpResponse.toUser(
    firstName: String,
    lastName: String,
    email: String?,
    avatar: String?,
    loginSource: LoginSource
): User {
    return User(
        id = null,
        customerId = customerId,
        firstName = firstName,
        lastName = lastName,
        email = email,
        avatarUri = avatar,
        session = session,
        loginSource = loginSource
    )
}

/**
 * country and phoneCountry are left null, and only the raw countryCode and phoneNumberCode are
 * copied. Both dates go through parseDate, so a missing date stays null. The address form string
 * is mapped with toAddressForm.
 */
fun NetUserProfile.toUserProfile(loginSource: LoginSource): UserProfile {
    return UserProfile(
        email = email,
        alterEmail = alterEmail,
        firstName = firstName,
        lastName = lastName,
        avatar = avatar,
        addressForm = addressForm.toAddressForm(),
        addressLine1 = addressLine1,
        addressLine2 = addressLine2,
        addressLine3 = addressLine3,
        addressLine4 = addressLine4,
        addressLine5 = addressLine5,
        areaName = areaName,
        city = city,
        stateName = stateName,
        zip = zip,
        countryCode = countryCode,
        country = null,
        deliveryInstructions = deliveryInstructions,
        phoneCountry = null,
        phoneNumberCode = phoneNumberCode,
        phoneNumber = phoneNumber,
        officePhoneNumber = officePhoneNumber,
        homePhoneNumber = homePhoneNumber,
        preferCountryCode = preferCountryCode,
        preferCountryFlagImage = preferCountryFlagImage,
        preferCurrency = preferCurrency,
        inviteCouponCode = inviteCouponCode,
        inviteCouponValue = inviteCouponValue,
        creditBalance = creditBalance,
        creditCurrencyCode = creditCurrencyCode,
        loginSource = loginSource,
        createdOn = createdOn.parseDate(),
        modifiedOn = modifiedOn.parseDate()
    )
}

/**
 * Any non-zero isMandatory marks the update as mandatory.
 */
fun ApplicationUpdateResponse.toDomain(): ApplicationUpdate {
    return ApplicationUpdate(
        ApplicationVersion(versionName, versionCode),
        isMandatory != 0
    )
}

/**
 * key comes from the caller, not from the network object. The numeric calling code is stored as a
 * string, and the address form string is mapped to the enum.
 */
fun NetCountryInfo.toDomain(key: String): CountryInfo {
    return CountryInfo(
        key,
        name,
        printableName,
        iso3,
        callingCode.toString(),
        minPhoneLength,
        maxPhoneLength,
        currencyCode,
        flag,
        addressForm.toAddressForm()
    )
}

/**
 * defaultColor is accepted with or without a leading '#' (see toColorInt). The price string is
 * parsed to BigDecimal, and a non-zero deleted value marks the cover as deleted.
 */
fun NetAlbumCoverInfo.toDomain(): AlbumCoverInfo {
    return AlbumCoverInfo(
        albumCoverId = albumCoverId.toLong(),
        albumCoverName = albumCoverName,
        albumCoverImage = albumCoverImage,
        albumCoverDescription = albumCoverDescription,
        defaultColor = defaultColor.toColorInt(),
        countryCode = countryCode,
        suggest = suggest,
        deleted = deleted != 0,
        default = default,
        price = BigDecimal(price),
        weight = weight
    )
}

/**
 * The id string is parsed to Long, and a non-zero deleted flag means deleted.
 */
fun NetAlbumPaperInfo.toDomain(): AlbumPaperInfo {
    return AlbumPaperInfo(
        albumPaperId = albumPaperId.toLong(),
        albumPaperName = albumPaperName,
        albumPaperImage = albumPaperImage,
        albumPaperDescription = albumPaperDescription,
        countryCode = countryCode,
        suggest = suggest,
        deleted = deleted != 0
    )
}

/**
 * Every numeric field arrives as a string and is parsed, so non-numeric text throws. deleted is
 * parsed to Int before the test, so "1" gives true and "0" gives false. A null image becomes an
 * empty string.
 */
fun NetAlbumSizeInfo.toDomain(): AlbumSizeInfo {
    return AlbumSizeInfo(
        id = idStr.toLong(),
        image = image ?: "",
        width = widthStr.toInt(),
        height = heightStr.toInt(),
        suggest = suggestStr.toInt(),
        price = priceStr.toBigDecimal(),
        additionalPrice = additionalPriceStr.toBigDecimal(),
        name = name,
        description = description,
        deleted = deleted.toInt() != 0,
        weight = weight,
        additionalPageWeight = additionalPageWeight
    )
}

/**
 * All three ids are parsed from strings to Long.
 */
fun NetAlbumRelativeInfo.toDomain(): RelativeInfo {
    return RelativeInfo(
        id = idStr.toLong(),
        type1 = type1,
        id1 = id1.toLong(),
        type2 = type2,
        id2 = id2.toLong(),
        image = image
    )
}

/**
 * A null description becomes an empty string. The size, suggest and default values are parsed from
 * strings to Int.
 */
fun NetCanvasBorderInfo.toDomain(): CanvasBorderInfo {
    return CanvasBorderInfo(
        id = idStr.toLong(),
        name = name,
        image = image,
        description = description ?: "",
        width = width.toInt(),
        height = height.toInt(),
        suggest = suggest.toInt(),
        deleted = deleted.toInt() != 0,
        default = default.toInt()
    )
}

/**
 * A missing price falls back to BigDecimal zero. Missing image, preview image and name become
 * empty strings.
 */
fun NetCanvasSizeInfo.toDomain(): CanvasSizeInfo {
    return CanvasSizeInfo(
        id = idStr.toLong(),
        image = image ?: "",
        imageParam = previewImage ?: "",
        suggest = suggest.toInt(),
        price = price?.let { BigDecimal(it) } ?: BigDecimal(0),
        name = name ?: "",
        description = description,
        height = height.toInt(),
        width = width.toInt(),
        deleted = deleted.toInt() != 0,
        weight = weight.toBigDecimal()
    )
}

/**
 * Returns null when singlePrintType is absent, which lets callers drop the entry. deleted is
 * always false here, whatever the server sent.
 */
fun NetSinglePrintPaperInfo.toDomain(): SinglePrintPaperInfo? {
    val type = singlePrintType ?: return null
    return SinglePrintPaperInfo(
        id = id.toLong(),
        singlePrintType = type,
        name = name,
        image = image ?: "",
        description = description ?: "",
        suggest = suggest.toInt(),
        deleted = false
    )
}

/**
 * Also returns null without singlePrintType. Missing price and weight default to "0" before
 * parsing, a missing suggest becomes 0, and a missing deleted counts as not deleted.
 */
fun NetSinglePrintSizeInfo.toDomain(): SinglePrintSizeInfo? {
    val type = singlePrintType ?: return null
    return SinglePrintSizeInfo(
        id = id,
        singlePrintType = type,
        image = image,
        previewImage = previewImage,
        name = name,
        description = description,
        height = height,
        width = width,
        price = BigDecimal(price ?: "0"),
        suggest = suggest ?: 0,
        deleted = (deleted ?: 0) != 0,
        weight = BigDecimal(weight ?: "0")
    )
}

/**
 * The suggest, enabled and deleted flags are strings and go through isNotZeroString: "0" gives
 * false, while "1" or "2" gives true. sortOrder and placeInTheApp are parsed to Int.
 */
fun NetSeasonalOffer.toDomain(): SeasonalOfferInfo {
    return SeasonalOfferInfo(
        id = soacbId.toLong(),
        soacbLargeImage = soacbLargeImage,
        soacbSmallImage = soacbSmallImage,
        countryCode = countryCode,
        suggest = suggest.isNotZeroString(),
        enabled = enabled.isNotZeroString(),
        sortOrder = sortOrder.toInt(),
        deleted = deleted.isNotZeroString(),
        createdOn = createdOn,
        modifiedOn = modifiedOn,
        placeInTheApp = placeInTheApp.toInt(),
        link = link,
        description = description,
        name = name
    )
}

/**
 * Compares exactly against "0", so any other text, including " 0" or "00", counts as true.
 */
private fun String.isNotZeroString(): Boolean = this != "0"

/**
 * Converts each delivery entry in order.
 */
fun List<NetDeliveryInfo>.toFeeShipping(): List<ShippingFee> {
    return map { it.toDomain() }
}

/**
 * Each weight and price bracket becomes a ShippingPrice. The cod and vatEnabled int flags are true
 * when non-zero.
 */
fun NetDeliveryInfo.toDomain(): ShippingFee {
    return ShippingFee(
        currencyCode = currencyCode,
        deliveryDays = deliveryDays,
        expressDeliveryDays = expressDeliveryDays,
        shippingPrices = shippingFee.map { it.toCouponAmount() },
        priceExpress = priceExpress,
        priceCodLimit = priceCodLimit,
        priceCod = priceCod,
        courierName = courierName,
        countryCode = countryCode,
        cod = cod != 0,
        vatEnabled = vatEnabled != 0,
        vat = vat
    )
}

/**
 * The first ShippingPrice argument is always 0L. Weight and price are passed through unchanged.
 */
fun NetShippingFee.toCouponAmount(): ShippingPrice {
    return ShippingPrice(0L, weight, price)
}

/**
 * Addresses whose country or phone calling code cannot be resolved are dropped, so the result can
 * be shorter than the input.
 */
fun List<NetShippingAddress>.toDomain(
    countries: List<CountryInfo>
): List<ShippingAddress> {
    return mapNotNull { it.toDomain(countries) }
}

fun NetShippingAddress.toDomain(
    countries: List<CountryInfo>
): ShippingAddress? {
    // Both lookups search the same country list: one by country code, the other by calling code.
    val country = countries.findByCountryCode(countryCode)
    val phoneNumberInfo = countries.findByCallingCode(phoneNumberCode)
    // If either lookup fails, the address is skipped. This keeps country and phoneNumberInfo
    // non-null in the domain object, which toNetShippingAddress later relies on.
    if(country == null || phoneNumberInfo == null) return null
    return ShippingAddress(
        id = addressId,
        country = country,
        stateName = stateName,
        cityName = cityName,
        areaName = areaName ?: "",
        addressLine1 = addressLine1,
        addressLine2 = addressLine2,
        addressLine3 = addressLine3,
        addressLine4 = addressLine4,
        addressLine5 = addressLine5,
        zip = zip,
        firstName = firstName,
        lastName = lastName,
        email = email,
        phoneNumberInfo = phoneNumberInfo,
        phoneNumber = phoneNumber,
        phoneNumberOffice = phoneNumberOffice,
        deliveryInstructions = deliveryInstructions
    )
}

/**
 * Country code and flag are chosen by the caller, as in toCurrencyList.
 */
fun NetCurrencyInfo.toDomainCurrency(
    countryCode: String,
    flag: String) : CurrencyInfo {
    return CurrencyInfo(
        currencyCode = currencyCode,
        title = title,
        countryCode = countryCode,
        flag = flag
    )
}

/**
 * Currencies with an empty countries list become null and are dropped by mapNotNull.
 */
fun List<NetCurrencyInfo>.toCurrencyList() : List<CurrencyInfo> {
    return mapNotNull { currencyData ->
        if(currencyData.countries.isNotEmpty()) {
            // USD prefers the US entry and EUR the DE entry; otherwise the first country is used
            val selectedCountryInfo = when (currencyData.currencyCode) {
                "USD" -> max(0, currencyData.countries.indexOfFirst { it.countryCode == "US" })
                "EUR" -> max(0, currencyData.countries.indexOfFirst { it.countryCode == "DE" })
                else -> 0
            }
            // indexOfFirst returns -1 when the preferred country is missing, and max clamps that
            // to 0. For USD with countries [CA, US] the index is 1; with only [CA] it is -1,
            // clamped to 0, so CA is used.
            val countryInfo = currencyData.countries[selectedCountryInfo]
            val countryCode: String = countryInfo.countryCode
            // The currency's own flag takes priority, and the chosen country's flag is used only
            // when that is null.
            val flag: String = currencyData.flag ?: countryInfo.flag
            currencyData.toDomainCurrency(
                countryCode = countryCode,
                flag = flag
            )
        } else null
    }
}

/**
 * Each page must have an entry in albumPagesSnapshotMap, and its product page must resolve to a
 * non-null layout; otherwise !! throws. Pages are looked up as map keys, so this lookup depends on
 * AlbumPage equality.
 */
fun List<AlbumPage>.toNetAlbumPages(
    photos: Map<Long, Photo>,
    albumPagesSnapshotMap: Map<AlbumPage, String>,
    pageWidth: Int,
    pageHeight: Int,
    textMetrics: TextMetrics,
    albumPages: AlbumPagesToUpload
): List<NetAlbumPage> {
    return map {
        // The snapshot string for this page becomes the albumLayoutUid sent with it.
        val snapshot = albumPagesSnapshotMap[it]!!
        ProductUploadUtils.toNetAlbumPage(
            albumPage = it,
            layoutProductPhoto = photos,
            pageWidth = pageWidth,
            pageHeight = pageHeight,
            layout = it.toProductPage(
                album = albumPages.album,
                layouts = albumPages.layouts
            ).layout!!,
            singlePrintTextMetrics = textMetrics,
            albumLayoutUid = snapshot
        )
    }
}

/**
 * Each currency amount becomes a CouponInfo. The other fields are copied as they are.
 */
fun NetCouponData.toCheckCoupon(): CouponDetails {
    return CouponDetails(
        couponName = couponName,
        couponType = couponType,
        couponCode = couponCode,
        couponDescription = couponDescription,
        couponInfos = couponAmounts.map { it.toCouponAmount() },
        couponExpirationDate = couponExpirationDate
    )
}

/**
 * couponId is always 1L. Amount and minimum order are required numeric strings, while a null
 * maximum order stays null.
 */
fun NetCouponAmount.toCouponAmount() : CouponInfo {
    return CouponInfo(
        couponId = 1L,
        currencyCode = currencyCode,
        couponAmount =BigDecimal(couponAmount),
        couponMinimumOrder =BigDecimal(couponMinimumOrder),
        couponMaximumOrder =couponMaximumOrder?.let { BigDecimal(it) }
    )
}

/**
 * Copies id, status and paid date directly.
 */
fun NetOrder.toDomain(): OrderData =
    OrderData(
        orderId = orderId,
        orderStatus = orderStatus,
        paidOn = paidOn
    )

/**
 * Adds a missing '#', so "FF0000" becomes "#FF0000". Color.parseColor throws
 * IllegalArgumentException for text it cannot parse.
 */
private fun String.toColorInt(): Int {
    val hexCode = if (startsWith('#')) this else '#' + this
    return Color.parseColor(hexCode)
}

// The shared date format is not thread-safe, so parsing is done under its lock
private fun String?.parseDate(): Date? {
    // A null input returns null without taking the lock.
    if (this == null) return null
    return synchronized(DateFormatHolder.format) {
        DateFormatHolder.format.parse(this)
    }
}

fun String?.toAddressForm(): AddressForm {
    // The code is uppercased, then trimmed, so " kw " matches KW. Null and unknown codes map to
    // GLOBAL.
    val code : String = this?.toUpperCase()?.trim() ?: return AddressForm.GLOBAL
    return when (code) {
        "KW" -> AddressForm.KW
        "GCC" -> AddressForm.GCC
        else -> AddressForm.GLOBAL
    }
}
