/*
 * A factory lambda that creates a new Gson on every call.
 */
package com.galtedor.data.db

import com.google.gson.Gson

private val gsonPool: () -> Gson = { Gson() }
