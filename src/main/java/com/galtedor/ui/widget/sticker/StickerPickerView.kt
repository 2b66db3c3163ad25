/*
 * Hosts a RecyclerView of stickers inside an MVP view and reports which sticker the user taps.
 * setStickers passes the list to the presenter from createPresenter, and the StickersView returned
 * by getUi submits any list it is given to the adapter. The adapter reports clicks by position,
 * which are turned back into a Sticker and sent to clickListener.
 */
package com.galtedor.ui.widget.sticker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galtedor.R
import com.galtedor.binding.RecyclerViewBinding
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.ui.screens.base.mvp.BaseMvpView
import com.galtedor.ui.utils.ViewPositionListener
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.syrabex.android.mvp.ViewStateStorage

class StickerPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseMvpView<StickersView, Any, StickersPresenterContract>(context, attrs, defStyleAttr) {

    private val stickersAdapter = StickersAdapter()
    private val itemClickListener = object : ViewPositionListener {
        /**
         * react to sticker item click
         */
        override fun onPositionClick(view: View, position: Int) {
            // The position is resolved through the adapter's current list; with no clickListener
            // set the click is dropped.
            clickListener?.onStickerClicked(stickersAdapter.getStickerAt(position))
        }
    }
    /**
     * The interface declares no methods, so this object only gives moreButtonClickListener a
     * non-null default.
     */
    private val noOpMoreButtonListener = object : MoreButtonClickListener {
    }

    var clickListener: ClickListener? = null

    var moreButtonClickListener: MoreButtonClickListener? = null

    private val ui: StickersView = object : StickersView {
        override fun setStickers(roll: List<Sticker>?) {
            stickersAdapter.submitList(roll)
        }
    }

    override fun getUi(): StickersView = ui

    override fun createPresenter(): StickersPresenterContract {

        return StickersPresenter()
    }

    override fun createViewState(): ViewStateStorage<Any> {

        return EmptyViewStateStorage()
    }

    /**
     * Declared before the init block so the binding exists when init attaches its root.
     */
    val contentView: RecyclerViewBinding = RecyclerViewBinding.inflate(LayoutInflater.from(context))

    init {
        // Clears existing children so the inflated root is the only one, filling the whole view.
        removeAllViews()
        addView(contentView.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        setupRecycler()
    }

    private fun setupRecycler() {

        stickersAdapter.itemClickListener = itemClickListener
        moreButtonClickListener = noOpMoreButtonListener
        val recyclerStickers = contentView.recyclerView
        // The dimension resource is read in pixels and truncated to an int, then used for both
        // spacing arguments.
        val spaceSize = recyclerStickers.context.resources.getDimension(R.dimen.sticker_space_size_small).toInt()
        recyclerStickers.addItemDecoration(com.galtedor.ui.utils.recyclerview.SpacingItemDecoration(spaceSize, spaceSize))

        recyclerStickers.adapter = stickersAdapter
    }

    fun setStickers(stickers: List<Sticker>) {

        presenter.updateStickers(stickers)
    }

    interface ClickListener {

        fun onStickerClicked(sticker: Sticker)
    }

    interface MoreButtonClickListener
}
