package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

//Canvas Project
class NetCanvas(
    @SerializedName("customer_canvas_project_id")
    val customer_canvas_project_id : String ,
    @SerializedName("name")
    val name : String,
    @SerializedName("price")
    val price : NetPrice
)
