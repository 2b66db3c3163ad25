/*
 * Converts ProductSubType values to and from lowercase JSON strings, using two matching tables
 * that must stay in sync. Unknown strings deserialize to null with a warning instead of failing. A
 * null value serializes to JSON null.
 */
package com.galtedor.data.rest.galtedor.adapter

import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.domain.model.product.ProductSubType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ProductSubTypeGsonAdapter : JsonDeserializer<ProductSubType?>, JsonSerializer<ProductSubType?> {

    private val logger: Logger = LogManager.instance.get("ProductSubTypeGsonAdapter")

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ProductSubType? {
        // Matching is case-sensitive, so "clear_frame" gives ClearFrame but "Poster" falls to the
        // else branch. A null element also takes the else branch.
        return when (json?.asString) {
            "poster" -> ProductSubType.SinglePrint.Poster
            "photo" -> ProductSubType.SinglePrint.Photo
            "panel" -> ProductSubType.SinglePrint.Panel
            "foam" -> ProductSubType.SinglePrint.Foam
            "album" -> ProductSubType.Album
            "clear_frame" -> ProductSubType.SinglePrint.ClearFrame
            else -> {
                logger.warning("Unexpected type for Product type, value ${json?.asString}.")
                null
            }
        }
    }

    override fun serialize(src: ProductSubType?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return src?.let {
            // This when is an expression without else, so it must cover every subtype; a new
            // subtype will not compile until it is mapped here.
            JsonPrimitive(when (it) {
                ProductSubType.SinglePrint.Photo -> "photo"
                ProductSubType.SinglePrint.Panel -> "panel"
                ProductSubType.SinglePrint.Foam -> "foam"
                ProductSubType.SinglePrint.Poster -> "poster"
                ProductSubType.SinglePrint.ClearFrame -> "clear_frame"
                ProductSubType.Album -> "album"
            })
        } ?: JsonNull.INSTANCE
    }

}
