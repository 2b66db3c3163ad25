/*
 * Layout predicate that returns true for every layout, covers included.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.model.layout.Layout

class AcceptAllLayoutFilter : SettingsLayoutPredicate {

    override fun matches(layout: Layout): Boolean = true

}
