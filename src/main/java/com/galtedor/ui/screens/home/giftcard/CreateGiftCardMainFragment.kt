/*
 * Hosts a two-step gift card creation screen. A presenter built from injected dependencies drives
 * this fragment through the view interface, and the fragment renders the card preview, the button
 * state and the dialogs. Step changes arrive through navigateToStep, which first restyles the
 * preview and the button, then moves a nested navigation host to the matching child screen. Clicks
 * on the next button and back presses are only forwarded to the presenter. The presenter's router
 * is the hosting activity, cast to HomeRouter.
 */
package com.galtedor.ui.screens.home.giftcard

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galtedor.CreateGiftCardDirections
import com.galtedor.R
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.dialog.InfoDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.KeyboardUtils
import com.galtedor.databinding.CreateGiftCardMainBinding
import com.galtedor.app.price.toFormattedPrice
import org.koin.android.ext.android.get
import java.math.BigDecimal

class CreateGiftCardMainFragment :
	ViewBindingScreenFragment<CreateGiftCardMainBinding, CreateGiftCardMainView, Any, CreateGiftCardMainContract>(),
	CreateGiftCardMainView,
	CreateGiftCardStepNavigator,
	BackPressHandler {
	
	override fun getUi(): CreateGiftCardMainView = this
	override val titleRes: Int? = R.string.product_type_egift_card
	override val isDisplayHomeAsUp: Boolean? = true
	
	private val args by navArgs<CreateGiftCardMainFragmentArgs>()
	
	/**
	 * The controller is looked up again on every access, from the last attached child fragment, so
	 * it must only be used once the child host exists; last() throws if no child fragment is
	 * attached.
	 */
	private val childNavController: NavController
		get() = childFragmentManager.fragments.map { it.findNavController() }.last()
	
	override fun createBinding() = CreateGiftCardMainBinding.inflate(layoutInflater)
	
	/**
	 * The activity cast fails if the activity is null or does not implement HomeRouter.
	 */
	override fun createPresenter(): CreateGiftCardMainContract {
		return CreateGiftCardMainFragmentPresenter(
				giftCardId = args.giftCardId,
				settingsRepository = get(),
				cartInteractor = get(),
				saveInteractor = get(),
				loadInteractor = get(),
				userSource = get(),
				currencyRepository = get(),
				settings = get(),
				router = activity as HomeRouter,
		)
	}
	
	/**
	 * The preview and the button label are updated before navigating, so they already match the
	 * step when the child screen changes.
	 */
	override fun navigateToStep(step: CreateGiftCardProcessStep) {
		updateStepUi(step)
		when (step) {
			CreateGiftCardProcessStep.SET_AMOUNT -> childNavController.navigate(CreateGiftCardDirections.toSetAmount())
			CreateGiftCardProcessStep.SET_DATA   -> childNavController.navigate(CreateGiftCardDirections.toSetData())
		}
	}
	
	override fun handleBackPress() = presenter.onBackPressed()
	override fun setSubmitEnabled(enabled: Boolean) {
		binding.nextButton.isEnabled = enabled
	}
	override fun setSender(sender: String) {
		binding.giftCardView.setSender(sender)
	}
	override fun setReceiver(receiver: String) {
		binding.giftCardView.setReceiver(receiver)
	}
	override fun showCardMessage(cardMessage: String?) {
		binding.giftCardView.setCardMessage(cardMessage.orEmpty())
	}
	/**
	 * A null amount clears the preview's amount text instead of showing a formatted price.
	 */
	override fun showAmount(amount: BigDecimal?, currencyCode: String) {
		binding.giftCardView.setAmount(amount?.toFormattedPrice(currencyCode).orEmpty())
	}
	override fun hideKeyboard() {
		KeyboardUtils.hideKeyboard(requireContext(), binding.container)
	}
	
	/**
	 * The bounds go in as plain BigDecimal strings, for example 10 and 500, not currency-formatted
	 * as in showAmount.
	 */
	override fun showAmountError(min: BigDecimal, max: BigDecimal) {
		InfoDialog(context = requireContext(), dismissable = true) {
			it.setTitle(getString(R.string.create_gift_card_amount_error_title))
			it.setMessage(getString(R.string.create_gift_card_amount_error_message, min.toString(), max.toString()))
			it.setConfirmAction { it.dismiss() }
			it.setConfirmText(getString(R.string.all_ok_button_title))
		}
	}
	
	override fun showGiftCardSaved() {
		InfoDialog(context = requireContext(), dismissable = true) {
			it.setTitle(getString(R.string.product_type_egift_card))
			it.setMessage(getString(R.string.create_gift_card_saved_message))
			it.setConfirmAction { it.dismiss() }
			it.setConfirmText(getString(R.string.all_ok_button_title))
		}
	}
	
	/**
	 * SET_AMOUNT hides the preview's data views and labels the button as next; SET_DATA shows them
	 * and labels it as done.
	 */
	private fun updateStepUi(step: CreateGiftCardProcessStep) {
		when (step) {
			CreateGiftCardProcessStep.SET_AMOUNT -> {
				binding.giftCardView.setVisibleDataViews(false)
				binding.nextButton.setText(resources.getString(R.string.create_gift_card_button_next))
			}
			CreateGiftCardProcessStep.SET_DATA   -> {
				binding.giftCardView.setVisibleDataViews(true)
				binding.nextButton.setText(resources.getString(R.string.button_done))
			}
		}
	}
	
	private fun initListeners() {
		binding.nextButton.setOnClickListener { presenter.onNextClicked() }
	}
	
	/**
	 * The click listener is attached here, after the view exists, because it is set through
	 * binding.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initListeners()
	}
}
