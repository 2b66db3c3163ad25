package com.galtedor.ui.screens.home.editor.singleprint

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import com.galtedor.fontpicker.FontPicker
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
 * The single-print editor shell, roll mode, the low-resolution info, a sheet's sticker and its crop: a photo-print
 * project opened as the autofill screen opens it, changed through the editor's own buttons.
 */
@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SinglePrintEditorFlowTest {

    // Done with an empty title asks for one; the title is saved and the review opens.
    @Test
    fun doneWithoutTitleAsksForItThenOpensTheReview() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createSinglePrint()
        // The editor's own done button, found first in its bar (the one-sheet screen inside it has buttons with that id too).
        val editorView = EditorProjects.open<SinglePrintEditorFragment>(home, id, ProductType.SINGLE_PRINT).requireView() as ViewGroup
        click(editorView.findViewById<View>(R.id.actionButton))

        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<TitleInputDialog>().last()
        dialog.findViewById<EditText>(R.id.inputFieldEditText).setText("Holiday prints")
        click(dialog.findViewById(R.id.primaryButton))

        awaitFragment<SinglePrintReviewFragment>(home)
        assertEquals("Holiday prints", EditorProjects.singlePrint(id).title)
    }

    // In roll mode one print's quantity is raised, another's size changed and a third deleted; the reopened project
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
        val size = AppDriver.rowAt({ sizes }, 1)
        assertTrue(AppDriver.texts(size).contains("13x18"))
        click(size)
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

    // Roll mode's add opens the photo picker for the print; the picked photos come back as prints, saved.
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

    private fun row(home: android.app.Activity, position: Int): View = AppDriver.rowAt({ rows(home) }, position)

    // The page's low-resolution warning leads to the screen that explains it (the test photos are 96x64 px).
    @Test
    fun lowResolutionWarningOpensItsInfo() {
        val home = AppDriver.reachHome()
        val sheet = sheet(home, EditorProjects.createSinglePrint(1))
        awaitTrue("the low-resolution tip") { sheet.findViewById<View>(R.id.lowResolutionTipView).isShown }
        click(sheet, R.id.lowResolutionTipView)
        val about = awaitFragment<AboutLowResFragment>(home).requireView()
        assertTrue(AppDriver.texts(about).contains(home.getString(R.string.low_resolution_warning)))
    }

    // Design, then add sticker, then a sticker from the panel; design, then add text, typed, a font from its wheel
    // and a colour from its list, then done: the print keeps the sticker and the text with its font and colour.
    @Test
    fun stickerAndTypedTextWithFontAndColourAreSaved() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createSinglePrint(1)
        val sheet = sheet(home, id)
        click(sheet, R.id.designActionView)
        click(designPanel().findViewById(R.id.option1TextView))

        val panel = awaitFragment<StickerPickerPanel>(home)
        var sticker: View? = null
        awaitTrue("a sticker in the panel") {
            sticker = find(panel.requireDialog().window!!.decorView, StickerPickerView::class.java)?.contentView?.recyclerView
                ?.findViewHolderForAdapterPosition(0)?.itemView
            sticker != null
        }
        click(sticker!!)
        awaitTrue("the sticker saved") { EditorProjects.singlePrint(id).pages[0].stickersMetadata.isNotEmpty() }

        click(sheet, R.id.designActionView)
        awaitTrue("the design bar in sight") { designPanel().findViewById<View>(R.id.option0TextView).let { o -> o.isShown && IntArray(2).also { o.getLocationInWindow(it) }[1] + o.height <= o.rootView.height } }
        click(designPanel().findViewById(R.id.option0TextView))
        awaitTrue("the text sticker saved") { EditorProjects.singlePrint(id).pages[0].textStickersMetadata.isNotEmpty() }
        // The keyboard types into the new text, whose default words are selected.
        lateinit var text: EditText
        awaitTrue("the text in edit") { find(sheet, EditText::class.java)?.takeIf { it.hasFocus() }?.also { text = it } != null }
        text.onCreateInputConnection(EditorInfo())!!.commitText("Hello", 1)
        AppDriver.step()
        assertEquals("Hello", text.text.toString())

        val textPanel = sheet.findViewById<View>(R.id.textStickerEditBottomActionPanelView)
        click(textPanel, R.id.editFontIcon)
        val wheel = textPanel.findViewById<FontPicker>(R.id.fontPicker)
        val firstFont = wheel.getValue()
        swipeUp(wheel)
        awaitTrue("another font") { wheel.getValue() != firstFont }
        val font = wheel.getValue()!!

        click(textPanel, R.id.editColorIcon)
        var colour: View? = null
        awaitTrue("a colour in the text panel") {
            val colours = find(find(textPanel, ColorPickerView::class.java)!!, RecyclerView::class.java)!!
            colours.scrollToPosition(1)
            colour = colours.findViewHolderForAdapterPosition(1)?.itemView
            colour != null
        }
        click(colour!!)
        click(textPanel, R.id.doneButton)
        awaitTrue("the text saved with its font and colour") {
            EditorProjects.singlePrint(id).pages[0].textStickersMetadata.any {
                it.content == "Hello" && it.textMetadata.fontName == font && it.textMetadata.color != android.graphics.Color.BLACK
            }
        }
        assertTrue(EditorProjects.singlePrint(id).pages[0].stickersMetadata.isNotEmpty())
    }

    // A text added by design, then add text, and typed shows on the sheet at a readable size.
    @Test
    fun typedTextShowsAtAReadableSize() {
        val home = AppDriver.reachHome()
        val sheet = sheet(home, EditorProjects.createSinglePrint(1))
        val text = newTextInEdit(sheet)
        text.onCreateInputConnection(EditorInfo())!!.commitText("Hello", 1)
        click(sheet.findViewById<View>(R.id.textStickerEditBottomActionPanelView), R.id.doneButton)
        assertTrue("${text.textSize} px", text.textSize >= 12 * home.resources.displayMetrics.density)
    }

    // A letter typed into the middle of a text that fills its box is refused, and the words after it stay.
    @Test
    fun aLetterTypedIntoAFullTextKeepsTheRest() {
        val text = newTextInEdit(sheet(AppDriver.reachHome(), EditorProjects.createSinglePrint(1)))
        val keyboard = text.onCreateInputConnection(EditorInfo())!!
        keyboard.commitText("Hello", 1)
        var typed = 0
        while (typed < 2000 && text.text.length == 5 + typed) {
            keyboard.commitText("a", 1)
            typed++
        }
        val full = text.text.toString()
        assertTrue("$typed letters", typed < 2000)
        keyboard.setSelection(2, 2)
        keyboard.commitText("b", 1)
        AppDriver.step()
        assertEquals(full, text.text.toString())
    }

    /** The design bar's add text on [sheet]: the new text, in edit. */
    private fun newTextInEdit(sheet: View): EditText {
        click(sheet, R.id.designActionView)
        click(designPanel().findViewById(R.id.option0TextView))
        lateinit var text: EditText
        awaitTrue("the text in edit") { find(sheet, EditText::class.java)?.takeIf { it.hasFocus() }?.also { text = it } != null }
        return text
    }

    /** A finger's swipe up across [view], one row of its wheel and a half. */
    private fun swipeUp(view: View) {
        val root = view.rootView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = android.os.SystemClock.uptimeMillis()
        val distance = 60 * view.resources.displayMetrics.density
        fun event(action: Int, dy: Float, t: Long) = android.view.MotionEvent.obtain(down, down + t, action, x, y - dy, 0)
        root.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_DOWN, 0f, 0))
        (1..6).forEach { root.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_MOVE, distance * it / 6, 50L * it)) }
        root.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_UP, distance, 400))
        repeat(10) { AppDriver.step() }
    }

    private fun designPanel(): ProductEditDesignBottomActionView =
        ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(android.R.id.content)?.let(::designPanel) }.last()

    // The sheet's crop opens the crop screen with the photo in its frame; the photo turned and dragged off
    // the centre comes back by its tag and is saved.
    @Test
    fun croppedPhotoComesBackToTheSheet() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createSinglePrint(1)
        click(sheet(home, id), R.id.cropActionView)

        val crop = awaitFragment<CropImageFragment>(home).requireView()
        awaitTrue("the photo to crop") { crop.findViewById<ImageView>(R.id.image).drawable != null }
        val frame = crop.findViewById<View>(R.id.cropView)
        val bar = crop.findViewById<View>(R.id.bottomActionView)
        click(bar.findViewById(R.id.option1TextView))
        // The frame's middle shows the photo, not the empty screen behind it.
        val picture = android.graphics.Bitmap.createBitmap(frame.width, frame.height, android.graphics.Bitmap.Config.ARGB_8888)
        frame.draw(android.graphics.Canvas(picture))
        assertEquals(255, android.graphics.Color.alpha(picture.getPixel(frame.width / 2, frame.height / 2)))
        // The turn centres the crop; the drag moves it.
        swipeUp(frame)
        click(bar.findViewById(R.id.actionButton))
        awaitTrue("the turned and moved photo saved") {
            EditorProjects.singlePrint(id).pages[0].photoMetadata.let { it.angle == 90 && Math.abs(it.y - (100 - it.height) / 2) > 1 }
        }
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
