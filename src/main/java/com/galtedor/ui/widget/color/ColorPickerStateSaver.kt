/*
 * Writes a color picker's selected color, color list and custom-mode flag into a Bundle and reads
 * them back, converting between the domain Color and its parcelable UI form in each direction.
 * getInitialState gives a fresh empty state, and restoreState builds one only when a bundle
 * exists; both use ColorPickerStateImpl as the holder.
 */
package com.galtedor.ui.widget.color

import android.os.Bundle
import com.galtedor.domain.model.color.Color
import com.galtedor.ui.model.color.toDomain
import com.galtedor.ui.model.color.toUi
import com.syrabex.android.mvp.ViewStateStorage
import com.galtedor.ui.model.color.Color as UiColor

class ColorPickerStateSaver :
    ViewStateStorage<ColorPickerState> {

    override fun getInitialState(): ColorPickerState {
        return ColorPickerStateImpl()
    }

    override fun restoreState(bundle: Bundle?): ColorPickerState? {
        var state: ColorPickerStateImpl? = null
        if (bundle != null) {
            state = ColorPickerStateImpl()
            // Set before reading parcelables so that the UI Color class can be found when the
            // bundle is unmarshalled.
            bundle.classLoader = ColorPickerStateSaver::class.java.classLoader
            if (bundle.containsKey(KEY_SELECTED_COLOR)) {
                state.selectedColor = bundle.getParcelable<UiColor>(KEY_SELECTED_COLOR)!!.toDomain()
            }
            // The list is read without a presence check because saveState always writes it. The
            // selected color is written only when set, so it is read only if its key exists.
            state.colors = bundle.getParcelableArrayList<UiColor>(KEY_COLORS)!!.toDomain()
            state.isCustomMode = bundle.getBoolean(KEY_DISPLAYING_CUSTOM_COLOR_PICKER)
        }
        return state
    }

    override fun saveState(state: ColorPickerState, bundle: Bundle) {
        state.selectedColor?.let { bundle.putParcelable(KEY_SELECTED_COLOR, it.toUi()) }
        val list = state.colors.toUi()
        bundle.putParcelableArrayList(KEY_COLORS, ArrayList(list))
        bundle.putBoolean(KEY_DISPLAYING_CUSTOM_COLOR_PICKER, state.isCustomMode)
    }

    class ColorPickerStateImpl : ColorPickerState {
        private val colorList = mutableListOf<Color>()
        override var selectedColor: Color? = null
        override var isCustomMode = false

        /**
         * The setter copies the given list into the private backing list. The getter hands out
         * that same mutable list.
         */
        override var colors: List<Color>
            get() = colorList
            set(value) {
                colorList.clear()
                colorList.addAll(value)
            }
    }

    companion object {
        private const val KEY_SELECTED_COLOR = "selectedColor"
        private const val KEY_COLORS = "colors"
        private const val KEY_DISPLAYING_CUSTOM_COLOR_PICKER = "isDisplayingCustomColorPicker"
    }
}
