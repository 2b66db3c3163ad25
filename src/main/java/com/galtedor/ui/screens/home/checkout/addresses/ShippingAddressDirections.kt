/*
 * Builds NavDirections for leaving the address picker. One goes to the address update screen with
 * a result tag and an optional address, and the other goes to order review with the chosen address
 * and delivery details. Both classes are private, so callers get them only through the companion
 * factories. Each one packs its values into a Bundle under fixed keys, choosing putParcelable or
 * putSerializable by what the ui model type implements. Each defines equals and hashCode over the
 * same values, so two directions with equal arguments compare equal.
 */
package com.galtedor.ui.screens.home.checkout.addresses

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.model.address.ShippingAddress
import com.galtedor.ui.model.order.DeliveryDetails
import java.io.Serializable

class ShippingAddressDirections private constructor() {
  /**
   * address may be null, and then a null is stored under its key.
   */
  private class ToUpdateShippingAddressDirections(
    private val fragmentResultTag: String,
    private val address: ShippingAddress?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_pickShippingAddressFragment_to_updateShippingAddressFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The result tag is always set. The receiving screen must read it under this exact key name.
      result.putString("fragmentResultTag", this.fragmentResultTag)
      // The check runs on the declared class, not on the value. A type that is neither Parcelable
      // nor Serializable makes getArguments throw instead of returning a partial Bundle.
      if (Parcelable::class.java.isAssignableFrom(ShippingAddress::class.java)) {
        // The cast is nullable, so a null address is stored as a null Parcelable.
        result.putParcelable("address", this.address as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(ShippingAddress::class.java)) {
        result.putSerializable("address", this.address as Serializable?)
      } else {
        throw UnsupportedOperationException("${ShippingAddress::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToUpdateShippingAddressDirections) return false
      if (this.fragmentResultTag != other.fragmentResultTag) return false
      if (this.address != other.address) return false
      return true
    }

    override fun hashCode(): Int {
      var result = this.fragmentResultTag.hashCode()
      // A null address adds 0. For example, a tag with hash h and no address gives 31 * h.
      result = 31 * result + (this.address?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        "ActionPickShippingAddressFragmentToUpdateShippingAddressFragment(fragmentResultTag=${this.fragmentResultTag}, address=${this.address})"
  }

  /**
   * Both values are required here, unlike the nullable address in the update action.
   */
  private class ToReviewOrderDirections(
    private val shppingAddress: ShippingAddress,
    private val deliveryDetails: DeliveryDetails
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_pickShippingAddressFragment_to_reviewOrderFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(ShippingAddress::class.java)) {
        // The key keeps the spelling shppingAddress and must match what the review screen reads.
        result.putParcelable("shppingAddress", this.shppingAddress as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ShippingAddress::class.java)) {
        result.putSerializable("shppingAddress", this.shppingAddress as Serializable)
      } else {
        throw UnsupportedOperationException("${ShippingAddress::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(DeliveryDetails::class.java)) {
        result.putParcelable("deliveryDetails", this.deliveryDetails as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(DeliveryDetails::class.java)) {
        result.putSerializable("deliveryDetails", this.deliveryDetails as Serializable)
      } else {
        throw UnsupportedOperationException("${DeliveryDetails::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToReviewOrderDirections) return false
      if (this.shppingAddress != other.shppingAddress) return false
      if (this.deliveryDetails != other.deliveryDetails) return false
      return true
    }

    override fun hashCode(): Int {
      var result = this.shppingAddress.hashCode()
      result = 31 * result + this.deliveryDetails.hashCode()
      return result
    }

    override fun toString(): String =
        "ActionPickShippingAddressFragmentToReviewOrderFragment(shppingAddress=${this.shppingAddress}, deliveryDetails=${this.deliveryDetails})"
  }

  companion object {
    fun toReviewOrder(shppingAddress: ShippingAddress, deliveryDetails: DeliveryDetails): NavDirections =
        ToReviewOrderDirections(shppingAddress, deliveryDetails)

    fun toUpdateShippingAddress(fragmentResultTag: String, address: ShippingAddress?): NavDirections =
        ToUpdateShippingAddressDirections(fragmentResultTag, address)
  }
}
