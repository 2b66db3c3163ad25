/*
 * Fills a sectioned photo list in one of two layouts. The first is an albums section followed by a
 * photos section. The second is one section per month of each photo's modification time. Each
 * update removes all existing sections, adds the new ones and then calls notifyDataSetChanged.
 * Through SectionHeaderProvider it also gives a title for any position, taken either from the
 * enclosing section or from the item's creation time.
 */
package com.galtedor.ui.screens.home.product.create.photos.browse

import com.galtedor.App
import com.galtedor.R
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.screens.home.product.create.selection.PhotosBaseAdapter
import com.galtedor.ui.utils.recyclerview.sections.SectionHeaderProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.properties.Delegates

class FileBrowseAdapter : PhotosBaseAdapter(isCheckBoxShown = true),
    SectionHeaderProvider {

    private var photosSection: PhotosBaseAdapter.PhotosSectionAdapter? = null
    private var albumsSection: PhotosBaseAdapter.PhotosSectionAdapter? = null
    /**
     * Also sets isSectionHeaderShown in the base adapter, and decides which branch getSectionTitle
     * takes.
     */
    var useSectionHeader by Delegates.observable(true) { _, _, newValue ->
        isSectionHeaderShown = newValue
    }

    companion object {
        /**
         * Uses Locale.US so month names come out in English whatever the device locale is.
         */
        private val monthYearFormat = SimpleDateFormat("MMMM yyyy", Locale.US)
        /**
         * Both headers are resolved once, through App.instance, when the companion is first used.
         */
        private val albumsHeader = App.instance.getString(R.string.albums)
        private val photosHeader = App.instance.getString(R.string.photos)
    }

    fun updatePhotos(albumList: List<FileMetadata>?, photoList: List<FileMetadata>?) {
        isSectionClickable = false

        // Compares by list equality with the current sections. A null list matches an absent
        // section, so null albums with no albums section counts as unchanged.
        if (albumList == albumsSection?.items && photoList == photosSection?.items) {
            return
        }

        removeAllSections()
        albumsSection = null
        photosSection = null

        // Null or empty lists add no section. Albums are added before photos so they appear first.
        if (!albumList.isNullOrEmpty()) {
            PhotosSectionAdapter(albumsHeader, albumList, true)
                .also { albums ->
                    albumsSection = albums
                    addSection(albums)
                }
        }

        if (!photoList.isNullOrEmpty()) {
            PhotosSectionAdapter(photosHeader, photoList, false)
                .also { photos ->
                    photosSection = photos
                    addSection(photos)
                }
        }

        notifyDataSetChanged()
    }

    fun updatePhotosByMonth(photoList: List<FileMetadata>?) {
        // Month sections are clickable, unlike the sections in updatePhotos.
        isSectionClickable = true
        removeAllSections()
        albumsSection = null
        photosSection = null

        // One section per month of the modification date, in the list's order
        photoList?.groupBy { photo ->
            Calendar.getInstance().also { cal ->
                cal.timeInMillis = photo.modified
            }.run {
                monthYearFormat.format(time)
            }
        }?.map { (date, photos) ->
            PhotosSectionAdapter(date, photos, false)
        }?.forEach(::addSection)

        notifyDataSetChanged()
    }

    override fun getSectionTitle(position: Int): String? {
        return if (useSectionHeader) {
            // Casting to PhotosSectionAdapter holds because this class only adds sections of that
            // type.
            getSectionForPosition(position)?.let { section ->
                (section as PhotosBaseAdapter.PhotosSectionAdapter).title
            }
        } else {
            // This fallback formats the created time, while grouping uses the modified time. A
            // timestamp of 0 or below gives no title.
            val created = getItem(position)?.created ?: return null
            if (created > Date(0).time) {
                monthYearFormat.format(Date(created))
            } else {
                null
            }
        }

    }
}
