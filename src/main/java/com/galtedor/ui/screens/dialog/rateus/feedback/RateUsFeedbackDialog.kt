/*
 * A full-screen dialog where the user types feedback after a negative opinion. It builds a
 * RateUsFeedbackPresenter from the source navigation argument, a RatingService from Koin and the
 * host activity as HomeRouter. Pressing send forwards the typed text to the presenter and then
 * dismisses. Cancelling records a dislike with no text. The send button stays disabled until the
 * field holds at least five characters, and this is rechecked on every text change and once after
 * setup.
 */
package com.galtedor.ui.screens.dialog.rateus.feedback

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.galtedor.R
import com.galtedor.binding.EditTextButtonBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.base.ViewBindingMvpFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.SimpleTextWatcher
import com.syrabex.android.mvp.ViewStateStorage
import org.koin.android.ext.android.getKoin

class RateUsFeedbackDialog :
        ViewBindingMvpFragment<EditTextButtonBinding, RateUsFeedbackView, RateUsFeedbackPresenterContract.ViewState, RateUsFeedbackPresenterContract>(),
        RateUsFeedbackView {

    override fun getAnalyticEvent(): ScreenAnalyticEvent = ScreenAnalyticEvent.POP_UP_NEGATIVE_OPINION

    /**
     * The arguments are read lazily, so RateUsFeedbackDialogArgs.fromBundle runs on first use in
     * createPresenter and throws there if source is missing.
     */
    private val navArgs by navArgs<RateUsFeedbackDialogArgs>()

    private val textWatcher = object : SimpleTextWatcher {
        override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
        ) {
            updateSendButtonState()
        }
    }

    override fun createBinding(): EditTextButtonBinding =
            EditTextButtonBinding.inflate(layoutInflater)

    override fun createMvpFactory(): ViewStateStorage<RateUsFeedbackPresenterContract.ViewState> =
            RateUsFeedbackStateFactory()

    override fun createPresenter(): RateUsFeedbackPresenterContract =
            RateUsFeedbackPresenter(
                    source = navArgs.source,
                    ratingService = getKoin().get(),
                    router = activity as HomeRouter
            )

    override fun getUi(): RateUsFeedbackView = this

    /**
     * Runs on back or an outside tap. The send path uses dismiss(), which does not trigger
     * onCancel, so each close records exactly one rating.
     */
    override fun onCancel(dialog: DialogInterface) {
        presenter.submitDislike()
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_Fullscreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Enable simple closing of the dialog with click outside
        requireDialog().apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }

        binding.apply {
            inputField.addTextChangedListener(textWatcher)
            actionButton.setOnClickListener {
                presenter.submitFeedback(inputField.text.toString())
                dismiss()
            }
        }
        // The initial call sets the button state for whatever text the field already holds,
        // disabling it for an empty field.
        updateSendButtonState()
    }

    private fun updateSendButtonState() {
        binding.apply {
            // For example, "good" has length 4 and keeps the button disabled, while "great" has
            // length 5 and enables it.
            actionButton.isEnabled = inputField.text.length >= 5
        }
    }
}
