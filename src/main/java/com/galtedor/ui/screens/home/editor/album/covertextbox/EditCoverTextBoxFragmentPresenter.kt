/*
 * Keeps the editable text, font name and color for the cover text box. It pushes them to the view
 * and sends one result back through a view model scoped to the album editor graph. Constructor
 * arguments seed the values, and a saved state, if present, replaces them. The view must be
 * attached before start, and before any option, confirm, cancel or dismiss call, because these
 * call requireUi or read the lateinit view model.
 */
package com.galtedor.ui.screens.home.editor.album.covertextbox

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.galtedor.Config
import com.galtedor.R
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.services.fonts.FontProvider
import com.galtedor.domain.model.color.Color
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.ResultViewModel
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.album.covertextbox.EditCoverTextBoxContract.EditCoverTextBoxState
import com.galtedor.ui.widget.textsticker.TextStickerOption

class EditCoverTextBoxFragmentPresenter(
    private val mode: EditCoverMode,
    @ColorInt private val backgroundColor: Int,
    text: String?,
    fontName: String?,
    @ColorInt fontColor: Int,
    fontsProvider: FontProvider,
    router: HomeRouter,
) : BaseMvpPresenter<EditCoverTextBoxView, EditCoverTextBoxState, HomeRouter>(router), EditCoverTextBoxContract {

    private val logger: Logger = LogManager.instance.get("EditCoverTextBoxFragmentPresenter")

    /**
     * These placeholders are overwritten in init, so the empty string and 0 are never seen by
     * callers.
     */
    private var text: String = ""
    private var fontName: String = ""
    @ColorInt
    private var fontColor: Int = 0

    /**
     * This tracks which sticker tab is active. It is not part of the saved state, so after
     * recreation it goes back to the configured default.
     */
    private var textStickerOption: TextStickerOption

    init {
        this.text = text ?: ""
        // A null font name falls back to the provider's first font. first() throws
        // NoSuchElementException if the provider returns no names.
        this.fontName = fontName ?: fontsProvider.getFontNames().first()
        this.fontColor = fontColor
        this.textStickerOption = Config.defaultTextStickerOption
    }

    private lateinit var viewModel: ResultViewModel<EditCoverTextBoxResult>

    override fun attachView(ui: EditCoverTextBoxView) {
        super.attachView(ui)

        val fragment = ui as Fragment
        // The view model is scoped to the album editor's graph so the editor that opened this one
        // can read the result. attachView must run before sendResult, or the lateinit access
        // throws.
        val navGraphViewModels = fragment.navGraphViewModels<ResultViewModel<EditCoverTextBoxResult>>(R.id.graph_album_editor)
        viewModel = navGraphViewModels.value
    }

    /**
     * A non-null state replaces the constructor values, so restored user edits win over the
     * original arguments.
     */
    override fun restoreState(state: EditCoverTextBoxState?) {
        super.restoreState(state)

        if (state != null) {
            text = state.text
            fontName = state.fontName
            fontColor = state.fontColor
        }
    }

    override fun saveState(state: EditCoverTextBoxState) {
        super.saveState(state)

        state.text = this.text
        state.fontName = this.fontName
        state.fontColor = this.fontColor
    }

    /**
     * Mode, text, background and sticker option are set once here. updateView then applies the
     * values that later callbacks also change.
     */
    override fun start() {
        super.start()

        requireUi().setMode(mode)
        requireUi().setText(text)
        requireUi().setBackgroundColor(backgroundColor)
        requireUi().setStickerOption(textStickerOption)

        updateView()
    }

    /**
     * submitted is set before navigating back, so a dismiss callback fired while leaving does not
     * send a second result.
     */
    private fun sendResult(result: EditCoverTextBoxResult) {
        submitted = true

        // Editing is locked so that no further text changes arrive after the result is fixed.
        requireUi().setTextEditable(false)

        viewModel.result = result

        router.goBack()
    }

    private fun updateView() {
        if (hasUi()) {
            // The text can be typed into only on the EDIT tab. FONT and COLOR make it read-only.
            requireUi().setTextEditable(textStickerOption == TextStickerOption.EDIT)

            requireUi().setFontColor(fontColor)
            requireUi().setFontName(fontName)
        }
    }

    private fun setStickerOption(option: TextStickerOption) {
        textStickerOption = option
        requireUi().setStickerOption(textStickerOption)
        updateView()
    }

    override fun onEditOptionSelected() {
        // This has the same effect as setStickerOption(TextStickerOption.EDIT).
        textStickerOption = TextStickerOption.EDIT
        requireUi().setStickerOption(textStickerOption)
        updateView()
    }

    override fun onEditClicked() {
        setStickerOption(TextStickerOption.EDIT)
    }

    override fun onFontOptionSelected() {
        setStickerOption(TextStickerOption.FONT)
    }

    override fun onColorOptionSelected() {
        setStickerOption(TextStickerOption.COLOR)
    }

    override fun onFontSelected(name: String) {
        fontName = name
        updateView()
    }

    override fun onColorSelected(color: Color) {
        fontColor = color.color
        updateView()
    }

    /**
     * This stores the text without calling updateView, because the view already shows what the
     * user typed.
     */
    override fun onTextChanged(text: String) {
        if (this.text != text) {
            this.text = text
        }
    }

    override fun onConfirm() {
        // The current values are sent. For example, confirming after picking a color sends that
        // color's int together with the unchanged text and font.
        sendResult(EditCoverTextBoxResult.Success(text = text, fontName = fontName, color = fontColor))
    }

    override fun onCancel() {
        sendResult(EditCoverTextBoxResult.Cancel)
    }

    /**
     * Once true, this stays true for the presenter's lifetime.
     */
    private var submitted = false

    // Reports a dismissal only if no result has been sent yet
    override fun onDismiss() {
        if (!submitted) {
            sendResult(EditCoverTextBoxResult.Dismiss)
        }
    }
}
