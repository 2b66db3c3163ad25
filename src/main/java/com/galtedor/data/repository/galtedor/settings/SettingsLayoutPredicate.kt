/*
 * Extends the repository's layout predicate with a check of whether a given Layout matches.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository.LayoutPredicate

interface SettingsLayoutPredicate : LayoutPredicate {
  fun matches(layout: Layout): Boolean
}
