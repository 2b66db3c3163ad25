package com.galtedor.autofill

import com.galtedor.autofill.model.AutofillPhoto
import org.junit.Assert.assertEquals
import org.junit.Test

// Autofill's pages follow the photos' dates: the two pairs taken close together stay apart from each other.
class PhotoClustererTest {

    @Test
    fun photosCloseInTimeShareAPage() {
        val photos = listOf(0L, 10L, 1000L, 1010L).mapIndexed { id, date -> AutofillPhoto(id.toLong(), date, 100, 100) }
        val pages = PhotoClusterer.splitPhotosIntoPages(targetSheetsCount = 2, photos = photos, photoCountRange = 1..4)
        assertEquals(listOf(listOf(0L, 1L), listOf(2L, 3L)), pages.map { page -> page.map { it.id } })
    }
}
