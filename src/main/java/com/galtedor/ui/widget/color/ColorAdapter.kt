/*
 * Shows a list of color swatches in a RecyclerView, where the entry holding a marker value is
 * drawn as an add-color button on a gray circle instead of a swatch. The caller fills the list
 * through setColors and marks a selection through currentColor. On each bind, every item is
 * compared with currentColor by equality to set the row's selected state. Row clicks go from each
 * holder's root view through the adapter to the listener set with setClickListener, carrying the
 * adapter position, which getColorAt turns back into a Color.
 */
package com.galtedor.ui.widget.color

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.domain.model.color.Color
import com.galtedor.ui.screens.base.getColor
import com.galtedor.ui.screens.base.context
import com.galtedor.ui.utils.ViewPositionListener
import kotlin.properties.Delegates

class ColorAdapter(ctx: Context) : RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {
    /**
     * Any assignment, even of the same value, rebinds every row so that both the old and the new
     * selection redraw.
     */
    @delegate:SuppressLint("NotifyDataSetChanged")
    var currentColor: Color? by Delegates.observable(null) { _, _, _ ->
        notifyDataSetChanged()
    }

    private var clickListener: ViewPositionListener? = null

    private val inflater = LayoutInflater.from(ctx)
    private val colors = mutableListOf<Color>()

    override fun getItemCount() = colors.size

    /**
     * The type only separates the marker item from real colors; onCreateViewHolder inflates the
     * same layout for both, and bind picks the look.
     */
    override fun getItemViewType(position: Int): Int =
        if (INSTRUMENT_COLOR_VALUE != colors[position].color) ITEM_COLOR else ITEM_PLUS

    override fun onBindViewHolder(
        holder: ColorViewHolder,
        position: Int
    ) {
        val color = colors[position]
        holder.bind(color, color == currentColor)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ColorViewHolder = ColorViewHolder(inflater.inflate(R.layout.item_color, parent, false))

    fun setClickListener(listener: ViewPositionListener?) {
        clickListener = listener
    }

    /**
     * A null list leaves the adapter empty. The elements are copied into the adapter's own list,
     * so later changes to the caller's list show only after another call.
     */
    fun setColors(colorsList: List<Color>?) {
        colors.clear()
        colorsList?.let { colors.addAll(it) }
        notifyDataSetChanged()
    }

    fun getColorAt(position: Int) = colors[position]

    private fun notifyItemClick(view: View, position: Int) {
        clickListener?.onPositionClick(view, position)
    }

    inner class ColorViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val imageView: ImageView = rootView.findViewById(R.id.image)
        /**
         * Mutated so that the fill color set on it belongs to this holder alone and does not
         * change the shared circle drawable that other rows use.
         */
        private val background =
            (
                ContextCompat.getDrawable(rootView.context, R.drawable.shape_circle_color_shadow)!!
                    .mutate()
                ) as GradientDrawable

        init {
            rootView.setOnClickListener {
                // The position is read at click time. It is NO_POSITION while the row is being
                // removed or the adapter awaits layout, and such clicks are dropped.
                val position = absoluteAdapterPosition
                if (RecyclerView.NO_POSITION != position) {
                    notifyItemClick(itemView, position)
                }
            }
        }

        /**
         * Pure white gets its own swatch drawable. Every other color is filled into this holder's
         * circle, which is then used as the row background.
         */
        private fun resolveBackground(color: Color, drawable: GradientDrawable): Drawable =
            if (WHITE_COLOR_VALUE == color.color) {
                ContextCompat.getDrawable(context, R.drawable.color_swatch_white)!!
            } else {
                applyFillColor(color.color, drawable)
                drawable
            }

        fun bind(item: Color, selected: Boolean) {
            if (INSTRUMENT_COLOR_VALUE == item.color) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add_color))
                val colorGray = getColor(R.color.colorGray)
                applyFillColor(colorGray, background)
                ViewCompat.setBackground(itemView, background)
                // The add-color button never shows as selected, even if currentColor equals the
                // marker item.
                itemView.isSelected = false
            } else {
                // Clears the plus icon that a recycled holder may still carry from the marker
                // item.
                imageView.setImageDrawable(null)
                ViewCompat.setBackground(imageView, null)
                itemView.isSelected = selected
                ViewCompat.setBackground(itemView, resolveBackground(item, background))
            }
        }

        private fun applyFillColor(
            @ColorInt color: Int,
            drawable: GradientDrawable
        ): GradientDrawable {
            drawable.setColor(color)
            return drawable
        }
    }

    companion object {
        private const val ITEM_COLOR = 0
        private const val ITEM_PLUS = 1

        // Marker color value of the add-color item
        private const val INSTRUMENT_COLOR_VALUE = -2

        // Opaque white as an ARGB int
        private const val WHITE_COLOR_VALUE = -1
    }
}
