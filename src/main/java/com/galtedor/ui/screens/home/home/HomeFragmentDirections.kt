/*
 * Builds the NavDirections used to navigate from the home screen. Most factories delegate to
 * GlobalNavDirections or wrap a bare action id. actionToContinueProjects instead returns a private
 * class that packs its two arguments into a Bundle and gives the action value equality.
 */
package com.galtedor.ui.screens.home.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.GlobalNavDirections
import com.galtedor.ui.model.product.ProductItem
import java.io.Serializable

class HomeFragmentDirections {

    companion object {

        /**
         * numberOfProjects defaults to 1 and is passed on to GlobalNavDirections.albumEditor.
         */
        fun actionToProject(projectId: Long, numberOfProjects: Int = 1): NavDirections =
            GlobalNavDirections.albumEditor(projectId, numberOfProjects)

        fun actionToSource(source: String): NavDirections = GlobalNavDirections.rateUsDialog(source)

        fun actionToOrder(order: Long, numberOfShipments: Int = 0): NavDirections =
            GlobalNavDirections.orderDetails(order)

        fun actionToProductList(): NavDirections = ActionOnlyNavDirections(R.id.actionToProductList)

        fun actionToContinueProjects(lastProduct: ProductItem, numberOfProjectsInProgress: Int): NavDirections =
            ActionHomeFragmentToContinueProjectsDialog(lastProduct, numberOfProjectsInProgress)
    }

    private class ActionHomeFragmentToContinueProjectsDialog(
        private val lastProduct: ProductItem, private val numberOfProjectsInProgress: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.actionHomeFragmentToContinueProjectsDialog

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check runs on ProductItem's class, not on the instance, so every call takes the
            // same branch; the exception is thrown only when getArguments runs, not when the
            // direction is built.
            if (Parcelable::class.java.isAssignableFrom(ProductItem::class.java)) {
                result.putParcelable("lastProduct", lastProduct as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ProductItem::class.java)) {
                result.putSerializable("lastProduct", lastProduct as Serializable)
            } else {
                throw UnsupportedOperationException(
                    ProductItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            result.putInt("numberOfProjectsInProgress", this.numberOfProjectsInProgress)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass rejects null and subclasses, so two directions are equal only
            // when both fields also match.
            if (other?.javaClass != javaClass) return false

            other as ActionHomeFragmentToContinueProjectsDialog

            if (lastProduct != other.lastProduct) return false
            if (numberOfProjectsInProgress != other.numberOfProjectsInProgress) return false

            return true
        }

        override fun hashCode(): Int {
            var result = lastProduct.hashCode()
            // The hash is 31 times the product hash plus the count, consistent with equals; a
            // product hash of 7 and a count of 3 give 220.
            result = 31 * result + numberOfProjectsInProgress
            return result
        }

        override fun toString(): String =
            "ActionHomeFragmentToContinueProjectsDialog(lastProduct=$lastProduct, numberOfProjectsInProgress=$numberOfProjectsInProgress)"
    }
}
