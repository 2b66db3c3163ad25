package com.galtedor.data.rest.galtedor

import java.text.SimpleDateFormat

internal object DateFormatHolder {

    /**
     * Uses the same pattern as the Gson date format in GaltedorApiFactory.createGson.
     */
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

}
