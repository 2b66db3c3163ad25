package com.galtedor.ui.screens.home.review

import android.view.View
import android.view.ViewGroup
import com.galtedor.ui.screens.home.HomeActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.cart.CartFragment
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragment
import com.galtedor.ui.screens.home.review.singleprint.SinglePrintReviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// Single-print review (from the editor's done; a print opens in the editor), cart rows, progressive-discount banners.
@RunWith(BackendRunner::class)
class ReviewFlowTest {

    // The editor's done opens the review of both prints; a tap on the second opens the editor on it; continue adds the project to
    // the cart and opens it, with the row, its price and the discount steps worded with their amounts.
    @Test
    fun singlePrintReviewAddsToCartWithFormattedDiscounts() {
        val home = AppDriver.reachHome()
        val id = Shop.makeSinglePrint(2, "Beach days")
        Shop.edit(home, id, ProductType.SINGLE_PRINT)
        clickDone(home)
        var review = awaitFragment<SinglePrintReviewFragment>(home)
        awaitTrue("the prices") { texts(review.requireView()).any { it.contains("1.550") } }
        // A tap on the second print opens the editor on that page; its done comes back to the review.
        val prints = review.requireView().findViewById<RecyclerView>(R.id.gallery_content)
        fun shown() = (0 until prints.childCount).map { prints.getChildAt(it) }.filter { it.findViewById<View>(R.id.snapshot_view) != null }
        awaitTrue("both prints") { shown().size == 2 }
        click(shown()[1].findViewById(R.id.previewImageView))
        val editor = awaitFragment<SinglePrintEditorFragment>(home)
        assertEquals(1, editor.requireArguments().getInt("initialPage"))
        clickDone(home)
        review = awaitFragment<SinglePrintReviewFragment>(home)
        // Continue adds the print once the review has loaded it again.
        awaitTrue("the prices again") { texts(review.requireView()).any { it.contains("1.550") } }
        click(review.requireView(), R.id.continueButton)

        val cart = awaitFragment<CartFragment>(home)
        val list = cart.requireView().findViewById<RecyclerView>(R.id.projectList)
        awaitTrue("the cart row and banners") { rows(list).contains("Beach days") }
        val rows = rows(list)
        assertTrue(rows.toString(), rows.any { it.matches(Regex("1.550\\W+KWD")) })
        // 5% from 15.5 KWD on: the banner names what is missing and the discount.
        awaitTrue("the discount banner in $rows") { rows(list).any { it.matches(Regex("Add 13.950\\W+KWD more and get 5% off")) } }
    }

    private fun clickDone(home: HomeActivity) {
        // The editor's own done button, first in its bar (the one-sheet screen below has buttons with that id too).
        click(awaitFragment<SinglePrintEditorFragment>(home).requireView(), R.id.actionButton)
    }

    private fun rows(list: RecyclerView): List<String> = texts(list)
}
