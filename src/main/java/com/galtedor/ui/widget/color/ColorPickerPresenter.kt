/*
 * Keeps the picker's colors, selection and mode in one state object and sends all three to the
 * view after each change. start subscribes to the product's colors and shows the current state at
 * once; stop clears that subscription and any pending custom-color save. saveViewState and
 * restoreViewState copy the three fields out and back, and a restore done before start is what the
 * first update shows.
 */
package com.galtedor.ui.widget.color

import com.galtedor.core.log.LogManager
import com.galtedor.domain.interactor.color.ColorsInteractor
import com.galtedor.domain.interactor.color.SelectColorInteractor
import com.galtedor.domain.model.color.Color
import com.galtedor.ui.screens.base.mvp.BaseWidgetPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ColorPickerPresenter(
    private val colorsInteractor: ColorsInteractor,
    private val selectColorInteractor: SelectColorInteractor
) : BaseWidgetPresenter<ColorPickerUi, ColorPickerState>(), ColorPickerPresenterContract {

    private val logger = LogManager.instance.get("ColorPickerPresenter")
    private val state = ColorPickerStateSaver.ColorPickerStateImpl()
    private val disposables = CompositeDisposable()

    override fun start() {
        super.start()
        updateView()
        // The interactor emits the product's colors now and after every change of them.
        disposables.add(colorsInteractor(ColorsInteractor.ColorsParams())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ colors ->
                // The add-color item closes the list.
                state.colors = colors + Color(ADD_COLOR_VALUE)
                updateView()
            }, { logger.error(it, "Failed to load colors") }))
    }

    override fun stop() {
        // clear rather than dispose, so the same container accepts new subscriptions on the next
        // start.
        disposables.clear()
        super.stop()
    }

    override fun saveViewState(state: ColorPickerState) {
        state.selectedColor = this.state.selectedColor
        state.colors = this.state.colors
        state.isCustomMode = this.state.isCustomMode
    }

    override fun restoreViewState(state: ColorPickerState?) {
        // A null saved state leaves the current values as they are.
        state ?: return
        this.state.selectedColor = state.selectedColor
        this.state.colors = state.colors
        this.state.isCustomMode = state.isCustomMode
    }

    override fun getSelectedColor(): Color? = state.selectedColor

    override fun isCustomMode(): Boolean = state.isCustomMode

    override fun setSelectedColor(color: Color?) {
        state.selectedColor = color
        updateView()
    }

    override fun setCustomMode(customMode: Boolean) {
        // Only a change from true to false counts, so a second call with false does not save
        // again.
        val leavingCustomMode = state.isCustomMode && !customMode
        state.isCustomMode = customMode
        val selected = state.selectedColor
        if (leavingCustomMode && selected != null) {
            // Success needs no handling here; only a failure is logged.
            disposables.add(selectColorInteractor(SelectColorInteractor.SelectColorParams(selected.color))
                .subscribe({ }, { logger.error(it, "Failed to add the custom color") }))
        }
        updateView()
    }

    private fun updateView() {
        // Without an attached view nothing is shown, but the state is kept for the next update.
        getViewOrNull()?.run {
            showColors(state.colors)
            showSelectedColor(state.selectedColor)
            showCustomMode(state.isCustomMode)
        }
    }

    companion object {
        // Color value ColorAdapter draws as the add-color item.
        const val ADD_COLOR_VALUE = -2
    }
}
