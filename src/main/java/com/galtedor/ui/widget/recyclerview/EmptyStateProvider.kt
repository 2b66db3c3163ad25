/*
 * Answers whether content is in its empty state, for RecyclerViewEmptySupport to consult.
 */
package com.galtedor.ui.widget.recyclerview

interface EmptyStateProvider {
  fun isInEmptyState(): Boolean
}
