package com.galtedor.ui.widget.color

import com.galtedor.domain.model.color.Color

/**
 * State of the color picker that ColorPickerStateSaver keeps across recreation: the selected
 * color, the listed colors and whether the custom color picker is shown.
 */
interface ColorPickerState {
    var selectedColor: Color?
    var isCustomMode: Boolean
    var colors: List<Color>
}
