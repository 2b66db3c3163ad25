package com.galtedor.ui.screens.home.editor.album

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.editor.EditorProjects
import com.galtedor.ui.screens.home.editor.album.allsheetszoom.EditorAllSheetsZoomModeAlbumFragment
import com.galtedor.ui.screens.home.editor.album.covertextbox.EditCoverTextBoxFragment
import com.galtedor.ui.screens.home.editor.album.onesheetzoom.EditorOneSheetZoomModeAlbumFragment
import com.galtedor.ui.screens.home.review.album.AlbumReviewFragment
import com.galtedor.ui.screens.home.review.crop.CropImageFragment
import com.galtedor.ui.widget.image.LayoutPhotoView
import com.galtedor.ui.widget.layout.LayoutPickerView
import com.galtedor.ui.widget.textsticker.TextStickerCanvasView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * Single-spread editing: a spread tapped in the album editor's all-spreads mode opens alone, and what is changed
 * there is saved and shows again when the album is reopened. Also the crop from a spread's photo slot.
 */
@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OneSpreadEditorFlowTest {

    /** Taps the left page of the spread at [position] in all-spreads mode; the one-spread screen opens. */
    private fun openSpread(home: HomeActivity, editor: AlbumEditorFragment, position: Int): EditorOneSheetZoomModeAlbumFragment {
        click(editor.requireView(), R.id.thirdLevelZoomButton)
        val row = AppDriver.rowAt({ awaitFragment<EditorAllSheetsZoomModeAlbumFragment>(home).requireView().findViewById(R.id.sheetsRecyclerView) }, position)
        // The spread's preview takes the side from where the finger lands: its centre is the right page.
        click(row.findViewById(R.id.previewImage), 0.25f)
        return awaitFragment(home)
    }

    private fun leftSlots(sheet: EditorOneSheetZoomModeAlbumFragment): Int =
        slots(sheet.requireView().findViewById(R.id.left_page_container)).size

    private fun picker(sheet: EditorOneSheetZoomModeAlbumFragment): RecyclerView =
        sheet.requireView().findViewById<LayoutPickerView>(R.id.layoutPickerView).findViewById(R.id.list)

    private fun layouts(picker: RecyclerView): List<Layout> {
        var layouts: List<Layout> = emptyList()
        awaitTrue("the layouts") {
            @Suppress("UNCHECKED_CAST")
            layouts = ((picker.adapter as ListAdapter<*, *>).currentList as List<Layout>)
            layouts.isNotEmpty()
        }
        return layouts
    }

    /** The picker's row at [position], with its thumbnail drawn. */
    private fun item(picker: RecyclerView, position: Int): View {
        var item: View? = null
        awaitTrue("layout $position in the picker") {
            picker.scrollToPosition(position)
            item = picker.findViewHolderForAdapterPosition(position)?.itemView
            item?.findViewById<ImageView>(R.id.icon)?.drawable != null
        }
        return item!!
    }

    /** Taps the layout at [position] in the picker for the spread's left page (page 2); returns it once saved. */
    private fun pick(home: HomeActivity, id: Long, picker: RecyclerView, position: Int): Layout {
        val picked = layouts(picker)[position]
        fun applied() = EditorProjects.album(id).pages.any { it.index == 2 && it.layoutExternalId == picked.id }
        val saves = EditorProjects.AlbumSaves(home)
        click(item(picker, position))
        // A tap while the picker rebinds its rows (the editor marks the page's layout anew) is ignored, as on a
        // device: the user taps again.
        var steps = 0
        awaitTrue("the picked layout saved") {
            if (!applied() && ++steps % 50 == 0) click(item(picker, position))
            applied() && saves.back()
        }
        return picked
    }

    // A layout picked from the drawn thumbnails for a spread's page is saved, and the spread shows it when the
    // album is opened anew.
    @Test
    fun pickedLayoutIsSavedAndShowsAgain() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        val sheet = openSpread(home, EditorProjects.open(home, id, ProductType.ALBUM), 1)
        awaitTrue("the spread's slots") { leftSlots(sheet) > 0 }
        val slotsBefore = leftSlots(sheet)

        val picker = picker(sheet)
        val layouts = layouts(picker)
        val picked = pick(home, id, picker, layouts.indexOfFirst { it.isSinglePage && it.photoViewsCount != slotsBefore })

        click(awaitFragment<AlbumEditorFragment>(home).requireView(), R.id.backButton)
        click(awaitFragment<EditCoverTextBoxFragment>(home).requireView(), R.id.secondaryButton)
        awaitFragment<AlbumReviewFragment>(home)
        val reopened = openSpread(home, EditorProjects.open(home, id, ProductType.ALBUM), 1)
        assertEquals(picked.photoViewsCount, leftSlots(reopened))
    }

    // The picker's thumbnails of layouts with one and two photos differ; each slot of the two-photo layout picked
    // there takes its own tap.
    @Test
    fun slotsOfAPickedLayoutLieApart() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        val sheet = openSpread(home, EditorProjects.open(home, id, ProductType.ALBUM), 1)
        val picker = picker(sheet)
        val layouts = layouts(picker)
        fun thumbnail(count: Int) = (item(picker, layouts.indexOfFirst { it.isSinglePage && it.photoViewsCount == count })
            .findViewById<ImageView>(R.id.icon).drawable as BitmapDrawable).bitmap
        assertFalse(thumbnail(1).sameAs(thumbnail(2)))

        pick(home, id, picker, layouts.indexOfFirst { it.isSinglePage && it.photoViewsCount == 2 })
        fun slots() = slots(sheet.requireView().findViewById(R.id.left_page_container))
        awaitTrue("the two slots") { slots().size == 2 }
        // A tap on a slot selects it; the spread is bound anew with the selection.
        for (slot in 0..1) {
            click(slots()[slot])
            assertEquals(slot, slots().indexOfFirst { it.isSelected })
        }
    }

    // A photo slot's crop opens the crop screen; the rotated photo comes back to the slot by its tag and is saved;
    // the slot's remove then empties it, saved.
    @Test
    fun croppedPhotoComesBackToItsSlotAndIsRemoved() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        val sheet = openSpread(home, EditorProjects.open(home, id, ProductType.ALBUM), 1)
        val photos = EditorProjects.album(id).pages.first { it.index == 2 }.photoMetadatas.size
        click(firstSlot(sheet.requireView().findViewById(R.id.left_page_container))!!)
        click(sheet.requireView().findViewById<View>(R.id.photoActionView).findViewById(R.id.option0TextView))

        val crop = awaitFragment<CropImageFragment>(home).requireView()
        awaitTrue("the photo to crop") { crop.findViewById<ImageView>(R.id.image).drawable != null }
        click(crop.findViewById<View>(R.id.bottomActionView).findViewById(R.id.option1TextView))
        click(crop.findViewById<View>(R.id.bottomActionView).findViewById(R.id.actionButton))

        awaitTrue("the rotated photo saved") {
            EditorProjects.album(id).pages.first { it.index == 2 }.photoMetadatas.any { it.angle == 90 }
        }

        val spread = awaitFragment<EditorOneSheetZoomModeAlbumFragment>(home).requireView()
        click(firstSlot(spread.findViewById(R.id.left_page_container))!!)
        click(spread.findViewById<View>(R.id.photoActionView).findViewById(R.id.option1TextView))
        awaitTrue("the removed photo saved") { EditorProjects.album(id).pages.first { it.index == 2 }.photoMetadatas.size == photos - 1 }
    }

    // On the cover spread: its title, tapped, opens the cover text; the title typed there is saved and the review
    // shows it.
    @Test
    fun coverTitleTypedOnTheCoverSpreadIsSavedAndShownByTheReview() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        val cover = openSpread(home, EditorProjects.open(home, id, ProductType.ALBUM), 0).requireView()
        click(all(cover.findViewById(R.id.reviewProductPageView), TextStickerCanvasView::class.java).flatMap { all(it, EditText::class.java) }.first())
        val coverText = awaitFragment<EditCoverTextBoxFragment>(home).requireView()
        coverText.findViewById<TextView>(R.id.inputFieldEditText).text = "Trip"
        val saves = EditorProjects.AlbumSaves(home)
        click(coverText, R.id.primaryButton)
        awaitTrue("the cover title saved") { EditorProjects.album(id).getFixedTextSticker()?.content == "Trip" && saves.back() }

        click(awaitFragment<AlbumEditorFragment>(home).requireView(), R.id.backButton)
        val review = awaitFragment<AlbumReviewFragment>(home)
        assertEquals("Trip", EditorProjects.album(id).title)
        awaitTrue("the title in the review") { AppDriver.texts(review.requireView()).any { it.contains("Trip") } }
    }

    private fun <V : View> all(view: View, type: Class<V>): List<V> = when {
        type.isInstance(view) -> listOf(type.cast(view))
        view is ViewGroup -> (0 until view.childCount).flatMap { all(view.getChildAt(it), type) }
        else -> emptyList()
    }

    private fun slots(view: View): List<LayoutPhotoView> = all(view, LayoutPhotoView::class.java)

    private fun firstSlot(view: View): LayoutPhotoView? = slots(view).firstOrNull()
}
