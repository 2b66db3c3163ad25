package com.galtedor.ui.screens.home.editor.singleprint

import android.view.ViewGroup
import android.widget.EditText
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.dialog.TitleInputDialog
import com.galtedor.ui.screens.home.editor.EditorProjects
import com.galtedor.ui.screens.home.editor.lowres.AboutLowResFragment
import com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom.EditorOneSheetZoomModeSinglePrintFragment
import com.galtedor.ui.screens.home.review.singleprint.SinglePrintReviewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * D7 single-print editor shell, D6 the low-resolution info: a photo-print project opened as the autofill screen
 * opens it, changed through the editor's own buttons.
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

    // D6: the page's low-resolution warning leads to the screen that explains it (the test photos are small).
    @Test
    fun lowResolutionWarningOpensItsInfo() {
        val home = AppDriver.reachHome()
        EditorProjects.open<SinglePrintEditorFragment>(home, EditorProjects.createSinglePrint(1), ProductType.SINGLE_PRINT)
        val sheet = awaitFragment<EditorOneSheetZoomModeSinglePrintFragment>(home)
        click(sheet.requireView(), R.id.lowResolutionTipView)
        awaitFragment<AboutLowResFragment>(home)
    }
}
