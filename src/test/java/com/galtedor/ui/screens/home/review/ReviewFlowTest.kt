package com.galtedor.ui.screens.home.review

import android.view.View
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
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragment
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragmentDirections
import com.galtedor.ui.screens.home.review.singleprint.SinglePrintReviewFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// E2 single-print review, F1 cart rows, J2 progressive-discount banners.
@RunWith(BackendRunner::class)
class ReviewFlowTest {

    // E2 + J2: the editor opens the review of both prints; continue adds the project to
    // the cart and opens it, with the row, its price and the discount steps worded with their amounts.
    @Test
    fun singlePrintReviewAddsToCartWithFormattedDiscounts() {
        val home = AppDriver.reachHome()
        val id = Shop.makeSinglePrint(2, "Beach days")
        Shop.edit(home, id, ProductType.SINGLE_PRINT)
        awaitFragment<SinglePrintEditorFragment>(home)
        // Until the editor's done button opens the review (editors), the review opens as the editor does it.
        (home as HomeRouter).navigateUsingNavController(
            SinglePrintEditorFragmentDirections.actionToSinglePrintReviewFragment(id, false, 1.55f, ProductReviewMode.REVIEW_CART)
        )
        val review = awaitFragment<SinglePrintReviewFragment>(home)
        awaitTrue("the prices") { texts(review.requireView()).any { it.contains("1.550") } }
        click(review.requireView(), R.id.continueButton)

        val cart = awaitFragment<CartFragment>(home)
        val list = cart.requireView().findViewById<RecyclerView>(R.id.projectList)
        awaitTrue("the cart row and banners") { rows(list).contains("Beach days") }
        val rows = rows(list)
        assertTrue(rows.toString(), rows.any { it.matches(Regex("1.550\\W+KWD")) })
        // 5% from 15.5 KWD on: the banner names what is missing and the discount.
        awaitTrue("the discount banner in $rows") { rows(list).any { it.matches(Regex("Add 13.950\\W+KWD more and get 5% off")) } }
    }

    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 100_000)
        return texts(list)
    }
}
