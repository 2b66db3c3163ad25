/*
 * Answers photo-slot geometry questions for a layout by inflating its layout resource into an
 * off-screen view tree. Slot views are looked up once by a fixed id list and keyed by their
 * position in that list. Each geometry query measures and lays out the one shared tree at the
 * requested size under a lock, then reads positions from it.
 */
package com.galtedor.layout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.galtedor.R
import com.galtedor.domain.model.common.Rect
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.ui.widget.image.LayoutPhotoView

/**
 * The parameter names are the ones DefaultLayouts calls with; they go to Layout by position:
 * sizeId is the layout id, view the layout resource, printable canChangeBackgroundColor, coverId
 * Layout.sizeId, defaultSelected Layout.coverId (1 marks leather) and showPlaceholders enabled.
 */
class InflatedPhotoLayout(ctx: Context,
                          sizeId: Long,
                          name: String,
                          view: Int,
                          layoutType: LayoutType,
                          printable: Boolean,
                          coverId: Long?,
                          defaultSelected: Long?,
                          showPlaceholders: Boolean = true) :
	Layout(sizeId, name, view, layoutType, printable, coverId, defaultSelected, showPlaceholders) {
	
	companion object {
		// A view's position in this list is its photo index
		private val photoViewIds = listOf(
			R.id.photoSlot1, R.id.photoSlot2, R.id.photoSlot3, R.id.photoSlot4, R.id.photoSlot5, R.id.photoSlot6, R.id.photoSlot7,
			R.id.photoSlot8, R.id.photoSlot9, R.id.photoSlotL, R.id.photoSlotM, R.id.photoSlotD, R.id.photoSlotC
		)
	}
	
	/**
	 * Inflated without a parent, once per instance, and reused by every query.
	 */
	private val rootView = LayoutInflater
			.from(ctx)
			.inflate(layoutId, null, false)
	
	/**
	 * Must come after rootView, because properties are initialized in declaration order.
	 */
	private val photoViews = findPhotoViews(rootView)
	override val photoIndexes: Set<Int> = photoViews.keys
	private val textEditor = findTextEditor(rootView)
	
	private fun findTextEditor(view: View): EditText? {
		return view.findViewById<EditText?>(R.id.letPageVerticalTextEditor)
	}
	
	private fun findPhotoViews(view: View): Map<Int, LayoutPhotoView> {
		// Ids absent from the layout are skipped, so keys can have gaps. For example, a layout
		// with only photoSlot1 and photoSlotL gives keys {0, 9}.
		return photoViewIds.foldIndexed(mutableMapOf()) { index, accum, viewId ->
			view.findViewById<LayoutPhotoView>(viewId)?.let { accum[index] = it }
			accum
		}
	}
	
	/**
	 * Counts the slots found, not the highest index, so the example above gives 2.
	 */
	override val capacity: Int get() = photoViewsCount
	
	override fun getFixedTextStickerRect(width: Int, height: Int): RectF? {
		// The lock keeps one caller's measure and layout from changing the shared tree while
		// another caller reads its positions.
		synchronized(this) {
			rootView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
			)
			rootView.layout(0, 0, width, height)
			// Null when the layout has no vertical text editor. The view's left and top are
			// relative to its direct parent.
			return textEditor?.let {
				RectF(
                    it.left.toFloat(),
                    it.top.toFloat(),
                    (it.left + it.measuredWidth).toFloat(),
                    (it.top + it.measuredHeight).toFloat())
			}
		}
	}
	
	override fun getPhotoRect(index: Int, width: Int, height: Int): Rect {
		synchronized(this) {
			rootView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
			)
			rootView.layout(0, 0, width, height)
			
			// Throws if the layout lacks this slot; hasPhoto can be checked beforehand.
			val view = photoViews[index]!!
			return Rect(view.left, view.top, (view.left + view.measuredWidth), (view.top + view.measuredHeight))
		}
	}
	
	/**
	 * Runs the same measure and layout pass as getPhotoRect but reads only the measured size.
	 */
	override fun getPhotoSize(index: Int, width: Int, height: Int): Size {
		synchronized(this) {
			rootView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
			)
			rootView.layout(0, 0, width, height)
			
			val view = photoViews[index]!!
			return Size(view.measuredWidth, view.measuredHeight)
		}
	}
	
	override val photoViewsCount: Int get() = photoViews.size
	
	override fun hasPhoto(index: Int): Boolean = photoViews.containsKey(index)
}
