package com.galtedor.ui.screens.home.editor.album

import android.widget.TextView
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
import com.galtedor.ui.screens.home.review.album.AlbumReviewFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * D1 album editor shell: an autofilled album opened as the autofill screen opens it.
 */
@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumEditorFlowTest {

    private fun spreads(home: HomeActivity): RecyclerView {
        val screen = awaitFragment<EditorAllSheetsZoomModeAlbumFragment>(home)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.sheetsRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 100_000)
        return list
    }

    private fun pageCountText(home: HomeActivity) =
        awaitFragment<EditorAllSheetsZoomModeAlbumFragment>(home).requireView().findViewById<TextView>(R.id.pageCountTextView).text.toString()

    // D1: the shell shows the album's spreads, the zoom buttons switch the child screen, back saves and opens the review.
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
        awaitFragment<AlbumReviewFragment>(home)
    }
}
