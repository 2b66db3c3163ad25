/*
 * Lets the user pick a gift card amount, either by moving a slider over preset steps or by typing
 * a custom amount. User actions go to the presenter, which calls back through the view methods to
 * update the slider, currency and field. Listeners are attached in onViewCreated, after the base
 * class has run. Slider moves reach the presenter only when they come from the user. So calls to
 * setSliderProgress made by the presenter do not loop back into it.
 */
package com.galtedor.ui.screens.home.giftcard

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.SeekBar
import com.galtedor.R
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.widget.input.CustomAmountTextFieldView
import com.galtedor.databinding.CreateGiftCardSelectAmountBinding
import org.koin.android.ext.android.get
import java.math.BigDecimal

class CreateGiftCardSelectAmountFragment :
    ViewBindingScreenFragment<CreateGiftCardSelectAmountBinding, CreateGiftCardSelectAmountView, Any, CreateGiftCardSelectAmountPresenter>(),
    CreateGiftCardSelectAmountView {

    override val titleRes: Int? = R.string.amount_title
    override val isDisplayHomeAsUp: Boolean? = true
    private val menuResId: Int? = null

    override fun createBinding(): CreateGiftCardSelectAmountBinding =
        CreateGiftCardSelectAmountBinding.inflate(layoutInflater)

    /**
     * The hosting activity must implement HomeRouter, or this cast throws when the presenter is
     * created.
     */
    override fun createPresenter(): CreateGiftCardSelectAmountPresenter = CreateGiftCardSelectAmountFragmentPresenter(
        appSettings = get(),
        giftCardSettingsUseCase = get(),
        appSettingsRepository = get(),
        router = activity as HomeRouter,
    )

    override fun getUi(): CreateGiftCardSelectAmountView = this

    /**
     * This lets the presenter find the hosting CreateGiftCardMainFragment, whose nav graph owns the
     * shared view model.
     */
    override fun <T : Any> findChild(clazz: Class<T>): T? = findParent(clazz)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSlider()
        setupAmountField()
        setupLinkText()
    }

    private fun setupSlider() = binding.run {
        slider.setSliderChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Programmatic progress updates are ignored here, so only touches select a step in
                // the presenter.
                if (fromUser) presenter.onSliderProgressChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun setupAmountField() = binding.run {
        amountField.callback = object : CustomAmountTextFieldView.AmountCallback {
            override fun onAmountChanged(decimal: BigDecimal) {
                // Each typed change is forwarded; the presenter then disables the slider while a
                // custom amount is being edited.
                presenter.onAmountEdited(decimal)
            }

            override fun onAmountCleared() {
                // Clearing the field counts as finishing the edit: the presenter re-enables the
                // slider and confirms the custom amount.
                presenter.onAmountEditFinished()
            }
        }
    }

    private fun setupLinkText() = binding.run {
        linkText.setOnClickListener { presenter.onNextClicked() }
        // LinkMovementMethod makes link spans in the text respond to taps, alongside the click
        // listener that moves to the next screen.
        linkText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setSteps(steps: List<BigDecimal>) {
        binding.slider.setSteps(steps)
    }

    override fun setSliderEnabled(enabled: Boolean) {
        binding.slider.setSliderEnabled(enabled)
    }

    override fun setSliderProgress(progress: Int) {
        binding.slider.setSliderProgress(progress)
    }

    override fun showCurrencyCode(currencyCode: String) = binding.run {
        // The currency code is used three times: in the info line, as the field's currency and as
        // its visible prefix.
        currencyText.text = resources.getString(R.string.amount_currency_info, currencyCode)
        amountField.setCurrencyCode(currencyCode)
        amountField.setPrefixText(currencyCode)
    }

    override fun showAmount(decimal: BigDecimal) {
        // The shown amount is also reported as an edit. So an amount of 25 that is not a slider
        // step ends up as the view model's custom amount, with the slider disabled.
        binding.amountField.text = decimal.toString()
        presenter.onAmountEdited(decimal)
    }

}
