package com.galtedor.fontpicker

/**
 * Told when the wheel settles on another font; values are font names.
 */
interface FontPickerListener {
    fun onValueChanged(picker: FontPicker, oldVal: String, newVal: String)
}
