package com.galtedor.data.repository.instagram

import net.londatiga.android.instagram.model.InstagramMediaResponse

// Orders media newest first.
class TimestampComparator<T> : java.util.Comparator<T> {
    /**
     * Arguments are cast unchecked, so non-Instagram items throw ClassCastException. Equal
     * timestamps return 0, and sortedWith then keeps their input order.
     */
    override fun compare(o1: T, o2: T) = compareValues((o2 as InstagramMediaResponse).timestamp, (o1 as InstagramMediaResponse).timestamp)
}
