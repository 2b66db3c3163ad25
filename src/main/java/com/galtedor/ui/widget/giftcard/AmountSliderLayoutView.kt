/*
 * Shows a SeekBar with one step per amount and, under it, a row of formatted amount labels lined
 * up with the thumb's positions. setSteps drives both parts: setupSlider sets the slider's range
 * and side margins, then setupLabels rebuilds the labels one at a time. Each label is inflated,
 * measured and constrained to the label before it, whose id is passed along on a stack. The other
 * public methods pass the listener, the progress and the enabled state through to the slider and
 * the labels.
 */
package com.galtedor.ui.widget.giftcard

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.children
import com.galtedor.databinding.AmountLabelBinding
import com.galtedor.databinding.AmountSliderLayoutBinding
import com.galtedor.ui.utils.formatting.AmountFormatter
import com.xmartlabs.swissknife.core.extensions.dpToPx
import java.math.BigDecimal
import java.util.Stack

class AmountSliderLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): ConstraintLayout(context, attrs, defStyle) {
    private val binding = AmountSliderLayoutBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Every call starts by removing all labels, so calling setSteps again replaces the row instead
     * of adding to it; the thumb width is read from the thumb's current bounds.
     */
    private fun setupLabels(items: List<BigDecimal>) {
        binding.labelsContainer.removeAllViews()
        val thumbWidth = binding.amountSlider.thumb.bounds.width()
        // Index 0 only pushes, and every later index pops once and then pushes once, so the stack
        // never holds more than the previous label's id.
        val viewStack = Stack<Int>()
        // With an odd count, the label at index size / 2 is centred in the container instead of
        // being chained.
        val oddNumber = items.size % 2 == 1
        items.forEachIndexed { index, amount ->
            val labelSet = ConstraintSet()
            val viewBinding = AmountLabelBinding.inflate(LayoutInflater.from(context))
            val view = viewBinding.amountLabel.also { view -> view.id = View.generateViewId() }
            view.text = AmountFormatter.format(amount)
            val labelTextBounds = Rect()
            view.paint.getTextBounds(view.text.toString(), 0, view.text.length, labelTextBounds)
            binding.labelsContainer.addView(view)
            // The set is cloned after addView and applied at the end of each pass, so it keeps the
            // constraints of the earlier labels and includes the new one.
            labelSet.clone(binding.labelsContainer)
            // Each label is chained to the previous one; the first and last are centred under the thumb's end positions
            when (index) {
                0 -> {
                    // Puts the text centre at startMargin + thumbWidth / 2; with a 40 px thumb and
                    // 60 px of text, the margin is startMargin + 20 - 30.
                    val margin = startMargin + (thumbWidth / 2) - (labelTextBounds.width() / 2)
                    labelSet.connect(view.id, START, binding.labelsContainer.id, START, margin)
                }
                // A one-item list matches index 0 first, so this branch only runs when there are
                // at least two items.
                items.size - 1 -> {
                    val margin = endMargin + (thumbWidth / 2) - (labelTextBounds.width() / 2)
                    labelSet.connect(viewStack.pop(), END, view.id, START, 0)
                    labelSet.connect(view.id, END, binding.labelsContainer.id, END, margin)
                }
                else -> {
                    val connectionView = viewStack.pop()
                    val order = index
                    // Example with 5 items: index 1 gets no link from label 0, index 2 is centred,
                    // and index 3 gets no link from index 2.
                    if (order != 1 && !(oddNumber && order == items.size/2 + 1))
                        labelSet.connect(connectionView, END, view.id, START, 0)
                    // With 3 items this centres index 1, and index 2 is handled by the last-item
                    // branch.
                    if (oddNumber && order == items.size / 2) {
                        labelSet.connect(view.id, START, binding.labelsContainer.id, START, 0)
                        labelSet.connect(view.id, END, binding.labelsContainer.id, END, 0)
                    } else {
                        labelSet.connect(view.id, START, connectionView, END, 0)
                    }
                }
            }
            // Top and bottom constraints to the container centre each label vertically in the row.
            labelSet.connect(view.id, TOP, binding.labelsContainer.id, TOP, 0)
            labelSet.connect(view.id, BOTTOM, binding.labelsContainer.id, BOTTOM, 0)
            viewStack.push(view.id)
            labelSet.applyTo(binding.labelsContainer)
        }
    }

    /**
     * A max of stepCount - 1 makes progress values 0 through stepCount - 1, one for each item
     * index.
     */
    private fun setupSlider(stepCount: Int) {
        val contentSet = ConstraintSet()
        contentSet.clone(this)

        val contentLayout = this.id
        binding.amountSlider.let {
            // These are the same margins used to offset the first and last labels, which keeps the
            // labels lined up with the thumb's ends.
            contentSet.connect(it.id, START, contentLayout, START, startMargin)
            contentSet.connect(it.id, END, contentLayout, END, endMargin)
            it.max = stepCount - 1
        }
        contentSet.applyTo(this)
    }

    fun setSliderChangeListener(listener: SeekBar.OnSeekBarChangeListener) {
        binding.amountSlider.setOnSeekBarChangeListener(listener)
    }

    fun setSliderEnabled(enabled: Boolean) {
        binding.amountSlider.isEnabled = enabled
        // Only TextView children are toggled, so the labels dim together with the slider.
        binding.labelsContainer.children.filter { it is TextView }.forEach { it.isEnabled = enabled }
    }

    fun setSliderProgress(progress: Int) {
        binding.amountSlider.progress = progress
    }

    /**
     * A null list leaves the slider and the labels as they are; the slider is set up before the
     * labels are built.
     */
    fun setSteps(items: List<BigDecimal>?) {
        items?.also {
            setupSlider(it.size)
            setupLabels(it)
        }
    }

    companion object {
        /**
         * Both margins are converted to pixels once, when the companion is initialised.
         */
        @Px private val startMargin = 30.dpToPx
        @Px private val endMargin = 30.dpToPx
    }
}
