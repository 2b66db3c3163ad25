/*
 * Saves and restores the layout picker's state in a Bundle, converting domain layouts to the
 * parcelable ui model and back.
 */
package com.galtedor.ui.widget.layout

import android.os.Bundle
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutTypes
import com.galtedor.ui.model.layout.Layout as UiLayout
import com.galtedor.ui.model.layout.toDomain
import com.galtedor.ui.model.layout.toUi
import com.syrabex.android.mvp.ViewStateStorage

internal class LayoutPickerStateFactory : ViewStateStorage<LayoutPicker.LayoutPickerState> {
    class LayoutPickerStateImpl : LayoutPicker.LayoutPickerState {

        override var currentLayout: Layout? = null
        private val layoutList = mutableListOf<Layout>()

        /**
         * The setter copies the given list into its own, so later changes to the caller's list do
         * not show up here.
         */
        override var layouts: List<Layout>
            get() = layoutList
            set(value) {
                layoutList.clear()
                layoutList.addAll(value)
            }
        override var type = LayoutTypes.NONE
    }

    override fun getInitialState(): LayoutPicker.LayoutPickerState? {
        return LayoutPickerStateImpl()
    }

    /**
     * Returns null for a null bundle. A bundle without the type or layouts keys throws on the !!
     * checks, and an unknown type name throws in valueOf.
     */
    override fun restoreState(bundle: Bundle?): LayoutPicker.LayoutPickerState? {
        var restored: LayoutPicker.LayoutPickerState? = null

        bundle?.also {
            val state = LayoutPickerStateImpl()
            // Setting the class loader lets the bundle recreate the parcelable layout classes.
            it.classLoader = LayoutPickerStateFactory::class.java.classLoader
            state.type = LayoutTypes.valueOf(it.getString(ARG_TYPE)!!)
            // This key is written only for a non-null current layout, so its absence restores
            // null.
            state.currentLayout = if (it.containsKey(ARG_CURRENT_LAYOUT)) (it.getParcelable<UiLayout>(
                ARG_CURRENT_LAYOUT
            ))!!
                .toDomain() else null
            state.layouts =
                it.getParcelableArrayList<UiLayout>(ARG_LAYOUTS)!!.toDomain()

            restored = state
        }

        return restored
    }

    override fun saveState(
        state: LayoutPicker.LayoutPickerState,
        bundle: Bundle
    ) {
        bundle.putString(ARG_TYPE, state.type.name)
        state.currentLayout?.also {
            bundle.putParcelable(ARG_CURRENT_LAYOUT, it.toUi())
        }
        // Copies into an ArrayList because putParcelableArrayList only accepts an ArrayList.
        bundle.putParcelableArrayList(ARG_LAYOUTS, ArrayList(state.layouts.toUi()))
    }

    companion object {

        private const val ARG_LAYOUTS = "layouts"
        private const val ARG_CURRENT_LAYOUT = "currentLayout"
        private const val ARG_TYPE = "type"
    }
}
