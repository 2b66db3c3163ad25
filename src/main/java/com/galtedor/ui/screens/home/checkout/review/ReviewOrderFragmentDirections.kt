/*
 * Builds the navigation action from the order review screen to the payment screen. The companion
 * factory wraps the order details in a private NavDirections. Its getArguments puts them into a
 * new Bundle under the key "orderDetails", next to the action id.
 */
package com.galtedor.ui.screens.home.checkout.review

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.model.order.OrderDetails
import java.io.Serializable

class ReviewOrderFragmentDirections private constructor() {

  private data class ActionReviewOrderFragmentToPaymentFragment(
    val orderDetails: OrderDetails
  ) : NavDirections {

    override fun getActionId(): Int = R.id.action_reviewOrderFragment_to_paymentFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is tried first, so a type that implements both is stored as Parcelable. A type
      // that implements neither throws when the arguments are requested, not when the action is
      // created.
      if (Parcelable::class.java.isAssignableFrom(OrderDetails::class.java)) {
        result.putParcelable("orderDetails", this.orderDetails as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(OrderDetails::class.java)) {
        result.putSerializable("orderDetails", this.orderDetails as Serializable)
      } else {
        throw UnsupportedOperationException(OrderDetails::class.java.name +
                                                " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {

    fun actionToPaymentFragment(orderDetails: OrderDetails): NavDirections =
      ActionReviewOrderFragmentToPaymentFragment(orderDetails)
  }
}
