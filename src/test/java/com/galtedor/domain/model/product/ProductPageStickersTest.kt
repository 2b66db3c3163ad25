package com.galtedor.domain.model.product

import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.sticker.PositionMetadata
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerCategory
import com.galtedor.domain.model.sticker.TextAlign
import com.galtedor.domain.model.sticker.TextMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.TextStyle
import org.junit.Assert.assertEquals
import org.junit.Test

// Stickers on an editor page: a dropped sticker is sized from the page and kept on it, removing
// one renumbers the rest, and a new text sticker goes after the existing ones.
class ProductPageStickersTest {

    private val star = Sticker(stickerId = 9, imageUri = "stickers/star.png", aspectRatio = 1.5f, category = StickerCategory.CATEGORY_1)
    private val emptyPage = ProductPage(
        id = 1, externalId = null, width = 1000, height = 600, layout = null, backgroundColor = 0,
        photo = emptyMap(), sticker = emptyMap(), textSticker = emptyMap(),
    )
    private val wholePage = RectF(0f, 0f, 100f, 100f)

    @Test
    fun aStickerDroppedAtTheEdgeIsSizedFromThePageAndKeptOnIt() {
        val (page, added) = emptyPage.appendSticker(star, positionX = 99f, positionY = 99f, bounds = wholePage)
        // 30% of the shorter side (600) is 180 high; at 1.5 it is 270 wide, so it stops at 730, 420.
        assertEquals(30f, added.height, 0.001f)
        assertEquals(73f, added.left, 0.001f)
        assertEquals(70f, added.top, 0.001f)
        assertEquals(0, added.indexInList)
        assertEquals(mapOf(0 to added), page.sticker)
    }

    @Test
    fun removingAStickerRenumbersTheOthersInOrder() {
        var page = emptyPage
        repeat(3) { page = page.appendSticker(star, null, null, wholePage).first }
        val after = page.removeSticker(1)
        assertEquals(listOf(0, 1), after.sticker.keys.toList())
        assertEquals(listOf(0, 1), after.sticker.values.map { it.indexInList })
        assertEquals(page.sticker[2]!!.left, after.sticker[1]!!.left, 0f)
    }

    @Test
    fun aNewTextStickerTakesTheNextIndex() {
        val text = TextStickerMetadata(
            id = null, pageId = 0, indexInList = 7, content = "Hello", isFixed = false,
            textMetadata = TextMetadata(TextStyle.NORMAL, 0, TextAlign.CENTER, 40f, "Roboto"),
            positionMetadata = PositionMetadata(10f, 10f, 20f, 10f, 0f),
        )
        val (once, first) = emptyPage.appendTextSticker(text)
        val (twice, second) = once.appendTextSticker(text)
        assertEquals(0, first.indexInList)
        assertEquals(1, second.indexInList)
        assertEquals(setOf(0, 1), twice.textSticker.keys)
        assertEquals(emptyMap<Int, TextStickerMetadata>(), twice.removeTextSticker(0).removeTextSticker(1).textSticker)
        // With the first removed, a new one takes a key after the second's and replaces none.
        val (again, third) = twice.removeTextSticker(0).appendTextSticker(text)
        assertEquals(2, third.indexInList)
        assertEquals(setOf(1, 2), again.textSticker.keys)
    }
}
