package com.galtedor.ui.screens.home.cart

import android.view.View
import android.widget.CheckBox
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.clickRow
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.HomeScreens
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.dialog.SimpleDialogFragment
import androidx.appcompat.widget.Toolbar
import com.galtedor.backend.TestServer
import com.galtedor.backend.Backend
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.domain.model.order.isLadiesPrintSet
import com.galtedor.ui.screens.home.editor.album.AlbumEditorFragment
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragment
import com.galtedor.ui.screens.home.editor.album.covertextbox.EditCoverTextBoxFragment
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOptionsDialogFragment
import com.galtedor.ui.screens.home.review.album.AlbumReviewFragment
import com.galtedor.ui.screens.home.review.singleprint.SinglePrintReviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

// Album review from the editor's preview, the cart (the pending order's rows, quantity, the options sheet's save for
// later with its undo and its delete) and the discount step a quantity reaches.
@RunWith(BackendRunner::class)
class CartFlowTest {

    // The album review from the album editor's preview: the issues dialog, page flip, the warnings' jump to the next page with a
    // warning, a tap on a page opens it in the editor; add to cart opens the cart, whose options sheet's save for
    // later takes the album out of the order and shows the row's undo, which puts it back. The album's cover text box
    // is sized by measuring text, as on a device.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun albumReviewWarnsFlipsEditsAPageAndAddsToCartWhichSavesForLaterWithUndo() {
        val home = AppDriver.reachHome()
        val album = Shop.makeAlbum(4)
        Shop.edit(home, album, ProductType.ALBUM)
        click(awaitFragment<AlbumEditorFragment>(home).requireView(), R.id.backButton)
        // The blank cover's text is asked for first; without one the album keeps its blank cover.
        click(awaitFragment<EditCoverTextBoxFragment>(home).requireView(), R.id.secondaryButton)
        var review = awaitFragment<AlbumReviewFragment>(home).requireView()
        awaitTrue("the album's price") { texts(review).any { it.contains(Regex("\\d+\\.\\d{3}\\W+KWD")) } }

        // Four photos on 20 pages: the review counts the pages to check and tells it in a dialog.
        val issues = ShadowDialog.getShownDialogs().filterIsInstance<ConfirmationDialog>().single { it.isShowing }
        assertTrue(texts(issues.window!!.decorView).contains(home.getString(R.string.review_album_issues_title)))
        issues.dismiss()
        // The next-page arrow fades in once the album's sheets are in the book (hidden before, as the previous one).
        awaitTrue("the next-page arrow") { review.findViewById<View>(R.id.shareImage).isShown }
        click(review, R.id.shareImage)
        awaitTrue("the first spread") { texts(review).contains("1 - 2") }
        assertTrue(texts(review).contains(home.getString(R.string.review_album_sheet_empty_warning)))
        click(review, R.id.tipView)
        awaitTrue("the next spread with a warning") { texts(review).contains("3 - 4") }

        // A tap on the left page opens the editor on it; the editor's preview comes back to the review.
        val book = review.findViewById<View>(R.id.bookView)
        AppDriver.tap(book, 0.25f)
        // The book tells a single tap once the double-tap time is over.
        repeat(5) { AppDriver.step() }
        click(awaitFragment<AlbumEditorFragment>(home).requireView(), R.id.backButton)
        review = awaitFragment<AlbumReviewFragment>(home).requireView()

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

