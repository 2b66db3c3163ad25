/*
 * Orders single-print items by lastEdited ascending, earliest first, with null lastEdited values
 * placed before all others.
 */
package com.galtedor.domain.interactor.product

import com.galtedor.domain.model.singleprints.SinglePrintBasicInfo
import java.util.Comparator

class SinglePrintLastEditedComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T) =
        compareValues((o1 as SinglePrintBasicInfo).lastEdited, (o2 as SinglePrintBasicInfo).lastEdited)
}
