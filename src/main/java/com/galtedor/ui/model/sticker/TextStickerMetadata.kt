/*
 * Carries a text sticker's content, font settings and position as one flat Parcelable. It converts
 * to and from the domain model, which groups the font fields into TextMetadata and the position
 * fields into PositionMetadata. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, through paired read and write helpers. Adding, removing or reordering
 * a field therefore means changing both lists together, or every later field will be read from the
 * wrong place.
 */
package com.galtedor.ui.model.sticker

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.ParcelHelper
import com.galtedor.core.utils.readBoolean
import com.galtedor.core.utils.readEnum
import com.galtedor.core.utils.readInt
import com.galtedor.core.utils.readLong
import com.galtedor.core.utils.readNullableLong
import com.galtedor.core.utils.readNullableString
import com.galtedor.core.utils.writeBoolean
import com.galtedor.core.utils.writeEnum
import com.galtedor.core.utils.writeInt
import com.galtedor.core.utils.writeLong
import com.galtedor.core.utils.writeNullableLong
import com.galtedor.core.utils.writeNullableString
import com.galtedor.domain.model.sticker.TextAlign
import com.galtedor.domain.model.sticker.TextStyle
import com.galtedor.domain.model.sticker.PositionMetadata
import com.galtedor.domain.model.sticker.TextMetadata

data class TextStickerMetadata(
    val id: Long?,
    val pageId: Long,
    val content: String?,
    val indexInList: Int,
    val isFixed: Boolean,
    val fontStyle: TextStyle,
    val color: Int,
    val align: TextAlign,
    val fontSize: Float,
    val fontName: String?,
    val left :Float,
    val top:Float,
    val width:Float,
    val height:Float,
    val rotation: Float


) : Parcelable {

    /**
     * If readEnum returns null, fontStyle falls back to NORMAL and align falls back to CENTER
     * instead of failing, so a parcel without these enum values still builds an object.
     */
    constructor(parcel: Parcel) : this(
        id = readNullableLong(parcel),
        pageId = readLong(parcel),
        content = readNullableString(parcel),
        indexInList = readInt(parcel),
        isFixed = readBoolean(parcel),
        fontStyle = readEnum(parcel, TextStyle::class.java) ?: TextStyle.NORMAL,
        color = readInt(parcel),
        align = readEnum(parcel, TextAlign::class.java) ?: TextAlign.CENTER,
        fontSize = ParcelHelper.readNullableFloat(parcel),
        fontName = readNullableString(parcel),
        left = ParcelHelper.readNullableFloat(parcel),
        top = ParcelHelper.readNullableFloat(parcel),
        width = ParcelHelper.readNullableFloat(parcel),
        height = ParcelHelper.readNullableFloat(parcel),
        rotation = ParcelHelper.readNullableFloat(parcel)
    )

    override fun describeContents() = 0

    /**
     * dest is declared nullable but is asserted with !!, so passing a null parcel throws
     * NullPointerException before anything is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        writeNullableLong(dest!!, id)
        writeLong(dest, pageId)
        writeNullableString(dest, content)
        writeInt(dest, indexInList)
        writeBoolean(dest, isFixed)
        writeEnum(dest, fontStyle)
        writeInt(dest, color)
        writeEnum(dest, align)
        ParcelHelper.writeNullableFloat(dest, fontSize)
        writeNullableString(dest, fontName)
        ParcelHelper.writeNullableFloat(dest, left)
        ParcelHelper.writeNullableFloat(dest, top)
        ParcelHelper.writeNullableFloat(dest, width)
        ParcelHelper.writeNullableFloat(dest, height)
        ParcelHelper.writeNullableFloat(dest, rotation)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextStickerMetadata> = object : Parcelable.Creator<TextStickerMetadata> {
            override fun createFromParcel(source: Parcel): TextStickerMetadata? = TextStickerMetadata(source)
            override fun newArray(size: Int): Array<TextStickerMetadata?> = arrayOfNulls(size)
        }
    }

}

/**
 * A null content or fontName becomes an empty string here, so a round trip through toUi returns ""
 * rather than null. For example, fontName = null maps to TextMetadata(fontName = "").
 */
fun TextStickerMetadata.toDomain(): com.galtedor.domain.model.sticker.TextStickerMetadata =
    com.galtedor.domain.model.sticker.TextStickerMetadata(
        id = id,
        pageId= pageId,
        indexInList = indexInList,
        content = content ?: "",
        isFixed = isFixed,
        textMetadata = TextMetadata(
            fontStyle = fontStyle,
            color = color,
            align = align,
            fontSize = fontSize,
            fontName = fontName.orEmpty()
        ),
        positionMetadata = PositionMetadata(
            left = left,
            top = top,
            width = width,
            height = height,
            rotation = rotation
        )
    )

/**
 * Flattens textMetadata and positionMetadata back into the single-level UI fields and applies no
 * defaults, so the values are copied exactly as the domain object holds them.
 */
fun com.galtedor.domain.model.sticker.TextStickerMetadata.toUi(): TextStickerMetadata =
    TextStickerMetadata(
        id = id,
        pageId= pageId,
        content = content,
        indexInList = indexInList,
        isFixed = isFixed,
        fontStyle = textMetadata.fontStyle,
        color = textMetadata.color,
        align = textMetadata.align,
        fontSize = textMetadata.fontSize,
        fontName = textMetadata.fontName,
        left = positionMetadata.left,
        top = positionMetadata.top,
        width = positionMetadata.width,
        height = positionMetadata.height,
        rotation = positionMetadata.rotation
    )

/**
 * Converts element by element and keeps the list order, and an empty list gives an empty list.
 */
fun List<TextStickerMetadata>.toDomain(): List<com.galtedor.domain.model.sticker.TextStickerMetadata> =
    map { it.toDomain() }

fun List<com.galtedor.domain.model.sticker.TextStickerMetadata>.toUi(): List<TextStickerMetadata> =
    map { it.toUi() }
