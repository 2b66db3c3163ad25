/*
 * Chooses layouts for each page's photos. Layouts are grouped by capacity; for each list of
 * photos, every candidate (first, optional second) layout pair for that count is scored, and the
 * highest is kept. A pair's score is the summed fit of each photo in its slot plus a quarter of
 * the layout scores.
 */
package com.galtedor.autofill

import com.galtedor.autofill.layoutops.groupByCapacity
import com.galtedor.autofill.layoutops.toIndexMap
import com.galtedor.autofill.model.AutofillLayout
import com.galtedor.autofill.model.AutofillPhoto
import com.galtedor.autofill.model.AutofillProductPage
import com.galtedor.autofill.model.AutofillTwoProductPages
import com.galtedor.autofill.model.capacity
import com.galtedor.autofill.model.getAspectDifferenceFactor
import com.galtedor.autofill.model.getFaceRecognitionFactor
import com.galtedor.autofill.model.getLowResFactor

/**
 * Pick the optimal layout for each page / pair of pages.
 */
object PageLayoutSolver {

    /**
     * Fills slots in order: the first firstLayout.capacity() photos go to the first layout and the
     * rest to the second. photos.size must equal the total capacity, or the second layout is null
     * with extra photos and the !! throws.
     */
    private fun buildPair(
        firstLayout: AutofillLayout,
        secondLayout: AutofillLayout?,
        photos: List<AutofillPhoto>
    ): AutofillTwoProductPages {
        val singleSlotScores = photos.mapIndexed { index, photo ->
            if (index < firstLayout.capacity()) {
                slotScore(firstLayout, index, photo)
            } else {
                slotScore(secondLayout!!, index - firstLayout.capacity(), photo)
            }
        }

        // Sums to a Double; the 1F factor does not make it a Float.
        val prop1Score = 1F * singleSlotScores.sum()

        if (secondLayout == null) {
            if (firstLayout.score == null) {
                throw IllegalArgumentException("Layouts without score should be filtered")
            }

            // A single layout counts its score twice, matching the pair formula: a score of 3 adds
            // 1.5, while scores 3 and 1 add 1.0.
            val prop2Score = firstLayout.score!! * 0.25 * 2

            return AutofillTwoProductPages(
                leftProductPage = AutofillProductPage(firstLayout, photos.toIndexMap()),
                rightProductPage = null,
                autofillScore = prop1Score + prop2Score
            )
        }

        // Same split as in singleSlotScores, so each page's index map agrees with the slots that
        // were scored.
        val indexMapPageOne = photos.subList(0, firstLayout.capacity()).toIndexMap()
        val indexMapPageTwo = photos.subList(firstLayout.capacity(), firstLayout.capacity() + secondLayout.capacity()).toIndexMap()

        if (firstLayout.score == null) {
            throw IllegalArgumentException("Layouts without score should be filtered")
        }

        if (secondLayout.score == null) {
            throw IllegalArgumentException("Layouts without score should be filtered")
        }

        val prop2Score = (firstLayout.score!! + secondLayout.score!!) * 0.25 * 1

        return AutofillTwoProductPages(
            AutofillProductPage(firstLayout, indexMapPageOne),
            AutofillProductPage(secondLayout, indexMapPageTwo),
            prop1Score + prop2Score
        )
    }

    /**
     * Shuffling first makes ties random, since maxByOrNull keeps the first maximum; an empty
     * candidate list makes the !! throw.
     */
    private fun bestPair(photos: List<AutofillPhoto>, pages: List<Pair<AutofillLayout, AutofillLayout?>>): AutofillTwoProductPages {
        return pages
            .shuffled()
            .map { (firstLayout, secondLayout) ->
                buildPair(firstLayout, secondLayout, photos)
            }
            .maxByOrNull { it.autofillScore }!!
    }

    private fun slotScore(layout: AutofillLayout, index: Int, photo: AutofillPhoto): Double {
        val slot = layout.slots[index].position

        // The weights add up to 1, so a photo with every factor at zero scores 1; low resolution
        // costs twice as much as aspect or face mismatch.
        return 1 -
            0.25 * photo.getAspectDifferenceFactor(slot.width, slot.height) -
            0.5 * photo.getLowResFactor(slot.width, slot.height) -
            0.25 * photo.getFaceRecognitionFactor(slot.width, slot.height)
    }

    /**
     * Find a layout for each page.
     *
     * @param pagesPhotos List of pages each containing list of photos.
     * @return List of pages with their chosen layouts.
     */
    fun packPages(pagesPhotos: List<List<AutofillPhoto>>,layout:List<AutofillLayout>): List<AutofillTwoProductPages> {
        // Grouped once, so every page reuses the same lookup; output pages keep the order of
        // pagesPhotos.
        val layoutsBySize = layout.groupByCapacity()

        return pagesPhotos.map { photos ->
            val candidatePairs = layoutsBySize[photos.size]
                ?: error("There are not layout to ${photos.size} photos.")

            bestPair(photos, candidatePairs)
        }
    }
}
