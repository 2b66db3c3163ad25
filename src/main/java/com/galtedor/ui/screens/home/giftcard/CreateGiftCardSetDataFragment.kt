/*
 * Runs the screen where a gift card's title, subtitle, code and description are entered. When the
 * view is created, each field is filled from the presenter and given input filters. A watcher is
 * then attached, so every later edit goes to the matching presenter setter. The presenter answers
 * each edit by calling back into isInputValid and showNameError, which decide whether submission
 * is enabled and whether the code field shows an error.
 */
package com.galtedor.ui.screens.home.giftcard

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import com.galtedor.R
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.extensions.AlphaNumericFilter
import com.galtedor.ui.widget.input.TextFieldView
import com.galtedor.databinding.CreateGiftCardSetDataFragmentBinding
import org.koin.android.ext.android.get

internal class CreateGiftCardSetDataFragment :
    ViewBindingScreenFragment<CreateGiftCardSetDataFragmentBinding, CreateGiftCardSetDataView, Any, CreateGiftCardSetDataPresenter>(),
    CreateGiftCardSetDataView {

    override fun createBinding(): CreateGiftCardSetDataFragmentBinding {
        return CreateGiftCardSetDataFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDescription()
        bindFields()
    }

    private fun bindFields() {
        val binding = requireBinding()
        // Title and subtitle share this one array: at most 30 characters, then AlphaNumericFilter.
        // The code field gets its own array without the length cap.
        val inputFilters = arrayOf(InputFilter.LengthFilter(30), AlphaNumericFilter)

        with(binding.titleField) {
            // The stored value is written before the watcher is added, so filling the field here
            // does not echo back into setTitle.
            text = presenter.getTitle()
            var titleSetText = false
            addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                @Synchronized
                override fun afterTextChanged(s: Editable?) {
                    if (titleSetText) {
                        titleSetText = false
                        return
                    }
                    presenter.setTitle(s.toString())
                }
            })

            textInputEditText.filters = inputFilters
        }

        with(binding.subtitleField) {
            text = presenter.getSubtitle()
            var subtitleSetText = false
            addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                @Synchronized
                override fun afterTextChanged(s: Editable?) {
                    if (subtitleSetText) {
                        subtitleSetText = false
                        return
                    }
                    presenter.setSubtitle(s.toString())
                }
            })

            textInputEditText.filters = inputFilters
        }

        with(binding.codeField) {
            text = presenter.getCode()
            var codeSetText = false
            addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                @Synchronized
                override fun afterTextChanged(s: Editable?) {
                    if (codeSetText) {
                        codeSetText = false
                        return
                    }
                    presenter.setCode(s.toString())
                }
            })

            // Only the character filter applies, so the code has no length limit on this screen.
            // Its validity is judged instead by the presenter's name check.
            textInputEditText.filters = arrayOf<InputFilter>(AlphaNumericFilter)
        }
    }

    /**
     * Prefills the description and shapes it as a four-line, top-aligned box capped at
     * DESCRIPTION_LENGTH_MAX characters. It then attaches a watcher that keeps the character count
     * and the presenter in step with edits, and returns that watcher.
     */
    private fun bindDescription(): TextWatcher {
        val descriptionField = binding.descriptionField
        descriptionField.text = presenter.getDescription()

        val editDescription = descriptionField.textInputEditText
        editDescription.filters = arrayOf(
            InputFilter.LengthFilter(DESCRIPTION_LENGTH_MAX),
            AlphaNumericFilter
        )
        editDescription.setLines(4)
        editDescription.gravity = Gravity.TOP
        // Called here because the watcher added below only reacts to later edits, so a prefilled
        // description still shows its count on first display.
        refreshHelperText()

        var setText = false
        val descriptionWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            @Synchronized
            override fun afterTextChanged(s: Editable?) {
                if (setText) {
                    setText = false
                    return
                }
                refreshHelperText()
                presenter.setDescription(s.toString())
            }
        }

        descriptionField.addTextWatcher(descriptionWatcher)
        return descriptionWatcher
    }

    /**
     * Checks code, title and subtitle in that order and returns false at the first empty one; the
     * description is not required. For example, code "GIFT1" with an empty title stops at the
     * title and yields false.
     */
    override fun isInputValid(): Boolean {
        val binding = requireBinding()
        val fields = arrayOf(binding.codeField, binding.titleField, binding.subtitleField)
        fields.forEach { field ->
            if (field.text.isNullOrEmpty()) {
                return false
            }
        }

        return true
    }

    /**
     * Formats the helper string with the field's current length and the maximum, so 12 typed
     * characters give the arguments 12 and 80. If the field's text is null, the length is passed
     * as null.
     */
    private fun refreshHelperText() {
        val descriptionField = binding.descriptionField
        descriptionField.setHelperText(
            getString(
                R.string.helper_text_characters_count,
                descriptionField.text?.length,
                DESCRIPTION_LENGTH_MAX
            )
        )
    }

    override fun showNameError(show: Boolean) {
        // The error goes on the code field because the presenter validates the code as the name.
        // Passing false clears it by setting a null error.
        binding.codeField.setError(if (show) getString(R.string.error_name_short) else null)
    }

    override fun createPresenter(): CreateGiftCardSetDataPresenter {
        val settingsRepository: SettingsDataSource = get()
        // Requires the hosting activity to implement HomeRouter; otherwise this cast throws,
        // including when the fragment is not attached.
        val router: HomeRouter = activity as HomeRouter
        return CreateGiftCardSetDataFragmentPresenter(settingsRepository, router)
    }

    override fun <T : Any> resolveComponent(clazz: Class<T>): T? {
        // Delegates to findParent; the presenter uses this to reach CreateGiftCardMainFragment and
        // casts the result to Fragment.
        return findParent(clazz)
    }

    override val titleRes: Int?
        get() = R.string.create_card_title_access

    override val subtitleRes: Int?
        get() = null

    override val isDisplayHomeAsUp: Boolean?
        get() = true

    override fun getUi(): CreateGiftCardSetDataView {
        return this
    }

    companion object {

        /**
         * Caps the description filter and serves as the denominator of the helper count.
         */
        private const val DESCRIPTION_LENGTH_MAX = 80
    }
}
