package com.galtedor.ui.screens.home.editor.album

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.editor.EditorProjects
import com.galtedor.ui.screens.home.editor.album.allsheetszoom.EditorAllSheetsZoomModeAlbumFragment
import com.galtedor.ui.screens.home.editor.album.covertextbox.EditCoverTextBoxFragment
import com.galtedor.ui.screens.home.editor.lowres.AboutLowResFragment
import com.galtedor.ui.screens.home.product.create.ProductCreationFlowTest
import com.galtedor.ui.screens.home.product.create.TestMediaStore
import com.galtedor.ui.screens.home.review.album.AlbumReviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galtedor.ui.screens.dialog.ProgressDialog

/**
 * The album editor shell, all-spreads mode and cover text: an autofilled album opened as the autofill screen opens it.
 */
@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumEditorFlowTest {

    private fun spreads(home: HomeActivity): RecyclerView {
        val screen = awaitFragment<EditorAllSheetsZoomModeAlbumFragment>(home)
        return screen.requireView().findViewById(R.id.sheetsRecyclerView)
    }

    private fun pageCountText(home: HomeActivity) =
        awaitFragment<EditorAllSheetsZoomModeAlbumFragment>(home).requireView().findViewById<TextView>(R.id.pageCountTextView).text.toString()

    // The shell shows the album's spreads, the zoom buttons switch the child screen, back asks for the
    // blank cover's text and then saves and opens the review.
    @Test
    fun shellShowsSpreadsAndBackOpensTheReview() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        val editor = EditorProjects.open<AlbumEditorFragment>(home, id, ProductType.ALBUM)
        click(editor.requireView(), R.id.thirdLevelZoomButton)
        awaitTrue("the spreads") { spreads(home).adapter!!.itemCount > 1 }
        val spreads = spreads(home).adapter!!.itemCount
        assertTrue(pageCountText(home).contains(((spreads - 1) * 2).toString()))

        click(editor.requireView(), R.id.backButton)
        click(awaitFragment<EditCoverTextBoxFragment>(home).requireView(), R.id.secondaryButton)
        awaitFragment<AlbumReviewFragment>(home)
    }

    // Finishing an album with a blank cover opens the cover text; the text typed there is saved on the cover.
    @Test
    fun coverTextIsSaved() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        click(EditorProjects.open<AlbumEditorFragment>(home, id, ProductType.ALBUM).requireView(), R.id.backButton)
        val coverText = awaitFragment<EditCoverTextBoxFragment>(home).requireView()
        coverText.findViewById<TextView>(R.id.inputFieldEditText).text = "Trip"
        click(coverText, R.id.primaryButton)
        awaitFragment<AlbumReviewFragment>(home)
        awaitTrue("the cover text saved") { EditorProjects.album(id).getFixedTextSticker()?.content == "Trip" }
        assertEquals("Trip", EditorProjects.album(id).title)
    }

    // A spread's add control asks about the extra price and then inserts a spread, which is saved.
    @Test
    fun addedPagesAreSaved() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        val pagesBefore = EditorProjects.album(id).pages.size
        click(EditorProjects.open<AlbumEditorFragment>(home, id, ProductType.ALBUM).requireView(), R.id.thirdLevelZoomButton)
        click(row(home, 1), R.id.deleteButton)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton))
        awaitTrue("the new spread saved") { EditorProjects.album(id).pages.size > pagesBefore }
    }

    // The shell's undo takes an added spread away again and its redo puts it back; the reopened album has it.
    @Test
    fun undoAndRedoAreSaved() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        fun spreadsSaved() = EditorProjects.album(id).pages.map { it.index / 2 }.toSet().size
        val editor = EditorProjects.open<AlbumEditorFragment>(home, id, ProductType.ALBUM).requireView()
        click(editor, R.id.thirdLevelZoomButton)
        awaitTrue("the spreads") { spreads(home).adapter!!.itemCount > 1 }
        val count = spreads(home).adapter!!.itemCount
        val saves = EditorProjects.AlbumSaves(home)
        click(row(home, 1), R.id.deleteButton)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton))
        awaitTrue("the added spread saved") { spreadsSaved() == count + 1 }

        click(editor, R.id.undoRedoButton)
        val undoRedo = editor.findViewById<View>(R.id.undoRedoBottomActionView)
        click(undoRedo, R.id.option0TextView)
        awaitTrue("the undone spread saved") { spreadsSaved() == count }
        click(undoRedo, R.id.option1TextView)
        awaitTrue("the redone spread saved") { spreadsSaved() == count + 1 && saves.back() }

        click(editor, R.id.backButton)
        click(awaitFragment<EditCoverTextBoxFragment>(home).requireView(), R.id.secondaryButton)
        awaitFragment<AlbumReviewFragment>(home)
        click(EditorProjects.open<AlbumEditorFragment>(home, id, ProductType.ALBUM).requireView(), R.id.thirdLevelZoomButton)
        awaitTrue("the reopened spreads") { spreads(home).adapter!!.itemCount == count + 1 }
    }

    // On a spread whose photos are too small to print well, the album review's Learn more opens the screen that
    // explains it.
    @Test
    fun reviewLearnMoreExplainsLowResolution() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        click(EditorProjects.open<AlbumEditorFragment>(home, id, ProductType.ALBUM).requireView(), R.id.backButton)
        click(awaitFragment<EditCoverTextBoxFragment>(home).requireView(), R.id.secondaryButton)
        val review = awaitFragment<AlbumReviewFragment>(home).requireView()
        // The review first counts the pages to check; its tip goes to the next of them.
        awaitTrue("the pages to check") { ShadowDialog.getLatestDialog()?.isShowing == true }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton))
        click(review, R.id.tipView)
        click(review, R.id.authorView)
        val about = awaitFragment<AboutLowResFragment>(home).requireView()
        assertTrue(AppDriver.texts(about).contains(home.getString(R.string.low_resolution_warning)))
    }

    // Another size from the size field, confirmed, is saved; no progress stays up after it.
    @Test
    fun chosenSizeIsSaved() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        click(EditorProjects.open<AlbumEditorFragment>(home, id, ProductType.ALBUM).requireView(), R.id.thirdLevelZoomButton)
        click(awaitFragment<EditorAllSheetsZoomModeAlbumFragment>(home).requireView(), R.id.sizeFieldView)

        val sheet = ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>().last()
        // The second size is laid out once the list is scrolled to it.
        val row = AppDriver.rowAt({ list(sheet.findViewById<View>(android.R.id.content)!!)!! }, 1)
        assertTrue(AppDriver.texts(row).contains("Landscape 30x20"))
        click(row)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton))
        awaitTrue("the new size saved") { EditorProjects.album(id).size.id == 2L }
        awaitTrue("no progress showing") { ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing } }
    }

    // Add photos: the shell's add photos opens the photo picker for the album; the picked photos join the album's
    // photos once, saved, and reopening the editor does not add them again.
    @Test
    fun addedPhotosJoinTheAlbum() {
        TestMediaStore.install(ProductCreationFlowTest.PHOTOS)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        val expected = EditorProjects.album(id).photos.size + ProductCreationFlowTest.PHOTOS
        val editor = EditorProjects.open<AlbumEditorFragment>(home, id, ProductType.ALBUM)
        val saves = EditorProjects.AlbumSaves(home)
        click(editor.requireView(), R.id.addPhotosButton)

        ProductCreationFlowTest.pickGalleryPhotos(home)
        awaitTrue("the picked photos saved") { EditorProjects.album(id).photos.size == expected && saves.back() }
        awaitTrue("back in the editor") { editor.isResumed }

        click(editor.requireView(), R.id.backButton)
        click(awaitFragment<EditCoverTextBoxFragment>(home).requireView(), R.id.secondaryButton)
        awaitFragment<AlbumReviewFragment>(home)
        EditorProjects.open<AlbumEditorFragment>(home, id, ProductType.ALBUM)
        AppDriver.step()
        assertEquals(expected, EditorProjects.album(id).photos.size)
    }

    // In all-spreads mode a spread is added and filled by the autofill tip, another removed, and two reordered by
    // the drag handle; the reopened album shows them.
    @Test
    fun removedReorderedAndAutofilledSpreadsShowAgain() {
        val home = AppDriver.reachHome()
        val id = EditorProjects.createAlbum()
        click(EditorProjects.open<AlbumEditorFragment>(home, id, ProductType.ALBUM).requireView(), R.id.thirdLevelZoomButton)
        awaitTrue("the spreads") { spreads(home).adapter!!.itemCount > 1 }
        val count = spreads(home).adapter!!.itemCount
        fun empties() = EditorProjects.album(id).pages.count { it.index > 1 && it.photoMetadatas.isEmpty() }
        val emptiesBefore = empties()

        click(row(home, 1), R.id.deleteButton)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton))
        awaitTrue("the empty spread") { spreads(home).adapter!!.itemCount == count + 1 && empties() > emptiesBefore }
        click(awaitFragment<EditorAllSheetsZoomModeAlbumFragment>(home).requireView(), R.id.autofillTipView)
        awaitTrue("the spread autofilled") { empties() == emptiesBefore }

        val fourth = spread(id, 4)
        click(row(home, 3), R.id.insertButton)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton))
        awaitTrue("the spread removed") { spreads(home).adapter!!.itemCount == count && spread(id, 3) == fourth }

        val (second, third) = spread(id, 2) to spread(id, 3)
        assertTrue(second != third)
        val saves = EditorProjects.AlbumSaves(home)
        drag(home, 2)
        awaitTrue("the spreads reordered") { spread(id, 2) == third && spread(id, 3) == second && saves.back() }

        click(awaitFragment<AlbumEditorFragment>(home).requireView(), R.id.backButton)
        click(awaitFragment<EditCoverTextBoxFragment>(home).requireView(), R.id.secondaryButton)
        awaitFragment<AlbumReviewFragment>(home)
        click(EditorProjects.open<AlbumEditorFragment>(home, id, ProductType.ALBUM).requireView(), R.id.thirdLevelZoomButton)
        awaitTrue("the reopened spreads") { spreads(home).adapter!!.itemCount == count }
        assertEquals(listOf(third, second), listOf(spread(id, 2), spread(id, 3)))
        assertEquals(emptiesBefore, empties())
    }

    /** The photos of each page of a spread (spread s holds the pages 2s and 2s + 1). */
    private fun spread(id: Long, s: Int) = EditorProjects.album(id).pages.filter { it.index / 2 == s }.sortedBy { it.index }
        .map { page -> page.photoMetadatas.sortedBy { it.indexInPage }.map { it.photo.localImgUri } }

    private fun row(home: HomeActivity, position: Int): View {
        var row: View? = null
        awaitTrue("spread $position") {
            spreads(home).scrollToPosition(position)
            row = spreads(home).findViewHolderForAdapterPosition(position)?.itemView
            row?.isShown == true
        }
        return row!!
    }

    /**
     * Presses the drag handle of the spread at [position] as a finger does (through the window's root view, a frame after
     * each touch), moves it down until it passes the next spread and lets go. The spread is first brought to the list's
     * top so that the finger stays clear of the list's bottom edge: there the drag would scroll the list a frame at a
     * time for as long as the finger is held, and the test's clock, which moves on with each frame, would never stop.
     */
    private fun drag(home: HomeActivity, position: Int) {
        val list = spreads(home)
        var row: View? = null
        awaitTrue("spread $position at the list's top") {
            (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            row = list.findViewHolderForAdapterPosition(position)?.itemView
            row?.top == list.paddingTop
        }
        val next = list.findViewHolderForAdapterPosition(position + 1)!!.itemView
        val handle = row!!.findViewById<View>(R.id.dragHandle)
        val distance = next.bottom - row!!.bottom + handle.height / 2f
        check(row!!.bottom + distance < list.height - list.paddingBottom) { "the drag would scroll the list" }
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val x = at[0] + handle.width / 2f
        val y = at[1] + handle.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, dy: Float) {
            handle.rootView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy, 0))
            AppDriver.step()
        }
        send(MotionEvent.ACTION_DOWN, 0f)
        (1..5).forEach { send(MotionEvent.ACTION_MOVE, distance * it / 5) }
        send(MotionEvent.ACTION_UP, distance)
    }

    private fun list(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { list(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
