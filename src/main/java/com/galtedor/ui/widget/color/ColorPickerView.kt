/*
 * Builds its two children in code and passes user input to the presenter, which answers through
 * the ui object by updating the adapter, the slider thumb and which child is visible. A tap on a
 * listed color selects it and tells the host callback; a tap on the add-color item only tells the
 * host. Dragging the hue bar selects a color without telling the callback. Mode and selection are
 * read back from the presenter, whose dependencies come from Koin and whose state is kept by
 * ColorPickerStateSaver.
 */
package com.galtedor.ui.widget.color

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.domain.interactor.color.ObserveColorsInteractor
import com.galtedor.domain.interactor.color.SelectColorInteractorImpl
import com.galtedor.domain.model.color.Color
import com.galtedor.ui.screens.base.mvp.BaseMvpView
import com.galtedor.ui.utils.ViewPositionListener
import com.syrabex.android.mvp.ViewStateStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Row of the product's colors ending in an add-color item, and a custom color view: a hue bar
 * whose thumb shows the chosen color. The host switches between them.
 */
class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMvpView<ColorPickerUi, ColorPickerState, ColorPickerPresenterContract>(context, attrs, defStyleAttr),
    KoinComponent {

    /**
     * Null until setCallback; taps still reach the presenter without it.
     */
    private var callback: ColorPickerCallback? = null
    private val colorAdapter = ColorAdapter(context)
    private val colorList = RecyclerView(context)
    private val customColorView = SeekBar(context)

    private val ui = object : ColorPickerUi {
        override fun showColors(colors: List<Color>) {
            colorAdapter.setColors(colors)
        }

        override fun showSelectedColor(color: Color?) {
            colorAdapter.currentColor = color
            // The thumb takes the selected color even when it was picked from the list.
            color?.let { customColorView.thumb?.setTint(it.color) }
        }

        override fun showCustomMode(customMode: Boolean) {
            // Exactly one of the two children is visible at a time.
            colorList.visibility = if (customMode) View.GONE else View.VISIBLE
            customColorView.visibility = if (customMode) View.VISIBLE else View.GONE
        }
    }

    init {
        colorList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        colorList.adapter = colorAdapter
        colorAdapter.setClickListener(object : ViewPositionListener {
            override fun onPositionClick(view: View, position: Int) {
                val color = colorAdapter.getColorAt(position)
                // Compares the raw color int with the marker value the presenter appends to the
                // list.
                if (color.color == ColorPickerPresenter.ADD_COLOR_VALUE) {
                    callback?.onCustomColorRequested()
                } else {
                    // The presenter is updated before the host hears of the choice.
                    presenter.setSelectedColor(color)
                    callback?.onColorSelected(color)
                }
            }
        })

        // Progress is the hue in degrees, 0 to 360.
        customColorView.max = HUE_MAX
        customColorView.progressDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            IntArray(HUE_STOPS + 1) { hueToColor(it * HUE_MAX / HUE_STOPS) }
        )
        customColorView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser skips progress changes made in code.
                if (fromUser) presenter.setSelectedColor(Color(hueToColor(progress)))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Starts hidden, as in list mode, until the presenter's first update.
        customColorView.visibility = View.GONE

        // Both children sit at the top-left of the frame; visibility decides which one shows.
        addView(colorList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(customColorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun getUi(): ColorPickerUi = ui

    override fun createPresenter(): ColorPickerPresenterContract =
        ColorPickerPresenter(ObserveColorsInteractor(get()), SelectColorInteractorImpl(get()))

    override fun createViewState(): ViewStateStorage<ColorPickerState> = ColorPickerStateSaver()

    fun setCallback(value: ColorPickerCallback?) {
        callback = value
    }

    fun showCustomColor() {
        presenter.setCustomMode(true)
    }

    fun showColorList() {
        presenter.setCustomMode(false)
    }

    /**
     * Read from the presenter's state, not from the children's visibility.
     */
    fun isColorListShown(): Boolean = !presenter.isCustomMode()

    fun getSelectedColor(): Color? = presenter.getSelectedColor()

    /**
     * Null clears the selection.
     */
    fun setUserSelectedColor(color: Int?) {
        // Changes only the presenter and the view; the callback is not called.
        presenter.setSelectedColor(color?.let { Color(it) })
    }

    interface ColorPickerCallback {
        fun onColorSelected(color: Color)
        fun onCustomColorRequested()
    }

    companion object {
        private const val HUE_MAX = 360
        private const val HUE_STOPS = 6

        /**
         * Full saturation and brightness, so hue 120 gives pure green.
         */
        private fun hueToColor(hue: Int): Int =
            android.graphics.Color.HSVToColor(floatArrayOf(hue.toFloat(), 1f, 1f))
    }
}
