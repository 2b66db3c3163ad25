/*
 * Gives second names to the mappers and response helpers that turn network models into domain
 * models. Each declaration only forwards to an existing function or value, with its receiver and
 * parameters passed on unchanged, so both names always give the same result.
 */
package com.galtedor.data.rest.galtedor

import com.galtedor.data.rest.galtedor.model.address.NetShippingAddress
import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumCoverInfo
import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumPaperInfo
import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumRelativeInfo
import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumSizeInfo
import com.galtedor.data.rest.galtedor.model.application.ApplicationUpdateResponse
import com.galtedor.data.rest.galtedor.model.canvassettings.NetCanvasBorderInfo
import com.galtedor.data.rest.galtedor.model.canvassettings.NetCanvasSizeInfo
import com.galtedor.data.rest.galtedor.model.cart.checkshippingfree.NetDeliveryInfo
import com.galtedor.data.rest.galtedor.model.cart.validationcoupon.NetCouponData
import com.galtedor.data.rest.galtedor.model.country.NetCountryInfo
import com.galtedor.data.rest.galtedor.model.currency.NetCurrencyInfo
import com.galtedor.data.rest.galtedor.model.order.NetOrder
import com.galtedor.data.rest.galtedor.model.referralprogram.ReferralProgramResponse
import com.galtedor.data.rest.galtedor.model.seasonaloffer.NetSeasonalOffer
import com.galtedor.data.rest.galtedor.model.signup.SignUpResponse
import com.galtedor.data.rest.galtedor.model.singleprintsettings.NetSinglePrintPaperInfo
import com.galtedor.data.rest.galtedor.model.singleprintsettings.NetSinglePrintSizeInfo
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.profile.LoginSource
import retrofit2.Call
import retrofit2.Response

// The names the repositories call the Converter.kt and ResponseUtils.kt functions by.

fun NetAlbumSizeInfo.toAlbumSizeInfo() = toDomain()
fun NetAlbumCoverInfo.toAlbumCoverInfo() = toDomain()
fun NetAlbumPaperInfo.toAlbumPaperInfo() = toDomain()
fun NetAlbumRelativeInfo.toRelativeInfo() = toDomain()
fun NetCanvasSizeInfo.toCanvasSizeInfo() = toDomain()
fun NetCanvasBorderInfo.toCanvasBorderInfo() = toDomain()
fun NetSinglePrintSizeInfo.toSinglePrintSizeInfo() = toDomain()
fun NetSinglePrintPaperInfo.toSinglePrintPaperInfo() = toDomain()

/**
 * Takes the network model as an argument rather than a receiver, so it can be passed as a plain
 * function reference, for example to map.
 */
fun asDomainAlbumSizeInfo(info: NetAlbumSizeInfo) = info.toDomain()
fun asDomainAlbumCoverInfo(info: NetAlbumCoverInfo) = info.toDomain()
fun asDomainAlbumPaperInfo(info: NetAlbumPaperInfo) = info.toDomain()
fun asDomainRelativeInfo(info: NetAlbumRelativeInfo) = info.toDomain()
fun asDomainSinglePrintSizeInfo(info: NetSinglePrintSizeInfo) = info.toDomain()
fun asDomainSinglePrintPaperInfo(info: NetSinglePrintPaperInfo) = info.toDomain()

fun ApplicationUpdateResponse.toApplicationUpdate() = toDomain()
fun NetCountryInfo.toCountryInfo(key: String) = toDomain(key)
/**
 * On the JVM the extension above compiles to a static toCountryInfo(NetCountryInfo, String), which
 * is the same signature as this function; the distinct JVM name keeps the two from clashing.
 */
@JvmName("toCountryInfoOf")
fun toCountryInfo(info: NetCountryInfo, key: String) = info.toDomain(key)
/**
 * Both list names forward to toCurrencyList, so neither one filters or orders differently; the
 * same holds for the two shipping fee names below.
 */
fun List<NetCurrencyInfo>.toCurrencyInfos() = toCurrencyList()
fun List<NetCurrencyInfo>.toCurrencyInfoList() = toCurrencyList()
fun List<NetDeliveryInfo>.toShippingFees() = toFeeShipping()
fun List<NetDeliveryInfo>.toShippingFeeList() = toFeeShipping()
/**
 * The country list is handed to the address mapper unchanged.
 */
fun List<NetShippingAddress>.toShippingAddresses(countries: List<CountryInfo>) = toDomain(countries)
fun NetCouponData.toCouponDetails() = toCheckCoupon()
fun NetOrder.toOrderData() = toDomain()
fun List<NetOrder>.toOrderDataList() = toOrderList()
fun ReferralProgramResponse.toReferralProgramInfo() = toReferralProgram()
fun List<NetSeasonalOffer>.toSeasonalOfferInfoList() = toSeasonalOffersList()
fun ProductSubType.SinglePrint.toApiValue() = toNetSinglePrintType()
/**
 * The arguments go to toUser in the same order; email and avatar may be null.
 */
fun SignUpResponse.toUserFromSignUp(
    firstName: String, lastName: String, email: String?, avatar: String?, loginSource: LoginSource
) = toUser(firstName, lastName, email, avatar, loginSource)

/**
 * Returns what process yields for this call, and any exception it throws reaches the caller.
 */
fun <T> Call<T>.executeAndUnwrap(): T = process()
fun <T> Response<T>.cloneErrorBodyAsString() = cloneErrorBodyAndGetAsString()
/**
 * Exposes the shared range and Gson instance through functions, for callers that use a call form
 * rather than a property.
 */
fun getClientErrorRange() = clientErrorRange
fun getGson() = gson

/**
 * Drops a response body the caller does not read.
 */
fun <T> T.ignore() = ignore(this)
