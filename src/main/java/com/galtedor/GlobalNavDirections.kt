/*
 * Supplies the app-wide navigation directions through companion factories. Each factory returns
 * either an ActionOnlyNavDirections holding just an action id, or a private NavDirections class
 * that holds typed arguments. Each argument class writes its values into a new Bundle under fixed
 * string keys every time getArguments is called. It also defines equality, hashing and toString
 * over those same values. Object-typed arguments (the sign-up mode and the product sub-type) go
 * into the Bundle as Parcelable or Serializable, chosen by reflection on their declared class. The
 * sign-up factory reuses the log-in graph class only to build its Bundle, and pairs that Bundle
 * with a different action id.
 */
package com.galtedor

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode
import java.io.Serializable

/**
 * GlobalNavDirections contains directions to global destinations.
 */
class GlobalNavDirections private constructor() {
  companion object {
    fun homeAction(): NavDirections = ActionOnlyNavDirections(R.id.action_global_mainNavigation)

    fun cartAction(): NavDirections = ActionOnlyNavDirections(R.id.action_global_cartNavigation)

    fun profileAction(): NavDirections = ActionOnlyNavDirections(R.id.action_global_profileFragment)

    fun settingsAction(): NavDirections = ActionOnlyNavDirections(R.id.action_global_settingsFragment)

    /**
     * The mode is stored unchanged and is only put into a Bundle once getArguments is called, so
     * an unsupported mode type fails at that point rather than here.
     */
    fun loginGraph(
        navigationMode: NavigationSignUpMode
    ): NavDirections = LoginGraphDirections(navigationMode)

    /**
     * Sign-up itself (the log-in graph starts at log-in), with the same navigation mode argument.
     */
    fun signUpDirections(
        navigationMode: NavigationSignUpMode
    ): NavDirections = object : NavDirections {
        // The action id differs from the log-in graph's, while the arguments are identical, so
        // both destinations receive the mode under the same navigationMode key.
        override fun getActionId() = R.id.action_global_signUpFragment

        // A throwaway LoginGraphDirections is built on each call just to reuse its
        // Parcelable/Serializable branching; this anonymous object overrides no equals, so two
        // sign-up directions with equal modes compare unequal.
        override fun getArguments(): Bundle = LoginGraphDirections(navigationMode).arguments
    }

    /**
     * purchasedConfirmationMode defaults to false and is always written to the Bundle, so the
     * destination receives an explicit false rather than a missing key.
     */
    fun orderDetails(
        orderId: Long,
        purchasedConfirmationMode: Boolean = false
    ): NavDirections = OrderDetailsDirections(orderId, purchasedConfirmationMode)

    /**
     * initialPage defaults to 1 here but to 0 in singlePrintEditor, so the two defaults are not
     * interchangeable when copying calls between them.
     */
    fun albumEditor(
        albumId: Long,
        initialPage: Int = 1
    ): NavDirections = AlbumEditorDirections(albumId, initialPage)

    fun catalogAction(): NavDirections = ActionOnlyNavDirections(R.id.action_global_catalogNavigation)

    fun productCreationGraph(
        productType: ProductSubType
    ): NavDirections = ProductCreationDirections(productType)

    fun checkoutAction(): NavDirections = ActionOnlyNavDirections(R.id.action_global_checkoutNavigation)

    /**
     * source is stored unchanged under the key "source" and is the only value that equality and
     * hashing look at.
     */
    fun rateUsDialog(
        source: String
    ): NavDirections = RateUsDialogDirections(source)

    /**
     * initialPage defaults to 0, unlike albumEditor's default of 1.
     */
    fun singlePrintEditor(
        singlePrintId: Long,
        initialPage: Int = 0
    ): NavDirections = SinglePrintEditorDirections(singlePrintId, initialPage)

    fun helpAction(): NavDirections = ActionOnlyNavDirections(R.id.action_global_helpFragment)

    fun privacyPolicy(): NavDirections = ActionOnlyNavDirections(R.id.action_global_privacyPolicyFragment)

    fun termsOfUse(): NavDirections = ActionOnlyNavDirections(R.id.action_global_termsOfUseFragment)

    /**
     * The referral program is the discounts screen; the free-orders deep link opens it too.
     */
    fun actionReferralProgram(): NavDirections = ActionOnlyNavDirections(R.id.action_global_discountFragment)

    fun home2WallArt(): NavDirections = ActionOnlyNavDirections(R.id.action_global_wallArtFragment)
  }

