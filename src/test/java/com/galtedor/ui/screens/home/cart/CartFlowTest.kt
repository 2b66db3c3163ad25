package com.galtedor.ui.screens.home.cart

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.clickRow
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.editor.album.AlbumEditorFragment
import com.galtedor.ui.screens.home.editor.album.AlbumEditorFragmentDirections
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOptionsDialogFragment
import com.galtedor.ui.screens.home.review.ProductReviewMode
import com.galtedor.ui.screens.home.review.album.AlbumReviewFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// E1 album review (page flip, add to cart, go to cart) and F1 cart (the pending order's rows, the options sheet's
// save for later with its undo).
@RunWith(BackendRunner::class)
class CartFlowTest {

    // The album's cover text box is sized by measuring text, as on a device.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun albumReviewFlipsPagesAddsToCartAndCartSavesForLaterWithUndo() {
        val home = AppDriver.reachHome()
        val album = Shop.makeAlbum(4)
        Shop.edit(home, album, ProductType.ALBUM)
        awaitFragment<AlbumEditorFragment>(home)
        // Until the editor's done opens the review (editors), the review opens as the editor does it.
        home.navigateUsingNavController(AlbumEditorFragmentDirections.toAlbumReview(album, false, 10.85f, ProductReviewMode.REVIEW_CART, false))
        val review = awaitFragment<AlbumReviewFragment>(home).requireView()
        awaitTrue("the album's price") { texts(review).any { it.contains(Regex("\\d+\\.\\d{3}\\W+KWD")) } }
        assertTrue(texts(review).toString(), texts(review).contains("Front cover"))
        click(review, R.id.shareImage)
        awaitTrue("the first spread") { texts(review).contains("1 - 2") }
        click(review, R.id.coverImage)
        awaitTrue("the cover again") { texts(review).contains("Front cover") }

        click(review, R.id.bookDetailActionButton)
        val cart = awaitFragment<CartFragment>(home)
        val list = cart.requireView().findViewById<RecyclerView>(R.id.projectList)
        val title = awaitRow(list) { it.matches(Regex("\\w{3} \\d+, \\d{4}")) }

        // The options sheet opens from the row's picture; save for later takes the album out of the order and shows
        // the row's undo, which puts it back.
        click(rowOf(list, title).findViewById(R.id.cartItemThumbnailImage))
        val sheet = awaitFragment<ProjectOptionsDialogFragment>(home)
        clickRow(sheet.viewBinding.recyclerView, "Save for later")
        awaitRow(list) { it == "$title was removed from your cart" }
        awaitTrue("the order without the album") { Shop.pendingOrderItems() == 0 }
        click(rowOf(list, "$title was removed from your cart").findViewById(R.id.secondaryText))
        awaitTrue("the album back in the order") { Shop.pendingOrderItems() == 1 }
    }

    private fun awaitRow(list: RecyclerView, matches: (String) -> Boolean): String {
        var found: String? = null
        awaitTrue("a row in ${layout(list)}") { texts(layout(list)).firstOrNull(matches)?.also { found = it } != null }
        return found!!
    }

    private fun rowOf(list: RecyclerView, text: String): View =
        (0 until layout(list).childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }

    private fun layout(list: RecyclerView): RecyclerView = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 100_000)
    }
}
