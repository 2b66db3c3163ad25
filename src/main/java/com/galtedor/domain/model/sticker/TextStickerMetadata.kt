package com.galtedor.domain.model.sticker

import com.galtedor.domain.model.common.SizeF
import java.io.Serializable

data class TextStickerMetadata(
    val id: Long?,
    val pageId: Long,
    val indexInList: Int,
    val content: String,
    val isFixed: Boolean,
    val textMetadata: TextMetadata,
    val positionMetadata: PositionMetadata
) : Serializable {

    companion object {
        /**
         * Builds a movable (isFixed false) sticker with opaque black, centred, NORMAL text; id,
         * pageId and indexInList all start at zero.
         */
        fun createTextStickerMetadata(
            metrics: TextMetrics,
            text: String,
            fontName: String,
            fontHeightPx: Float,
            canvasWidth: Float,
            canvasHeight: Float,
            originX: Float
        ): TextStickerMetadata {

            val textSizePx: SizeF =
                calculateTextStickerSize(
                    metrics,
                    text,
                    fontHeightPx,
                    fontName,
                    canvasWidth,
                    canvasHeight
                )

            // The box is centred on (originX, 50): a 40×10 size with originX 100 gives x = 80 and
            // y = 45.
            return TextStickerMetadata(
                id = 0L,
                pageId = 0L,
                indexInList = 0,
                content = text,
                isFixed = false,
                textMetadata =
                    TextMetadata(
                        fontStyle = TextStyle.NORMAL,
                        // opaque black (0xFF000000)
                        color = -16777216,
                        align = TextAlign.CENTER,
                        fontSize = fontHeightPx,
                        fontName = fontName
                    ),
                positionMetadata =
                    PositionMetadata(
                        x = originX - textSizePx.width / 2f,
                        y = 50f - textSizePx.height / 2f,
                        width = textSizePx.width,
                        height = textSizePx.height,
                        rotation = 0f
                    )
            )
        }

        /**
         * The fixed variant keeps the caller's position and colour as given; a null pageId becomes
         * 0.
         */
        fun createFixedTextStickerMetadata(
            text: String,
            fontName: String,
            fontHeightPx: Float,
            positionMetadata: PositionMetadata,
            pageId: Long?,
            color: Int
        ): TextStickerMetadata {
            return TextStickerMetadata(
                id = 0L,
                pageId = pageId ?: 0L,
                indexInList = 0,
                content = text,
                isFixed = true,
                textMetadata =
                TextMetadata(
                    fontStyle = TextStyle.NORMAL,
                    color = color,
                    align = TextAlign.CENTER,
                    fontSize = fontHeightPx,
                    fontName = fontName
                ),
                positionMetadata = positionMetadata
            )
        }
    }
}