    // A print's quantity raised to ten in its row brings the order to 15.5 KWD, where the banner tells the
    // 5% step reached; the options sheet's delete, confirmed, takes the project out of the cart.
    @Test
    fun printQuantityReachesTheDiscountAndTheSheetDeletes() {
        val home = AppDriver.reachHome()
        val checkout = Shop.cartWithPrint(home, "Beach days")
        val list = awaitFragment<CartFragment>(home).requireView().findViewById<RecyclerView>(R.id.projectList)
        repeat(9) { click(rowOf(list, "Beach days").findViewById<View>(R.id.quantityPicker).findViewById(R.id.secondImage)) }
        awaitTrue("the quantity in the order") { Shop.pendingOrderQuantities() == listOf(10) }
        awaitTrue("the total and the reached step") {
            texts(checkout).any { it.matches(Regex("Checkout · 15.500\\W+KWD")) } && texts(list).contains("You got 5% off")
        }
        assertTrue(texts(list).any { it.matches(Regex("Add 15.500\\W+KWD more and get 10% off")) })

        click(rowOf(list, "Beach days").findViewById(R.id.cartItemThumbnailImage))
        clickRow(awaitFragment<ProjectOptionsDialogFragment>(home).viewBinding.recyclerView, "Delete project")
        click(ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton))
        awaitTrue("the order without the print") { Shop.pendingOrderItems() == 0 }
        awaitTrue("the cart without its row") { !texts(list).contains("Beach days") }
    }

    // The ladies-print box, checked, puts the option on the order's item and stays checked; the options sheet's
    // view opens the print's review, and its edit, the upload done, the print's editor (a product is "still uploading"
    // until its upload row goes).
    @Test
    fun ladiesPrintBoxStaysCheckedAndTheSheetViewsAndEdits() {
        val home = AppDriver.reachHome()
        Shop.cartWithPrint(home, "Beach days")
        var cart = awaitFragment<CartFragment>(home).requireView()

        val box = cart.findViewById<CheckBox>(R.id.selectAllCheckBox)
        click(box)
        awaitTrue("the ladies print in the order") { Shop.pendingOrder()?.isLadiesPrintSet() == true }
        awaitTrue("the box checked") { box.isChecked }

        click(rowOf(cart.findViewById(R.id.projectList), "Beach days").findViewById(R.id.cartItemThumbnailImage))
        clickRow(awaitFragment<ProjectOptionsDialogFragment>(home).viewBinding.recyclerView, "View project")
        awaitFragment<SinglePrintReviewFragment>(home)
        AppDriver.back(home)
        cart = awaitFragment<CartFragment>(home).requireView()
        val list = cart.findViewById<RecyclerView>(R.id.projectList)
        awaitRow(list) { it == "Beach days" }
        // Back on screen the cart shows its own copy of the order first, then the order it reloads (300 ms later).
        awaitTrue("the box, still checked") { cart.findViewById<CheckBox>(R.id.selectAllCheckBox).isChecked }
        assertTrue(Shop.pendingOrder()?.isLadiesPrintSet() == true)
        click(rowOf(list, "Beach days").findViewById(R.id.cartItemThumbnailImage))
        clickRow(awaitFragment<ProjectOptionsDialogFragment>(home).viewBinding.recyclerView, "Edit project")
        awaitFragment<SinglePrintEditorFragment>(home)
    }

    // Upload banner: while a print goes up, the cart's banner shows the upload's progress; it goes once the upload is
    // done and checkout opens. The photos wait on the storage link until the cart is open, then go up within a few
    // milliseconds, so the banner is read as the cart's banner header turns it on.
    @Test
    fun uploadBannerShowsWhileAPrintUploads() {
        val home = AppDriver.reachHome()
        TestServer.backend.setS3Link(Backend.S3Link.STALLED)
        val shown = mutableListOf<String>()
        try {
            val cart = Shop.printToCart(home, "Beach days")
            awaitTrue("the cart's row, its photos' requests waiting") {
                texts(cart).contains("Beach days") && TestServer.backend.stalledS3Requests() > 0
            }
            val banner = cart.findViewById<View>(R.id.bannerView)
            val header = CartFragment::class.java.getDeclaredField("headerAdapter").apply { isAccessible = true }
                .get(awaitFragment<CartFragment>(home)) as CartBannerAdapter
            val listener = CartBannerAdapter::class.java.getDeclaredField("listener").apply { isAccessible = true }
                .get(header) as CartBannerAdapter.EmptyStateListener
            header.setListener(object : CartBannerAdapter.EmptyStateListener {
                override fun onEmptyStateChanged(isEmpty: Boolean) {
                    listener.onEmptyStateChanged(isEmpty)
                    if (banner.visibility == View.VISIBLE) shown += texts(banner)
                }
            })
            TestServer.backend.setS3Link(Backend.S3Link.UP)
            awaitTrue("the uploading banner") { home.getString(R.string.upload_projects_screen_header_uploading) in shown }
        } finally {
            TestServer.backend.setS3Link(Backend.S3Link.UP)
        }
        val checkout = cart(home).findViewById<View>(R.id.uploadProjectsActionButton)
        awaitTrue("the uploaded cart") { checkout.isEnabled && !cart(home).findViewById<View>(R.id.bannerView).isShown }
    }

    // An empty cart's checkout shows disabled and a tap on it does nothing (no empty order sent, no error); a print
    // in the cart enables it.
    @Test
    fun emptyCartCheckoutIsDisabledUntilAPrintIsIn() {
        val home = AppDriver.reachHome()
        Shop.signIn()
        HomeScreens.dismissRateUs(home)
        val toolbar = awaitFragment<HomeFragment>(home).requireView().findViewById<Toolbar>(R.id.toolbar)
        awaitTrue("the cart item") { toolbar.menu.findItem(R.id.menu_cart)?.actionView?.hasOnClickListeners() == true }
        click(toolbar.menu.findItem(R.id.menu_cart).actionView!!)
        val checkout = cart(home).findViewById<View>(R.id.uploadProjectsActionButton)
        repeat(20) { AppDriver.step() }
        assertFalse(checkout.isEnabled)
        click(checkout)
        repeat(20) { AppDriver.step() }
        assertTrue(AppDriver.fragments(home).none { it is SimpleDialogFragment })
        assertEquals(R.id.shoppingCartFragment, HomeScreens.navController(home).currentDestination?.id)
        // The bottom bar's shadow shows over content only.
        assertFalse(cart(home).findViewById<View>(R.id.shadowFrame).isVisible)
        Shop.cartWithPrint(home, "Beach days")
        awaitTrue("the bottom bar's shadow") { cart(home).findViewById<View>(R.id.shadowFrame).isVisible }
    }

    private fun cart(home: HomeActivity) = awaitFragment<CartFragment>(home).requireView()

    private fun awaitRow(list: RecyclerView, matches: (String) -> Boolean): String {
        var found: String? = null
        awaitTrue("a row in ${list}") { texts(list).firstOrNull(matches)?.also { found = it } != null }
        return found!!
    }

    private fun rowOf(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
}
