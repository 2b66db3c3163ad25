/*
 * Shows a full-screen dialog for editing a cover text box, built on a presenter made from
 * navigation arguments. User actions (typing, taps on the field, bottom panel choices, confirm,
 * cancel and dismiss) go to the presenter. The presenter calls back the view setters to update the
 * text, font, color, background, mode and visible panel. onViewCreated wires the action panel
 * first, then the title dialog, which sets up the edit field last. Keyboard show requests are
 * posted with a delay on a shared main-thread handler, and any pending one is cancelled first.
 */
package com.galtedor.ui.screens.home.editor.album.covertextbox

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs

import com.galtedor.R
import com.galtedor.services.fonts.FontProvider
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.color.Color
import com.galtedor.ui.screens.base.BaseMvpDialogFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.KeyboardUtils
import com.galtedor.ui.utils.MainThreadHandler
import com.galtedor.ui.widget.textsticker.TextStickerEditBottomActionPanelView
import com.galtedor.ui.widget.textsticker.TextStickerOption
import com.syrabex.android.mvp.ViewStateStorage

import kotlinx.android.synthetic.main.fragment_edit_cover_textbox.*

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class EditCoverTextBoxFragment : BaseMvpDialogFragment<EditCoverTextBoxView, EditCoverTextBoxContract.EditCoverTextBoxState, EditCoverTextBoxContract>(), EditCoverTextBoxView {

    private val fontProvider: FontProvider by inject()
    private val args by navArgs<EditCoverTextBoxFragmentArgs>()
    private var analyticEvent: ScreenAnalyticEvent? = null

    /**
     * Passes each bottom panel action straight to the presenter; setupActionPanel attaches it to
     * the panel.
     */
    private val panelCallback = object : TextStickerEditBottomActionPanelView.TextStickerPanelCallback {
        override fun onEditClicked() {
            presenter.onEditClicked()
        }

        // The icon tap only opens the font option, while onFontSelected carries the chosen font
        // name.
        override fun onFontIconClicked() {
            presenter.onFontOptionSelected()
        }

        override fun onColorIconClicked() {
            presenter.onColorOptionSelected()
        }

        override fun onColorSelected(color: Color) {
            presenter.onColorSelected(color)
        }

        override fun onFontSelected(fontName: String) {
            presenter.onFontSelected(fontName)
        }

        override fun onDone() {
            // DONE button is hidden for this screen
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_cover_textbox, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Sized and made transparent in onStart, once the dialog window is set up, so the layout
        // fills the screen with no default frame.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    override fun getUi(): EditCoverTextBoxView = this

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The presenter is told only after the base dismiss handling has run.
        presenter.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title dialog setup also configures the edit field, so it runs after the panel
        // callback is in place.
        setupActionPanel()
        setupTitleDialog()
    }

    private fun setupEditText() {
        inputFieldEditText.apply {
            setElegantTextHeight(true)
            // OR keeps the existing input type bits and adds multi-line; maxLines caps the visible
            // height at 3 lines, not the text length.
            inputType = inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            isSingleLine = false
            maxLines = 3
            addTextChangedListener(object : TextWatcher {
                // Every change reports the whole current text, not the changed range.
                override fun afterTextChanged(p0: Editable?) {
                    presenter.onTextChanged(p0.toString())
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })
            setOnClickListener {
                // A tap on the field switches to the edit option, just like the panel's edit
                // button.
                presenter.onEditOptionSelected()
            }
        }
    }

    private fun setupTitleDialog() {
        titleDialog.apply {
            setTitle(context.getString(R.string.edit_cover_textbox_title_add))
            setInputFieldHint(context.getString(R.string.edit_cover_textbox_input_hint))
            setPrimaryButtonText(context.getString(R.string.edit_cover_textbox_done_button))
            setSecondaryButtonText(context.getString(R.string.edit_cover_textbox_cancel_button))
            setPrimaryButtonClickListener {
                presenter.onConfirm()
            }
            setSecondaryButtonClickListener {
                presenter.onCancel()
            }
        }

        setupEditText()
    }

    private fun setupActionPanel() {
        TextStickerEditBottomActionPanel.apply {
            doneButtonVisibility = View.INVISIBLE
            callback = panelCallback
        }
    }

    override fun setText(text: String) {
        // Skipping identical text stops a loop, since setText would fire the TextWatcher and send
        // the same text back to the presenter. It also keeps the caret where it is.
        if (inputFieldEditText.text.toString() != text) {
            inputFieldEditText.setText(text)
            // Puts the caret after the last character, e.g. at 5 for "Hello".
            inputFieldEditText.setSelection(inputFieldEditText.editableText.length)
        }
    }

    override fun setTextEditable(show: Boolean) {
        if (show) {
            // Removing before posting leaves a single pending show, so repeated calls within 100
            // ms still open the keyboard once.
            MainThreadHandler.handler.removeCallbacks(showKeyboardRunnable)
            MainThreadHandler.handler.postDelayed(showKeyboardRunnable, 100)
        } else {
            // The pending show is cancelled so the keyboard cannot reopen after being hidden.
            MainThreadHandler.handler.removeCallbacks(showKeyboardRunnable)
            KeyboardUtils.hideKeyboard(requireContext(), requireView())
        }
    }

    override fun setBackgroundColor(@ColorInt color: Int) {
        // A fresh drawable is loaded and tinted on each call; if loading gives null, the
        // background is cleared instead.
        inputFieldEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_edit_cover_textbox_background)?.also {
            it.setTint(color)
        }
    }

    override fun setFontName(fontName: String) {
        inputFieldEditText.typeface = fontProvider.getTypeface(fontName)
        // The panel is updated too, so its highlighted font matches the field.
        TextStickerEditBottomActionPanel.setSelectedFont(fontName)
    }

    override fun setFontColor(color: Int) {
        inputFieldEditText.setTextColor(color)
        // Like the font, the color goes to both the field and the panel highlight.
        TextStickerEditBottomActionPanel.setSelectedColor(color)
    }

    override fun setStickerOption(option: TextStickerOption) {
        // Any other option leaves the panel as it is.
        when (option) {
            TextStickerOption.EDIT -> {
                TextStickerEditBottomActionPanel.showEditPanel()
            }
            TextStickerOption.FONT -> {
                TextStickerEditBottomActionPanel.showFontPanel()
            }
            TextStickerOption.COLOR -> {
                TextStickerEditBottomActionPanel.showColorPanel()
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * EDIT_PROJECT sets the same texts as setupTitleDialog, while FINISH_PROJECT uses the finish
     * title and button and the generic cancel text. The hint is not changed in either mode.
     */
    override fun setMode(mode: EditCoverMode) {
        when (mode) {
            EditCoverMode.EDIT_PROJECT -> {
                titleDialog.apply {
                    setTitle(getString(R.string.edit_cover_textbox_title_add))
                    setPrimaryButtonText(getString(R.string.edit_cover_textbox_done_button))
                    setSecondaryButtonText(getString(R.string.edit_cover_textbox_cancel_button))
                }
            }
            EditCoverMode.FINISH_PROJECT -> {
                titleDialog.apply {
                    setTitle(getString(R.string.edit_cover_textbox_finish_title_add))
                    setPrimaryButtonText(getString(R.string.edit_cover_textbox_finish_button))
                    setSecondaryButtonText(getString(R.string.dialog_cancel_button))
                }
            }
        }
    }

    override fun createPresenter(): EditCoverTextBoxContract {
        // Initial values come from the navigation arguments and the fonts provider from Koin. The
        // host activity must implement HomeRouter, or the cast throws ClassCastException.
        return EditCoverTextBoxFragmentPresenter(
            mode = args.mode,
            backgroundColor = args.backgroundColor,
            text = args.text,
            fontName = args.fontName,
            fontColor = args.fontColor,
            fontsProvider = get(),
            router = activity as HomeRouter
        )
    }

    /**
     * One shared instance is needed so removeCallbacks in setTextEditable can cancel a pending
     * post.
     */
    private val showKeyboardRunnable = Runnable {
        KeyboardUtils.showKeyboard(requireContext(), inputFieldEditText)
    }

    override fun getAnalyticEvent(): ScreenAnalyticEvent? = analyticEvent

    /**
     * Supplies the storage that keeps this screen's view state for the presenter.
     */
    override fun createMvpFactory(): ViewStateStorage<EditCoverTextBoxContract.EditCoverTextBoxState> =
        EditCoverTextBoxStateProvider()
}
