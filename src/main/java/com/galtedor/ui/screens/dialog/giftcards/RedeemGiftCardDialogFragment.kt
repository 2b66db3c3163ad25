/*
 * Full-screen dialog fragment that asks the user to confirm redeeming the gift card from a deep
 * link, showing its currency and amount. The redeem button hands off to the presenter, which
 * reports back through onRedeemSuccess or showError. In either case this fragment dismisses
 * itself, and for success or an API error it builds a follow-up dialog with the parent fragment's
 * context. Cancel only dismisses.
 */
package com.galtedor.ui.screens.dialog.giftcards

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.galtedor.R
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.interactor.product.giftcard.RedeemGiftCardInteractor
import com.galtedor.ui.screens.base.BaseMvpContract.ErrorType
import com.galtedor.ui.screens.base.ViewBindingMvpFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.galtedor.databinding.DialogRedeemGiftCardBinding
import org.koin.android.ext.android.get

class RedeemGiftCardDialogFragment :
    ViewBindingMvpFragment<DialogRedeemGiftCardBinding, RedeemGiftCardView, Any, RedeemGiftCardPresenter>(),
    RedeemGiftCardView {

    private val args by navArgs<RedeemGiftCardDialogFragmentArgs>()

    override fun getUi(): RedeemGiftCardView = this

    override fun createBinding() = DialogRedeemGiftCardBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.galtedor_UI_Dialog_FullScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRedeemButton()
        setupCancelButton()
        setupDescription()
    }

    /**
     * Dismisses before building the success dialog, so that dialog takes its context from the
     * parent fragment rather than from this one.
     */
    override fun onRedeemSuccess() {
        dismiss()

        GiftCardRedeemedSuccessDialog(requireParentFragment().requireContext())
    }

    /**
     * Only a GaltedorApiException gets the gift-card error dialog; any other throwable, or null,
     * goes to the base handling after this fragment has already been dismissed.
     */
    override fun showError(
        type: ErrorType,
        errorMessageRes: Int,
        message: String?,
        error: Throwable?,
        vararg extras: Any,
    ) {
        dismiss()

        if (error is GaltedorApiException) {
            GiftCardRedeemedErrorDialog(requireParentFragment().requireContext(), error)
        } else {
            super.showError(type, errorMessageRes, message, error, *extras)
        }
    }

    private fun setupRedeemButton() {
        binding.dialogContent.primaryButtonClickListener = {
            presenter.redeemGiftCard()
        }
    }

    private fun setupCancelButton() {
        binding.dialogContent.secondaryButtonClickListener = { dismiss() }
    }

    private fun setupDescription() {
        // For a deep link with currency code EUR and amount 25 this yields "EUR 25", which fills
        // the placeholder of the description string.
        val description = "${args.deepLink.currencyCode} ${args.deepLink.amount}"
        binding.dialogContent.description = getString(R.string.redeem_gift_card_description, description)
    }

    /**
     * The hosting activity must implement HomeRouter, otherwise the cast throws ClassCastException
     * when the presenter is created.
     */
    override fun createPresenter() = RedeemGiftCardDialogFragmentPresenter(
        args.deepLink,
        get<RedeemGiftCardInteractor>(),
        activity as HomeRouter,
    )

    override fun createMvpFactory() = EmptyViewStateStorage<Any>()
}
