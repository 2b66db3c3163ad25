/*
 * Packs layouts and photos into drag-and-drop clip data and reads stickers back out of it. Each
 * model is converted to its UI form and serialized to JSON with one shared Gson instance. The JSON
 * is stored as a string extra of an action-less Intent inside a single ClipData item, tagged with
 * a custom MIME type. Readers check that MIME type through the ClipDescription extensions before
 * extracting the payload.
 */
package com.galtedor.ui.utils

import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.ui.model.layout.toUi
import com.galtedor.ui.model.photo.toUi
import com.galtedor.ui.model.sticker.toDomain
import com.galtedor.ui.model.sticker.Sticker as UiSticker
import com.google.gson.GsonBuilder

class ClipDataEx {
    companion object {

        /**
         * Created on first use and reused by every serialize and parse call below.
         */
        private val gson by lazy {
            GsonBuilder().create()
        }

        fun ClipDescription.isPhoto(): Boolean {
            return this.hasMimeType("application/galtedor-photo")
        }

        fun ClipDescription.isSticker(): Boolean {
            return this.hasMimeType("application/galtedor-sticker")
        }

        /**
         * The JSON holds the UI model produced by toUi, so a reader must parse the "layout" extra
         * as that UI type.
         */
        fun createLayoutClipData(layout: Layout): ClipData {
            val mimeType = arrayOf("application/galtedor-layout")
            val clipData = ClipData(
                "layout",
                mimeType,
                ClipData.Item(
                    Intent(
                        ""
                    ).apply {
                        putExtra("layout", gson.toJson(layout.toUi()))
                    }
                )
            )
            return clipData
        }

        fun createPhotoClipData(photo: Photo): ClipData {
            val mimeType = arrayOf("application/galtedor-photo")
            val clipData = ClipData(
                "photo",
                mimeType,
                ClipData.Item(
                    Intent(
                        ""
                    ).apply {
                        putExtra("photo", gson.toJson(photo.toUi()))
                    }
                )
            )
            return clipData
        }

        /**
         * Returns the first item whose Intent carries a "sticker" extra, parsed as the UI sticker
         * and mapped to the domain type. Throws IllegalArgumentException when the MIME type is not
         * the sticker type or when no item has that extra.
         */
        fun ClipData.getSticker(): Sticker {
            if (description.hasMimeType("application/galtedor-sticker")) {
                for (i in 0 until itemCount) {
                    val item = getItemAt(i)
                    if (item.intent.hasExtra("sticker")) {
                        val sc = gson.fromJson(
                            item.intent.getStringExtra("sticker"),
                            UiSticker::class.java
                        )
                        return sc.toDomain()
                    }
                }
            }
            throw IllegalArgumentException("Clip data does not contains sticker information")
        }
    }
}
