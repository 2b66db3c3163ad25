/*
 * Gson maps the JSON body of a cart-preparation reply onto this class, matching each property to
 * its SerializedName key.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Code and message go to BaseResponse, while the rest holds three project lists split by kind, the
 * order options, one shipping-countries object and one invited coupon.
 */
class PrepareCartResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("albums")
    val albums: List<NetAlbumProjects>,
    @SerializedName("single_print_projects")
    val singlePrintProjects: List<NetSinglePrintProjects>,
    @SerializedName("canvas_projects")
    val canvasProjects: List<NetCanvasProjects>,
    @SerializedName("order_options")
    val orderOptions: List<NetOrderOptions>,
    @SerializedName("shipping_countries_available")
    val shippingCountriesAvailable: NetShippingCountriesAvailable,
    @SerializedName("invited_coupon")
    val invitedCoupon: NetInvitedCoupon
) : BaseResponse(code, message)
