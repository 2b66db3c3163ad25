/*
 * Supplies one BrowsePhotosFragment per Source, in enum order, to the source pager. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed.
 */
package com.galtedor.ui.screens.home.product.create.photos.source

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.galtedor.ui.screens.home.product.create.photos.browse.BrowsePhotosFragment

@SuppressLint("WrongConstant")
class SourcePagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Both the count and sources come from Source.values(), so every position passed to getItem is
     * a valid index into sources.
     */
    override fun getCount(): Int = Source.values().size

    override fun getItem(position: Int): BrowsePhotosFragment =
        BrowsePhotosFragment.newInstance(sources[position].source, null, false)

    companion object {

        val sources = Source.values().toList()
    }
}
