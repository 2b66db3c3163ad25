package com.galtedor.ui.widget.color

import com.galtedor.domain.model.color.Color
import com.galtedor.ui.screens.base.mvp.BasePresenter

/**
 * State of the color picker that ColorPickerStateSaver keeps across recreation: the selected
 * color, the listed colors and whether the custom color picker is shown.
 */
interface ColorPickerState : BasePresenter.State {
    var selectedColor: Color?
    var isCustomMode: Boolean
    var colors: List<Color>
}
