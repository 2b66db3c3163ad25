package com.galtedor.ui.screens.home.giftcard

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import com.galtedor.R
import com.galtedor.data.repository.galtedor.settings.AppSettingsRepository
import com.galtedor.ui.screens.base.BaseFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.InputFilters
import com.galtedor.ui.widget.input.TextFieldView
import com.galtedor.databinding.CreateGiftCardSetDataFragmentBinding
import org.koin.android.ext.android.get

internal class CreateGiftCardSetDataFragment :
    BaseFragment<CreateGiftCardSetDataFragmentBinding, CreateGiftCardSetDataView, Any, CreateGiftCardSetDataPresenter>(),
    CreateGiftCardSetDataView {

    override fun inflateBinding(): CreateGiftCardSetDataFragmentBinding {
        return CreateGiftCardSetDataFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDescription()
        bindFields()
    }

    private fun bindFields() {
        val binding = binding
        // Title and subtitle share one filter array capped at 30 characters; the code field below
        // gets only the character filter, with no length cap.
        val inputFilters = arrayOf(InputFilter.LengthFilter(30), InputFilters.createInputFilter())

        with(binding.titleField) {
            setText(presenter.getTitle())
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
                    presenter.setSubtitle(s.toString())
                }
            })

            getTextInputEditText().filters = inputFilters
        }

        with(binding.subtitleField) {
            setText(presenter.getSubtitle())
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
                    presenter.setTitle(s.toString())
                }
            })

            getTextInputEditText().filters = inputFilters
        }

        with(binding.codeField) {
            setText(presenter.getCode())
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

            getTextInputEditText().filters = arrayOf(InputFilters.createInputFilter())
        }
    }

    private fun bindDescription(): TextWatcher {
        val descriptionField = binding.descriptionField
        descriptionField.setText(presenter.getDescription())

        val editDescription = descriptionField.getTextInputEditText()
        editDescription.filters = arrayOf(
            InputFilter.LengthFilter(DESCRIPTION_LENGTH_MAX),
            InputFilters.createInputFilter()
        )
        editDescription.setLines(4)
        editDescription.gravity = Gravity.TOP
        // Sets the counter before any edit, so restored text shows its length against the 80 limit
        // from the start.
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
                // Refreshes the counter on every accepted edit, before the value goes to the
                // presenter.
                refreshHelperText()
                presenter.setDescription(s.toString())
            }
        }

        descriptionField.addTextWatcher(descriptionWatcher)
        return descriptionWatcher
    }

    /**
     * Description is optional; only code, title and subtitle must be non-empty. A null text counts
     * as empty, and the first empty field returns false.
     */
    override fun isInputValid(): Boolean {
        val binding = binding
        val fields = arrayOf(binding.codeField, binding.titleField, binding.subtitleField)
        fields.forEach { field ->
            if (field.getText().isNullOrEmpty()) {
                return false
            }
        }

        return true
    }

    private fun refreshHelperText() {
        val descriptionField = binding.descriptionField
        descriptionField.setHelperText(
            getString(
                R.string.helper_text_characters_count,
                descriptionField.getText()?.length,
                DESCRIPTION_LENGTH_MAX
            )
        )
    }

    override fun showNameError(show: Boolean) {
        // The name error is shown on the code field, since the presenter validates the code as the
        // name. Passing null clears it.
        binding.codeField.setError(if (show) getString(R.string.error_name_short) else null)
    }

    override fun createPresenter(): CreateGiftCardSetDataPresenter {
        val settingsRepository: AppSettingsRepository = get()
        // The hosting activity must implement HomeRouter and be attached. Otherwise this cast
        // throws when the presenter is created.
        val router: HomeRouter = activity as HomeRouter
        return CreateGiftCardSetDataFragmentPresenter(settingsRepository, router)
    }

    override fun <T> resolveComponent(clazz: Class<T>): T? {
        return findComponent(clazz)
    }

    override val titleRes: Int
        get() = R.string.create_card_title_access

    override fun getSubtitleRes(): Int? {
        return null
    }

    override val showsBackButton: Boolean
        get() = true

    override val ui: CreateGiftCardSetDataView
        get() {
            return this
        }

    companion object {

        /**
         * Shared by the length filter and the helper counter, so both always agree on the limit.
         */
        private const val DESCRIPTION_LENGTH_MAX = 80
    }
}
