/*
 * Maps each navigation destination to an account check point that records where the user is.
 * Editor screens store the product being edited, checkout screens store checkout, and home plus
 * any unlisted destination store home. A fixed set of screens keeps whatever was stored. It writes
 * to the shared Account only when the new value differs from the stored one.
 */
package com.galtedor.ui.screens.home

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.galtedor.R
import com.galtedor.account.Account
import com.galtedor.domain.model.common.AppCheckPoint
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.model.product.ProductItem
import com.galtedor.ui.screens.home.editor.album.AlbumEditorFragmentArgs
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragmentArgs

class HomeDestinationListener(private val galtedorAccount: Account) : NavController.OnDestinationChangedListener {
    /**
     * This flag is set once and never reset, so each instance drops exactly one event over its
     * whole life.
     */
    private var firstEventSkipped: Boolean = false

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // The first reported destination is ignored
        if (!firstEventSkipped) {
            firstEventSkipped = true
            return
        }

        // Any destination id not listed falls to the else branch and resets the check point to
        // Home, including ids added to the graph later.
        val checkPoint = when (destination.id) {
            R.id.albumEditorFragment -> {
                // Editor destinations must arrive with a Bundle, and a null one throws. An album
                // editor opened with albumId 42 yields ProductEditing(ProductItem(42, ALBUM)).
                val id = AlbumEditorFragmentArgs.fromBundle(arguments!!).albumId
                AppCheckPoint.ProductEditing(ProductItem(id, ProductType.ALBUM))
            }
            R.id.singlePrintEditorFragment -> {
                val id = SinglePrintEditorFragmentArgs.fromBundle(arguments!!).singlePrintId
                AppCheckPoint.ProductEditing(ProductItem(id, ProductType.SINGLE_PRINT))
            }
            // Checkout flow screens
            R.id.shoppingCartFragment,
            R.id.paymentFragment,
            R.id.pickShippingAddressFragment,
            R.id.orderReviewFragment,
            R.id.updateShippingAddressFragment -> AppCheckPoint.ProductCheckout
            R.id.homeFragment -> AppCheckPoint.Home
            // Screens that leave the stored check point unchanged
            R.id.albumReviewFragment,
            R.id.authFragment,
            R.id.continueProjectsDialog,
            R.id.editCoverTextBoxFragment,
            R.id.languageDialog,
            R.id.photoPickerFragment,
            R.id.rateUsDialog,
            R.id.rateUsFeedbackDialog -> null
            else -> AppCheckPoint.Home
        }

        // A null result from the unchanged-screens group skips the write, and so does a value
        // equal to the current one.
        if (checkPoint != null && checkPoint != galtedorAccount.checkPoint) {
            galtedorAccount.checkPoint = checkPoint
        }
    }
}
