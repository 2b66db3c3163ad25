/*
 * Builds the pages of an album from a list of photos. Layouts pass through
 * filterSuitableLayoutsForAutofill and sanitizeLayoutScores, and their photo-count range sets how
 * many shuffled photos are kept and how large each page may be. PhotoClusterer then splits those
 * photos into one list per pair of pages, and PageLayoutSolver picks layouts for each list. Any
 * exception is logged and rethrown. clampPageCount works the other way, estimating the page count
 * a given number of photos needs.
 */
package com.galtedor.autofill

import com.galtedor.autofill.layoutops.filterSuitableLayoutsForAutofill
import com.galtedor.autofill.layoutops.getPhotosCountRange
import com.galtedor.autofill.layoutops.sanitizeLayoutScores
import com.galtedor.autofill.model.AlbumInfo
import com.galtedor.autofill.model.AutofillLayout
import com.galtedor.autofill.model.AutofillPhoto
import com.galtedor.autofill.model.AutofillTwoProductPages
import com.github.aakira.napier.Napier
import kotlin.math.ceil
import kotlin.math.roundToInt

object Autofiller {

    private fun selectPhotos(halfPages: Int, photosCountRange: IntRange, photos: List<AutofillPhoto>): List<AutofillPhoto> {
        // Keeps one photo per slot below each pair's maximum. With 10 pairs and a range of 1..5,
        // 40 random photos are kept; take returns them all when fewer exist.
        val photosToUse = halfPages * (photosCountRange.last - 1)
        Napier.d("Using $photosToUse of ${photos.size}")
        return photos
            .shuffled()
            .take(photosToUse)
    }

    private fun scaleRange(photosCountRange: IntRange, photosToUse: Int, halfPages: Int): IntRange {
        // When halfPages is 0, photosToUse is also 0, so 0/0f is NaN and roundToInt throws, which
        // autofill rethrows.
        val avgPhotosPerPage = (photosToUse / halfPages.toFloat()).roundToInt()
        val smallRangeEnoughPhotosSize = avgPhotosPerPage + 2

        // Caps the upper bound at the average plus two. With 20 photos over 10 pairs, 1..5 becomes
        // 1..4; with 40, the average is 4, so 6 leaves 1..5 as it is.
        return photosCountRange.first..photosCountRange.last.coerceAtMost(smallRangeEnoughPhotosSize)
    }

    fun autofill(
        albumInfo: AlbumInfo,
        layouts: List<AutofillLayout>,
        photos: List<AutofillPhoto>
    ): List<AutofillTwoProductPages> {
        val result = runCatching {
            val availableLayouts = layouts.filterSuitableLayoutsForAutofill().sanitizeLayoutScores()

            val photosCountRange = availableLayouts.getPhotosCountRange()

            // Integer division, so an odd page count loses its last page.
            val halfPages = albumInfo.pages / 2
            val photosToUse = selectPhotos(halfPages, photosCountRange, photos)

            val photosPerPageRange = scaleRange(photosCountRange, photosToUse.size, halfPages)

            Napier.d("Each page will contain $photosPerPageRange photos")
            val splitPhotos = PhotoClusterer.splitPhotosIntoPages(halfPages, photosToUse, photosPerPageRange)
            PageLayoutSolver.packPages(splitPhotos, availableLayouts)
        }

        if (!result.isSuccess) {
            Napier.d("No idea", result.exceptionOrNull(), "Autofill")
            throw result.exceptionOrNull()!!
        }

        return result.getOrNull()!!
    }

    fun clampPageCount(minPages: Int, maxPages: Int, layouts: List<AutofillLayout>, photoCount: Int): Int {
        val photosCountRange = layouts.filterSuitableLayoutsForAutofill().getPhotosCountRange()
        // Divides by the maximum minus two, but never by less than 1, then doubles for pairs. With
        // a range of 1..5 and 25 photos, ceil(25/3) = 9 gives 18 pages, which is then clamped;
        // coerceIn throws if minPages exceeds maxPages.
        return (ceil(photoCount / (photosCountRange.last - 2f).coerceAtLeast(1f)).toInt() * 2).coerceIn(minPages, maxPages)
    }
}
