/*
 * Checks an album's page counting, printed-number lookup, mapPages and serialization against one
 * fixed album whose three pages each use a different TestLayout type.
 */
package com.galtedor.domain.model.albums

import com.galtedor.domain.Fixtures
import com.galtedor.domain.Fixtures.TestLayout
import com.galtedor.domain.model.layout.LayoutType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

// Album editing: a double-page layout takes two printed pages, page numbers map back to the
// spread that holds them, and page edits keep every page in its place.
class AlbumPagesTest {

    /**
     * Layout ids 1 to 3 match the layoutId named by each page below, which is how the album finds
     * each page's type.
     */
    private val layouts = listOf(
        TestLayout(1, LayoutType.COVER),
        TestLayout(2, LayoutType.SINGLE_PAGE_SQUARE),
        TestLayout(3, LayoutType.DOUBLE_PAGE_SQUARE),
    )
    private val cover = Fixtures.albumPage(0, 1)
    private val single = Fixtures.albumPage(1, 2)
    private val spread = Fixtures.albumPage(2, 3)
    private val album = Fixtures.album(listOf(cover, single, spread))

    @Test
    fun doublePagesCountTwiceAndTheCoverOnlyWhenAskedFor() {
        // The cover, single page and spread count as 2, 1 and 2 printed pages, which gives 5 with
        // the cover and 3 without it.
        assertEquals(5, album.getPagesCount(layouts, includeCover = true))
        assertEquals(3, album.getPagesCount(layouts, includeCover = false))
    }

    @Test
    fun aPrintedPageNumberFindsTheSpreadThatHoldsIt() {
        // Printed numbers 0 and 1 fall on the cover, 2 on the single page, and 3 and 4 on the
        // spread. Number 5 is past the end.
        assertSame(cover, album.getPageByIndex(0, layouts))
        assertSame(cover, album.getPageByIndex(1, layouts))
        assertSame(single, album.getPageByIndex(2, layouts))
        assertSame(spread, album.getPageByIndex(3, layouts))
        assertSame(spread, album.getPageByIndex(4, layouts))
        assertEquals(null, album.getPageByIndex(5, layouts))
    }

    @Test
    fun mapPagesChangesContentButKeepsEachPageAndItsPrintedNumber() {
        val seen = mutableListOf<Int>()
        val edited = album.mapPages(layouts) { page, printedIndex, _ ->
            seen += printedIndex
            page.copy(backgroundColor = 0xFFFFFF)
        }
        // The callback gets each page's first printed number, so the spread reports 3 and not 2.
        assertEquals(listOf(0, 2, 3), seen)
        assertEquals(listOf(0, 1, 2), edited.pages.map { it.index })
        assertEquals(setOf(0xFFFFFF), edited.pages.map { it.backgroundColor }.toSet())
    }

    @Test
    fun aDeserializedPageKeepsItsUid() {
        // Writes the page with Java serialization and reads it back into a new object, whose uid
        // must equal the original's.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(spread) }.toByteArray()
        val restored = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as AlbumPage
        assertEquals(spread.uid, restored.uid)
    }
}
