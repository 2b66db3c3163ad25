/*
 * Orders album items by lastEdited ascending, with null lastEdited values sorted before all
 * others.
 */
package com.galtedor.domain.interactor.product

import com.galtedor.domain.model.albums.AlbumBasicInfo
import java.util.Comparator

class AlbumLastEditedComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T) = compareValues((o1 as AlbumBasicInfo).lastEdited, (o2 as AlbumBasicInfo).lastEdited)
}
