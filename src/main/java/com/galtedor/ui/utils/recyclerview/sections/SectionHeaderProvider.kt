package com.galtedor.ui.utils.recyclerview.sections

/**
 * An adapter that can name the section an adapter position belongs to; null means no title.
 */
interface SectionHeaderProvider {
    fun getSectionTitle(position: Int): String?
}
