package com.galtedor.ui.screens.home.editor.singleprint

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import android.widget.ImageView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.dialog.TitleInputDialog
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.editor.EditorProjects
import com.galtedor.ui.screens.home.editor.lowres.AboutLowResFragment
import com.galtedor.ui.screens.home.editor.singleprint.allsheetszoom.EditorAllSheetsZoomModeSinglePrintFragment
import com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom.EditorOneSheetZoomModeSinglePrintFragment
import com.galtedor.ui.screens.home.product.create.ProductCreationFlowTest
import com.galtedor.ui.screens.home.product.create.TestMediaStore
import com.galtedor.ui.screens.home.review.crop.CropImageFragment
import com.galtedor.ui.screens.home.review.singleprint.SinglePrintReviewFragment
import com.galtedor.ui.widget.bottomaction.editproduct.ProductEditDesignBottomActionView
import com.galtedor.ui.widget.color.ColorPickerView
import com.galtedor.ui.widget.sticker.StickerPickerView
import com.galtedor.ui.widget.sticker.stickerPickerBottomPanel.StickerPickerPanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * D7 single-print editor shell, D8 roll mode, D6 the low-resolution info, D9 a sheet's sticker, D5 its crop: a photo-print
 * project opened as the autofill screen opens it, changed through the editor's own buttons.
 */
