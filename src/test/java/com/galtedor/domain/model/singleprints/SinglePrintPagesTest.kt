package com.galtedor.domain.model.singleprints

import com.galtedor.domain.Fixtures
import org.junit.Assert.assertEquals
import org.junit.Test

// Single-print editing: the print keeps the photos its pages show, in their order, plus the new
// ones, and the print count is the sum of the page quantities.
class SinglePrintPagesTest {

    private val a = Fixtures.photo("a.jpg")
    private val b = Fixtures.photo("b.jpg")
    private val c = Fixtures.photo("c.jpg")
    private val d = Fixtures.photo("d.jpg")
    private val size = Fixtures.printSize(1, "1.00")

    @Test
    fun updatePhotosKeepsShownPhotosInOrderDropsUnusedAndAppendsNew() {
        // Pages show b and a; c is no longer on any page.
        val print = Fixtures.singlePrint(listOf(size to 1, size to 1), listOf(b, a)).copy(photos = listOf(a, b, c))
        assertEquals(listOf(a, b, d), print.updatePhotos(listOf(d, a)).photos)
    }

    @Test
    fun printCountIsTheSumOfPageQuantities() {
        val print = Fixtures.singlePrint(listOf(size to 3, size to 2), listOf(a, b))
        assertEquals(5, print.pagesCount)
        val doubled = print.mapPages { page, _ -> page.copy(quantity = page.quantity * 2) }
        assertEquals(10, doubled.pagesCount)
    }
}
