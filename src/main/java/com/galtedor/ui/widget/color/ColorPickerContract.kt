package com.galtedor.ui.widget.color

import com.galtedor.domain.model.color.Color
import com.galtedor.ui.screens.base.mvp.BasePresenter
import com.galtedor.ui.screens.base.mvp.ViewContract

interface ColorPickerUi : ViewContract {
    fun showColors(colors: List<Color>)
    fun showSelectedColor(color: Color?)
    fun showCustomMode(customMode: Boolean)
}

/**
 * Keeps the picker's colors, the selected color and whether the custom color view is shown.
 */
interface ColorPickerPresenterContract : BasePresenter<ColorPickerUi, ColorPickerState> {
    fun getSelectedColor(): Color?

    fun isCustomMode(): Boolean

    fun setSelectedColor(color: Color?)

    /**
     * Leaving custom mode adds a selected color the product does not list yet to its colors.
     */
    fun setCustomMode(customMode: Boolean)
}