@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SinglePrintEditorFlowTest {

    // D7: done with an empty title asks for one; the title is saved and the review opens.
    @Test
    fun doneWithoutTitleAsksForItThenOpensTheReview() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createSinglePrint()
        // The editor's own done button (the one-sheet screen inside it has buttons with that id too).
        val editorView = EditorProjects.open<SinglePrintEditorFragment>(home, id, ProductType.SINGLE_PRINT).requireView() as ViewGroup
        click((0 until editorView.childCount).map { editorView.getChildAt(it) }.first { it.id == R.id.actionButton })

        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<TitleInputDialog>().last()
        dialog.findViewById<EditText>(R.id.inputFieldEditText).setText("Holiday prints")
        click(dialog.findViewById(R.id.primaryButton))

        awaitFragment<SinglePrintReviewFragment>(home)
        assertEquals("Holiday prints", EditorProjects.singlePrint(id).title)
    }

    // D8: in roll mode one print's quantity is raised, another's size changed and a third deleted; the reopened project
    // shows them.
    @Test
    fun rollChangesAreSaved() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createSinglePrint(3)
        val editor = EditorProjects.open<SinglePrintEditorFragment>(home, id, ProductType.SINGLE_PRINT)
        click(editor.requireView(), R.id.rollSelectableIconView)

        click(row(home, 0), R.id.secondImage)
        awaitTrue("quantity 2 saved") { EditorProjects.singlePrint(id).pages[0].quantity == 2 }

        click(row(home, 1), R.id.sizeSelectorView)
        val sheet = ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>().last()
        val sizes = find(sheet.findViewById<View>(android.R.id.content)!!, RecyclerView::class.java)!!
        var size: View? = null
        awaitTrue("the second size") {
            sizes.scrollToPosition(1)
            sizes.measure(0, 0)
            sizes.layout(0, 0, 1080, 2000)
            size = sizes.findViewHolderForAdapterPosition(1)?.itemView
            size != null
        }
        assertTrue(AppDriver.texts(size!!).contains("13x18"))
        click(size!!)
        awaitTrue("the size saved") { EditorProjects.singlePrint(id).pages[1].sizeInfo.name == "13x18" }

        click(row(home, 2), R.id.deleteBtn)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton))
        awaitTrue("the print deleted") { EditorProjects.singlePrint(id).pages.size == 2 }

        AppDriver.back(home)
        click(reopen(home, id, editor).requireView(), R.id.rollSelectableIconView)
        awaitTrue("the reopened roll") { rows(home).adapter!!.itemCount == 2 }
        val pages = EditorProjects.singlePrint(id).pages
        assertEquals(listOf(2, "13x18"), listOf(pages[0].quantity, pages[1].sizeInfo.name))
    }

    // D8 add: roll mode's add opens the photo picker for the print; the picked photos come back as prints, saved.
    @Test
    fun rollAddBringsPickedPhotosIntoThePrint() {
        TestMediaStore.install(ProductCreationFlowTest.PHOTOS)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = AppDriver.reachHome()
        val id = EditorProjects.createSinglePrint(1)
        val editor = EditorProjects.open<SinglePrintEditorFragment>(home, id, ProductType.SINGLE_PRINT)
        click(editor.requireView(), R.id.rollSelectableIconView)
        click(awaitFragment<EditorAllSheetsZoomModeSinglePrintFragment>(home).requireView(), R.id.nextButton)

        ProductCreationFlowTest.pickGalleryPhotos(home)
        val expected = 1 + ProductCreationFlowTest.PHOTOS
        awaitTrue("the picked photos in the roll") { rows(home).adapter!!.itemCount == expected }
        awaitTrue("the picked photos saved") { EditorProjects.singlePrint(id).pages.size == expected }

        AppDriver.back(home)
        val reopened = reopen(home, id, editor)
        click(reopened.requireView(), R.id.rollSelectableIconView)
        awaitTrue("the reopened roll") { rows(home).adapter!!.itemCount == expected }
    }

    /** Opens the project again, as the autofill screen does, and waits for the new editor. */
    private fun reopen(home: HomeActivity, id: Long, old: SinglePrintEditorFragment): SinglePrintEditorFragment {
        EditorProjects.open<SinglePrintEditorFragment>(home, id, ProductType.SINGLE_PRINT)
        lateinit var reopened: SinglePrintEditorFragment
        awaitTrue("the reopened editor") {
            AppDriver.fragments(home).filterIsInstance<SinglePrintEditorFragment>().firstOrNull { it !== old && it.isResumed }
                ?.also { reopened = it } != null
        }
        return reopened
    }

    private fun rows(home: android.app.Activity): RecyclerView =
        awaitFragment<EditorAllSheetsZoomModeSinglePrintFragment>(home).requireView().findViewById(R.id.recyclerView)

    private fun row(home: android.app.Activity, position: Int): View {
        var row: View? = null
        awaitTrue("print ${position + 1} in the roll") {
            val list = rows(home)
            list.measure(0, 0)
            list.layout(0, 0, 1080, 100_000)
            row = list.findViewHolderForAdapterPosition(position)?.itemView
            row != null
        }
        return row!!
    }

    // D6: the page's low-resolution warning leads to the screen that explains it (the test photos are small).
    @Test
    fun lowResolutionWarningOpensItsInfo() {
        val home = AppDriver.reachHome()
        EditorProjects.open<SinglePrintEditorFragment>(home, EditorProjects.createSinglePrint(1), ProductType.SINGLE_PRINT)
        val sheet = awaitFragment<EditorOneSheetZoomModeSinglePrintFragment>(home)
        click(sheet.requireView(), R.id.lowResolutionTipView)
        awaitFragment<AboutLowResFragment>(home)
    }

    // D9: design, then add sticker, then a sticker from the panel: the print keeps it.
    @Test
    fun stickerFromTheDesignPanelIsSaved() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createSinglePrint(1)
        click(sheet(home, id), R.id.designActionView)

        val design = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(android.R.id.content)?.let(::designPanel) }.last()
        click(design.findViewById(R.id.option1TextView))

        val panel = awaitFragment<StickerPickerPanel>(home)
        var sticker: View? = null
        awaitTrue("a sticker in the panel") {
            val root = panel.requireDialog().window!!.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            sticker = find(root, StickerPickerView::class.java)?.contentView?.recyclerView?.findViewHolderForAdapterPosition(0)?.itemView
            sticker != null
        }
        click(sticker!!)
        awaitTrue("the sticker saved") { EditorProjects.singlePrint(id).pages[0].stickersMetadata.isNotEmpty() }
    }

    // D9: design, then add text: the print keeps the text sticker; a colour from its text panel is saved with it.
    @Test
    fun textFromTheDesignPanelIsSavedWithItsColour() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createSinglePrint(1)
        val sheet = sheet(home, id)
        click(sheet, R.id.designActionView)
        click(ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(android.R.id.content)?.let(::designPanel) }.last()
            .findViewById(R.id.option0TextView))
        awaitTrue("the text sticker saved") { EditorProjects.singlePrint(id).pages[0].textStickersMetadata.isNotEmpty() }

        val panel = sheet.findViewById<View>(R.id.textStickerEditBottomActionPanelView)
        click(panel, R.id.editColorIcon)
        var colour: View? = null
        awaitTrue("a colour in the text panel") {
            val colours = find(find(panel, ColorPickerView::class.java)!!, RecyclerView::class.java)!!
            colours.scrollToPosition(1)
            colours.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
            colours.layout(0, 0, 1080, 200)
            colour = colours.findViewHolderForAdapterPosition(1)?.itemView
            colour != null
        }
        click(colour!!)
        awaitTrue("the colour saved") {
            EditorProjects.singlePrint(id).pages[0].textStickersMetadata.any { it.textMetadata.color != android.graphics.Color.BLACK }
        }
    }

    // D5 from D9: the sheet's crop opens the crop screen; the rotated photo comes back by its tag and is saved.
    @Test
    fun croppedPhotoComesBackToTheSheet() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createSinglePrint(1)
        click(sheet(home, id), R.id.cropActionView)

        val crop = awaitFragment<CropImageFragment>(home).requireView()
        awaitTrue("the photo to crop") { crop.findViewById<ImageView>(R.id.image).drawable != null }
        click(crop.findViewById<View>(R.id.bottomActionView).findViewById(R.id.option1TextView))
        click(crop.findViewById<View>(R.id.bottomActionView).findViewById(R.id.actionButton))
        awaitTrue("the rotated photo saved") { EditorProjects.singlePrint(id).pages[0].photoMetadata.angle == 90 }
    }

    /** The one-sheet screen of the print, opened as the autofill screen opens it. */
    private fun sheet(home: HomeActivity, id: Long): View {
        EditorProjects.open<SinglePrintEditorFragment>(home, id, ProductType.SINGLE_PRINT)
        return awaitFragment<EditorOneSheetZoomModeSinglePrintFragment>(home).requireView()
    }

    private fun designPanel(view: View): ProductEditDesignBottomActionView? = find(view, ProductEditDesignBottomActionView::class.java)

    private fun <V : View> find(view: View, type: Class<V>): V? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }
}
