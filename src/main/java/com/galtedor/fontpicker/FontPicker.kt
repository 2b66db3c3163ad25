package com.galtedor.fontpicker

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.xmartlabs.swissknife.core.extensions.dpToPx

/**
 * Vertical wheel of font names, each drawn in its own typeface. The row in the middle is the
 * value; when a scroll settles on another row the listener gets the old and the new name.
 */
class FontPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private val fontsAdapter = FontsAdapter()
    private var fonts: List<FontItem> = emptyList()
    private var loopWheel = false
    private var wheelItemCount = DEFAULT_WHEEL_ITEM_COUNT
    private var listener: FontPickerListener? = null
    private var currentIndex = 0

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = fontsAdapter
        clipToPadding = false
        LinearSnapHelper().attachToRecyclerView(this)
        updatePadding()
    }

    fun setData(data: List<FontItem>) {
        fonts = data
        currentIndex = 0
        fontsAdapter.notifyDataSetChanged()
        scrollToIndex(0)
    }

    /**
     * With loop on, the wheel runs past the last font back to the first.
     */
    fun setLoopWheel(loop: Boolean) {
        loopWheel = loop
        fontsAdapter.notifyDataSetChanged()
        scrollToIndex(currentIndex)
    }

    /**
     * Number of rows shown at once; the middle one is the value.
     */
    fun setWheelItemCount(count: Int) {
        wheelItemCount = count
        updatePadding()
        requestLayout()
    }

    fun setOnValueChangedListener(value: FontPickerListener?) {
        listener = value
    }

    fun indexOf(value: String): Int = fonts.indexOfFirst { it.fontName == value }

    fun getValue(): String? = fonts.getOrNull(currentIndex)?.fontName

    /**
     * An unknown name leaves the wheel where it is. The listener is not told.
     */
    fun setValue(value: String) {
        val index = indexOf(value)
        if (index >= 0) {
            currentIndex = index
            scrollToIndex(index)
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(ITEM_HEIGHT * wheelItemCount, MeasureSpec.EXACTLY))
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE || fonts.isEmpty()) return
        // The row whose middle is closest to the wheel's middle is the value.
        val middle = height / 2
        val child = (0 until childCount).map { getChildAt(it) }
            .minByOrNull { Math.abs((it.top + it.bottom) / 2 - middle) } ?: return
        val index = getChildAdapterPosition(child).takeIf { it != NO_POSITION }?.rem(fonts.size) ?: return
        if (index != currentIndex) {
            val oldValue = fonts[currentIndex].fontName
            currentIndex = index
            listener?.onValueChanged(this, oldValue, fonts[index].fontName)
        }
    }

    private fun updatePadding() {
        // Padding lets the first and last rows reach the middle.
        val padding = ITEM_HEIGHT * (wheelItemCount / 2)
        setPadding(paddingLeft, padding, paddingRight, padding)
    }

    private fun scrollToIndex(index: Int) {
        if (fonts.isEmpty()) return
        // A looping wheel starts near the middle of its long run, so it can turn both ways.
        val position = if (loopWheel) LOOP_START - LOOP_START % fonts.size + index else index
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    private inner class FontsAdapter : Adapter<FontViewHolder>() {
        override fun getItemCount(): Int = if (loopWheel && fonts.isNotEmpty()) Int.MAX_VALUE else fonts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
            val textView = TextView(parent.context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, ITEM_HEIGHT)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP)
            }
            return FontViewHolder(textView)
        }

        override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
            val font = fonts[position % fonts.size]
            holder.textView.text = font.fontName
            holder.textView.typeface = font.typeface
        }
    }

    private class FontViewHolder(val textView: TextView) : ViewHolder(textView)

    companion object {
        private const val DEFAULT_WHEEL_ITEM_COUNT = 5
        private const val TEXT_SIZE_SP = 18f
        private const val LOOP_START = Int.MAX_VALUE / 2
        private val ITEM_HEIGHT = 40.dpToPx
    }
}
