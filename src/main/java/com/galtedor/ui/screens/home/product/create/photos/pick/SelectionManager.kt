/*
 * Tracks which files are selected in an insertion-ordered set, optionally capped by maxSelection,
 * and tells registered listeners after changes. select, deselect, setSelected, toggleSelection and
 * toggleSection change the set and then call notifyListeners, which passes this manager to every
 * listener's onSelectionChanged. select and deselect skip both the change and the notification
 * when nothing would change.
 */
package com.galtedor.ui.screens.home.product.create.photos.pick

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.screens.home.product.create.thumbnail.FileSelectionController
import com.galtedor.ui.screens.home.product.create.thumbnail.FileSelectionController.SelectionListener
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArraySet

class SelectionManager : FileSelectionController {

    /**
     * Insertion order is kept, so selectedFiles lists items in the order they were selected.
     * Adding an item twice has no effect.
     */
    private val selectedItems = LinkedHashSet<FileMetadata>()
    private val listeners = CopyOnWriteArraySet<SelectionListener>()
    /**
     * Defaults to no practical limit; setMaxSelection does not trim items that are already
     * selected.
     */
    private var maxSelection: Int = Int.MAX_VALUE

    override fun isSelected(item: FileMetadata) = item in selectedItems

    override val selectedCount: Int
        get() = selectedItems.size

    // Checks whether every item of the section is already selected.
    override fun selectAll(sectionItems: Collection<FileMetadata>): Boolean {
        return sectionItems.all { it in selectedItems }
    }

    override fun addListener(listener: SelectionListener) {
        listeners += listener
    }

    override fun removeListener(listener: SelectionListener) {
        listeners -= listener
    }

    fun select(item: FileMetadata) {
        if (item in selectedItems || selectedCount >= maxSelection) return
        selectedItems += item
        notifyListeners()
    }

    override val selectedFiles: List<FileMetadata>
        get() = selectedItems.toList()

    fun deselect(item: FileMetadata) {
        if (item !in selectedItems) return
        selectedItems -= item
        notifyListeners()
    }

    fun replaceSelection(list: List<FileMetadata>?) {
        selectedItems.clear()
        if (list != null) {
            selectedItems.addAll(list)
        }
        notifyListeners()
    }

    /**
     * Unlike select, selecting an item that is already present still notifies and returns true,
     * unless the set is already at maxSelection, in which case it returns false.
     */
    fun setSelected(item: FileMetadata, selected: Boolean): Boolean {
        if (!selected) {
            selectedItems -= item
            notifyListeners()
            return true
        }
        if (selectedItems.size < maxSelection) {
            selectedItems += item
            notifyListeners()
            return true
        }
        return false
    }

    fun setMaxSelection(max: Int) {
        maxSelection = max
    }

    fun toggleSelection(item: FileMetadata): Boolean {
        if (item in selectedItems) {
            selectedItems -= item
            notifyListeners()
            return true
        }
        if (selectedItems.size < maxSelection) {
            selectedItems += item
            notifyListeners()
            return true
        }
        return false
    }

    // Returns false when the selection limit kept some items of the section unselected.
    fun toggleSection(section: List<FileMetadata>): Boolean {
        // An empty section counts as fully selected, so it only triggers a notification and
        // returns true.
        val isSelectAll = selectAll(section)
        if (isSelectAll) {
            selectedItems.removeAll(section)
            notifyListeners()
            return true
        }

        val availableItems = section.filterNot { it in selectedItems }
        // Free slots are capped by the unselected count: with maxSelection 5, 3 selected and 4
        // unselected in the section, the first 2 in section order are added and the method returns
        // false. If the limit was lowered below the current count, the value is negative and
        // nothing is added.
        val availableItemsCount = (maxSelection - selectedItems.size).coerceAtMost(availableItems.size)
        if (availableItemsCount > 0) {
            selectedItems += availableItems.subList(0, availableItemsCount)
        }

        notifyListeners()
        return availableItemsCount == availableItems.size
    }

    private fun notifyListeners() {
        // Iterates over a snapshot, so a listener may add or remove listeners during its callback.
        listeners.toList().forEach { it.onSelectionChanged(this) }
    }
}
