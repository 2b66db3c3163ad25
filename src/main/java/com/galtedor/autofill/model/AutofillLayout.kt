package com.galtedor.autofill.model

import com.galtedor.autofill.LayoutTable

/**
 *  Stores the layout information.
 *  Stores *isSinglePage* which defines is layout for the single page.
 *  Stores *isCover* which defines is layout for cover page.
 *  Stores *slots*, it's layout slots to place photos.
 *  Stores *score*, taken from the layout table by id when not given.
 */
data class AutofillLayout @JvmOverloads constructor(
    val id: Long, val isSinglePage: Boolean, val isCover: Boolean,
    val slots: List<LayoutSlot>, val score: Float? = LayoutTable.layoutScores()[id]?.toFloat()
)
