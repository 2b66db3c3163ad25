package com.galtedor.ui.utils.recyclerview.sectioned

import androidx.recyclerview.widget.RecyclerView
import com.galtedor.core.log.LogManager
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

/**
 * [BaseSectionedRecyclerViewAdapter] provides some sugars to the [SectionedRecyclerViewAdapter].
 */
open class BaseSectionedRecyclerViewAdapter<T> : SectionedRecyclerViewAdapter() {

    private val log = LogManager.instance.get("BaseSectionedRecyclerViewAdapter")

    /*
     * Used to manage section with corresponding items
     */
   abstract inner class BaseSection(
        val title: String?,
        val items: List<T>,
        sectionParameters: SectionParameters
    ) : StatelessSection(sectionParameters) {
        // Maps each item to every index it has in items, in ascending order. For example, items
        // [a, b, a] gives a → [0, 2] and b → [1]. Items are compared with equals/hashCode.
        val itemPositions: Map<T, List<Int>>

        init {
            val map = mutableMapOf<T, MutableList<Int>>()

            for ((index, item) in items.withIndex()) {
                map.getOrPut(item) { mutableListOf() }.add(index)
            }

            itemPositions = map
        }

        override fun getContentItemsTotal(): Int = items.size
    }

    private fun findSection(item: T): Section? {
        // The first section whose itemPositions holds the item wins. Sections that are not a
        // BaseSection never match.
        return getCopyOfSectionsMap().values.find { section ->
            (section as? BaseSectionedRecyclerViewAdapter<T>.BaseSection)?.itemPositions?.get(item) != null
        }
    }

    /** Returns 5 when the position is out of bounds */
    override fun getItemViewType(position: Int) = try {
        super.getItemViewType(position)
    } catch (error:IndexOutOfBoundsException) {
        5
    }

    /** Logs positions that are out of bounds instead of throwing */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            super.onBindViewHolder(holder, position)
        } catch (error: IndexOutOfBoundsException) {
            // The exception is swallowed, so the holder is not rebound for this position.
            log.error("Try to bind an invalid position, position $position, size= $itemCount")
        }
    }

    /** Returns null when the position is out of bounds */
    override fun getSectionForPosition(position: Int): Section? {
        return try {
            super.getSectionForPosition(position)
        } catch (error: IndexOutOfBoundsException) {
            null
        }
    }

    /**
     * Gets the item for the given [position].
     * Will return null if the [position] does correspond to a section header or if the [position] is out of bounds.
     */
    fun getItem(position: Int): T? {
        return try {
            val relativePosition = getPositionInSection(position)

            // A negative relative position yields null instead of an item.
            return if (relativePosition >= 0)
                (getSectionForPosition(position) as BaseSectionedRecyclerViewAdapter<T>.BaseSection).items[relativePosition]
            else
                null
        } catch (error: IndexOutOfBoundsException) {
            return null
        }
    }

    /**
     * Gets the first section position based on an item reference.
     */
    fun getItemPosition(item: T): Int? {
        val section = findSection(item) ?: return null
        if (section !is BaseSectionedRecyclerViewAdapter<*>.BaseSection) {
            return null
        }

        // For an item listed more than once, the lowest index is used.
        val firstIndex = (section as BaseSectionedRecyclerViewAdapter<T>.BaseSection).itemPositions[item]?.firstOrNull()
            ?: return null

        return getPositionInAdapter(section, firstIndex)
    }

    /**
     * Returns true if this position is header a section
     */
    fun isHeader(position: Int) = getSectionItemViewType(position) == VIEW_TYPE_HEADER
}