  /**
   * Holds the navigation mode for the log-in graph action; signUpDirections also borrows this
   * class purely for its Bundle.
   */
  private class LoginGraphDirections(
      private val navigationMode: NavigationSignUpMode
  ) : NavDirections {
    override fun getActionId() = R.id.action_global_loginGraph

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The check is on the declared class, not the runtime value, so the branch is the same for
        // every instance. Parcelable wins if the type implements both; Kotlin enums are
        // Serializable, so an enum takes the second branch unless it is also Parcelable.
        if (Parcelable::class.java.isAssignableFrom(NavigationSignUpMode::class.java)) {
          result.putParcelable("navigationMode", this.navigationMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NavigationSignUpMode::class.java)) {
          result.putSerializable("navigationMode", this.navigationMode as Serializable)
        } else {
          // Reached only if the type implements neither interface; the failure surfaces when
          // arguments are read, not when the directions object is created.
          throw UnsupportedOperationException(NavigationSignUpMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // The exact-class check rejects any other NavDirections, including the anonymous sign-up
      // object, even when its mode matches.
      if (other?.javaClass != javaClass) return false

      other as LoginGraphDirections

      if (navigationMode != other.navigationMode) return false

      return true
    }

    /**
     * Uses only the mode, consistent with equals comparing only the mode.
     */
    override fun hashCode(): Int {
      return navigationMode.hashCode()
    }

    override fun toString(): String {
      return "ActionGlobalLoginGraph(navigationMode=$navigationMode)"
    }
  }

  private class OrderDetailsDirections(
      private val orderId: Long,
      private val purchasedConfirmationMode: Boolean
  ) : NavDirections {
    override fun getActionId() = R.id.action_global_orderDetailsFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putLong("orderId", this.orderId)
        result.putBoolean("purchasedConfirmationMode", this.purchasedConfirmationMode)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as OrderDetailsDirections

      if (orderId != other.orderId) return false
      if (purchasedConfirmationMode != other.purchasedConfirmationMode) return false

      return true
    }

    /**
     * Long.hashCode folds the high and low 32 bits; e.g. orderId 7 with the flag set gives 31 * 7
     * + 1 = 218.
     */
    override fun hashCode(): Int {
      var result = orderId.hashCode()
      result = 31 * result + (if (purchasedConfirmationMode) 1 else 0)
      return result
    }

    override fun toString(): String {
      return "ActionGlobalOrderDetailsFragment(orderId=$orderId, purchasedConfirmationMode=$purchasedConfirmationMode)"
    }
  }

  private class AlbumEditorDirections(
      private val albumId: Long,
      private val initialPage: Int
  ) : NavDirections {
    override fun getActionId() = R.id.action_global_album_editor

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putLong("albumId", this.albumId)
        result.putInt("initialPage", this.initialPage)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as AlbumEditorDirections

      if (albumId != other.albumId) return false
      if (initialPage != other.initialPage) return false

      return true
    }

    /**
     * albumId 3 with initialPage 1 gives 31 * 3 + 1 = 94.
     */
    override fun hashCode(): Int {
      var result = albumId.hashCode()
      result = 31 * result + initialPage
      return result
    }

    override fun toString(): String {
      return "ActionGlobalAlbumEditor(albumId=$albumId, initialPage=$initialPage)"
    }
  }

  private class ProductCreationDirections(
      private val productType: ProductSubType
  ) : NavDirections {
    override fun getActionId() = R.id.action_global_productCreationGraph

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Same declared-type check as the log-in graph: Parcelable first, then Serializable, else
        // an UnsupportedOperationException when arguments are requested.
        if (Parcelable::class.java.isAssignableFrom(ProductSubType::class.java)) {
          result.putParcelable("productType", this.productType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProductSubType::class.java)) {
          result.putSerializable("productType", this.productType as Serializable)
        } else {
          throw UnsupportedOperationException(ProductSubType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ProductCreationDirections

      if (productType != other.productType) return false

      return true
    }

    override fun hashCode(): Int {
      return productType.hashCode()
    }

    override fun toString(): String {
      return "ActionGlobalProductCreationGraph(productType=$productType)"
    }
  }

  private class RateUsDialogDirections(
    private val source: String
  ) : NavDirections {
    override fun getActionId() = R.id.action_global_rateUsDialog

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Equality and hashing both use the String's content, so two instances built from equal
        // text compare equal and land in the same hash bucket.
        result.putString("source", this.source)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as RateUsDialogDirections

      if (source != other.source) return false

      return true
    }

    override fun hashCode(): Int {
      return source.hashCode()
    }

    override fun toString(): String {
      return "ActionGlobalRateUsDialog(source=$source)"
    }
  }

  private class SinglePrintEditorDirections(
      private val singlePrintId: Long,
      private val initialPage: Int
  ) : NavDirections {
    override fun getActionId() = R.id.action_global_single_print_editor

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putLong("singlePrintId", this.singlePrintId)
        result.putInt("initialPage", this.initialPage)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as SinglePrintEditorDirections

      if (singlePrintId != other.singlePrintId) return false
      if (initialPage != other.initialPage) return false

      return true
    }

    /**
     * singlePrintId 10 with initialPage 0 gives 31 * 10 + 0 = 310; this is the same scheme as the
     * album editor, but equals still tells the two apart by class.
     */
    override fun hashCode(): Int {
      var result = singlePrintId.hashCode()
      result = 31 * result + initialPage
      return result
    }

    override fun toString(): String {
      return "ActionGlobalSinglePrintEditor(singlePrintId=$singlePrintId, initialPage=$initialPage)"
    }
  }
}
