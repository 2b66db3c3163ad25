/*
 * Orders upload infos by ascending updateDate, using Kotlin's compareValues.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.galtedor.domain.model.uploads.ProductUploadInfo

import kotlin.comparisons.compareValues

class UpdateDateComparator<T : ProductUploadInfo> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues(p0.updateDate, p1.updateDate)
    }
}
