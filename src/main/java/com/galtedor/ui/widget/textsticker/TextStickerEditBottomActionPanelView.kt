/*
 * Bottom panel of the text sticker editor: three option icons, a ViewFlipper holding a color
 * picker (child 0) and a font wheel (child 1), and a Done button. Icon taps only report to
 * callback, and panels change only when showEditPanel, showFontPanel or showColorPanel is called.
 * Picked colors and fonts go out through the same callback, while setSelectedColor and
 * setSelectedFont push the current values in. After every panel change or button action,
 * updateDoneButton recomputes the Done button's label and visibility from the visible panel and
 * the color picker's list state.
 */
package com.galtedor.ui.widget.textsticker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ViewFlipper
import com.galtedor.R
import com.galtedor.services.fonts.FontProvider
import com.galtedor.fontpicker.FontPicker
import com.galtedor.fontpicker.FontPickerListener
import com.galtedor.ui.utils.KeyboardUtils
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.galtedor.ui.widget.SelectableIconView
import com.galtedor.ui.widget.ShadowFrameLayout
import com.galtedor.ui.widget.color.ColorPickerView
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.visible
import kotlin.properties.Delegates
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TextStickerEditBottomActionPanelView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ShadowFrameLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Koin resolves this on first use, which is initFontPicker during construction, so a
     * FontProvider definition must exist before the view is created.
     */
    private val fontsProvider: FontProvider by inject()

    var callback: TextStickerPanelCallback? = null

    /**
     * Applied to the button at once, even in the OK state. For example, setting GONE while the
     * custom color view is up hides the button, but the next updateDoneButton call makes it
     * visible again with the OK label.
     */
    var doneButtonVisibility: Int by Delegates.observable(View.VISIBLE) { _, _, newValue ->
        findViewById<ButtonWithShadowSupport>(R.id.doneButton).visibility = newValue
    }

    /**
     * Inflation must come first, because every init helper looks up its views by id.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_text_sticker_bottom, this, true)
        initIconListeners()
        initFontPicker()
        initDoneButton()
        initColorPicker()
    }

    /**
     * Selects only the given icon. A null index hides the flipper entirely, so no panel shows.
     */
    private fun showPanel(selectedButton: SelectableIconView, panelIndex: Int?) {
        getOptionViews().forEach { it.isSelected = selectedButton == it }
        if (panelIndex == null) findViewById<ViewFlipper>(R.id.panelFlipper).gone() else {
            findViewById<ViewFlipper>(R.id.panelFlipper).visible()
            findViewById<ViewFlipper>(R.id.panelFlipper).displayedChild = panelIndex
        }
        updateDoneButton()
    }

    private fun getOptionViews() = listOf<SelectableIconView>(
            findViewById(R.id.editTextIcon),
            findViewById(R.id.editFontIcon),
            findViewById(R.id.editColorIcon)
    )

    /**
     * True when flipper child 0, the color panel per showColorPanel, is visible. Both checks
     * matter: after showColorPanel then showEditPanel, displayedChild stays 0 but the flipper is
     * gone, so this gives false.
     */
    private fun isEditPanelDisplayed() =
            findViewById<ViewFlipper>(R.id.panelFlipper).displayedChild == 0 &&
                    findViewById<ViewFlipper>(R.id.panelFlipper).visibility == View.VISIBLE

    private fun initColorPicker() {
        findViewById<ColorPickerView>(R.id.colorPicker).setCallback(object : ColorPickerView.ColorPickerCallback {
            override fun onColorSelected(color: com.galtedor.domain.model.color.Color) {
                callback?.onColorSelected(color)
            }

            // Leaving the color list turns Done into the OK button through updateDoneButton.
            override fun onCustomColorRequested() {
                findViewById<ColorPickerView>(R.id.colorPicker).showCustomColor()
                updateDoneButton()
            }

        })
    }

    private fun initDoneButton() {
        findViewById<ButtonWithShadowSupport>(R.id.doneButton).setOnClickListener {
            KeyboardUtils.hideKeyboard(context, this)
            // In the OK state, Done returns the picker to its list and reports the picked color,
            // if there is one, instead of calling onDone. The keyboard is hidden in both cases.
            if (isEditPanelDisplayed() && !findViewById<ColorPickerView>(R.id.colorPicker).isColorListShown()) {
                findViewById<ColorPickerView>(R.id.colorPicker).showColorList()
                findViewById<ColorPickerView>(R.id.colorPicker).getSelectedColor()?.let { callback?.onColorSelected(it) }
                updateDoneButton()
            } else {
                callback?.onDone()
                updateDoneButton()
            }
        }
    }

    private fun updateDoneButton() {
        // The OK branch forces the button visible, whatever doneButtonVisibility says.
        if (isEditPanelDisplayed() && !findViewById<ColorPickerView>(R.id.colorPicker).isColorListShown()) {
            findViewById<ButtonWithShadowSupport>(R.id.doneButton).visible()
            findViewById<ButtonWithShadowSupport>(R.id.doneButton).setText(R.string.widget_option_ok)
        } else {
            findViewById<ButtonWithShadowSupport>(R.id.doneButton).setText(R.string.text_sticker_done)
            findViewById<ButtonWithShadowSupport>(R.id.doneButton).visibility = doneButtonVisibility
        }
    }

    private fun initFontPicker() {
        val fontPicker = findViewById<FontPicker>(R.id.fontPicker)
        val fonts = fontsProvider.getFonts()
        fontPicker.setData(fonts)
        // No wrap-around, and five rows are shown at once.
        fontPicker.setLoopWheel(false)
        fontPicker.setWheelItemCount(5)
        fontPicker.setOnValueChangedListener(object : FontPickerListener {
            override fun onValueChanged(picker: FontPicker, oldVal: String, newVal: String) {
                // Maps the shown string back to its position in the list given to setData, then
                // posts the callback so it runs on a later pass of the UI loop, outside the
                // picker's change notification.
                val newIndex = fontPicker.indexOf(newVal)
                fontPicker.post {
                    callback?.onFontSelected(fonts[newIndex].fontName)
                }
            }
        })
    }

    /**
     * The edit icon starts selected. Each listener ignores taps on the icon that is already
     * selected. The font and color icons hide the keyboard before reporting, but the edit icon
     * does not.
     */
    private fun initIconListeners() {
        val editTextView = findViewById<SelectableIconView>(R.id.editTextIcon)
        editTextView.isSelected = true
        editTextView.setOnClickListener {
            if (!editTextView.isSelected) {
                callback?.onEditClicked()
            }
        }
        val editColorView = findViewById<SelectableIconView>(R.id.editColorIcon)
        editColorView.setOnClickListener {
            if (!editColorView.isSelected) {
                KeyboardUtils.hideKeyboard(context, this)
                callback?.onColorIconClicked()
            }
        }
        val editFontView = findViewById<SelectableIconView>(R.id.editFontIcon)
        editFontView.setOnClickListener {
            if (!editFontView.isSelected) {
                KeyboardUtils.hideKeyboard(context, this)
                callback?.onFontIconClicked()
            }
        }
    }

    fun showColorPanel() {
        findViewById<SelectableIconView>(R.id.editColorIcon)
                .let { showPanel(it, 0) }
    }

    fun showFontPanel() {
        findViewById<SelectableIconView>(R.id.editFontIcon)
                .let { showPanel(it, 1) }
    }

    /**
     * Null panel index: the flipper is hidden and only the edit icon is selected.
     */
    fun showEditPanel() {
        findViewById<SelectableIconView>(R.id.editTextIcon)
                .let { showPanel(it, null) }
    }

    fun setSelectedColor(color: Int?) {
        findViewById<ColorPickerView>(R.id.colorPicker).setUserSelectedColor(color)
    }

    /**
     * A null name is ignored, so the wheel keeps its current position.
     */
    fun setSelectedFont(fontName: String?) {
        fontName?.let { fontFile ->
            findViewById<FontPicker>(R.id.fontPicker).setValue(fontFile)
        }
    }

    /**
     * onColorSelected fires both on a pick from the list and on OK confirmation. onFontSelected
     * receives the chosen font's fontName.
     */
    interface TextStickerPanelCallback {
        fun onDone()
        fun onColorSelected(color: com.galtedor.domain.model.color.Color)
        fun onEditClicked()
        fun onColorIconClicked()
        fun onFontSelected(fontFile: String)
        fun onFontIconClicked()
    }
}
