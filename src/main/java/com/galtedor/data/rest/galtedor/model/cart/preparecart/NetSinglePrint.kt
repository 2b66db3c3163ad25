package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

//Single Print Project
class NetSinglePrint(
    @SerializedName("customer_single_print_project_id")
    val customerSinglePrintProjectId : String,
    @SerializedName("title")
    val title : String,
    @SerializedName("price")
    val price : NetPrice
)
