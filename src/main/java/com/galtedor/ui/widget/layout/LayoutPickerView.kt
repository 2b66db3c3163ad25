/*
 * Shows the available page layouts in a horizontal staggered grid, with single-page layouts first
 * and double-page layouts after them, plus two tab buttons that jump between the groups. It is an
 * MVP view: the presenter receives filter and current-layout requests and pushes results back
 * through the LayoutPickerUi implementation, which feeds the list adapter. The tab selection
 * follows both the button clicks and scrolling: the last fully visible item is compared with the
 * index of the first double-page layout. A tap on a layout goes to clickListener, and a long press
 * starts a drag carrying the layout as clip data.
 */
package com.galtedor.ui.widget.layout

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galtedor.App
import com.galtedor.R
import com.galtedor.binding.ViewLayoutPickerBinding
import com.galtedor.domain.interactor.layout.GetLayoutsImpl
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutTypes
import com.galtedor.ui.screens.base.mvp.BaseMvpView
import com.galtedor.ui.utils.ClipDataEx
import com.galtedor.ui.utils.ViewPositionFilter
import com.syrabex.android.mvp.ViewStateStorage
import com.squareup.picasso.Picasso
import com.xmartlabs.swissknife.core.extensions.dpToPx
import kotlin.properties.Delegates
import com.galtedor.ui.utils.recyclerview.SpacingItemDecoration

class LayoutPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMvpView<LayoutPickerUi, LayoutPicker.LayoutPickerState, LayoutPicker>(context, attrs, defStyleAttr) {

    /**
     * Every assignment is forwarded to the adapter, so the Picasso instance can be set or replaced
     * after construction.
     */
    var picasso: Picasso? by Delegates.observable<Picasso?>(null) { _, _, newValue ->
        layoutsAdapter.picasso = newValue
    }
    var clickListener: OnLayoutClickListener? = null

    /**
     * These fields are used by the init block below and must therefore stay declared above it.
     */
    private val layoutsAdapter = LayoutAdapter(context)
    private val contentView = ViewLayoutPickerBinding.inflate(LayoutInflater.from(context))
    private val layoutClickListener: (Layout, View) -> Unit = { item, _ ->
        clickListener?.onLayoutClick(item)
    }

    /**
     * Used as the adapter's long-click filter. It starts a drag whose local state is the pressed
     * view and always reports the event as handled.
     */
    private val dragListener = object : ViewPositionFilter {
        override fun matches(view: View, position: Int): Boolean {
            val data = ClipDataEx.createLayoutClipData(layoutsAdapter.currentList[position])
            val shadow = View.DragShadowBuilder(view)
            // startDragAndDrop exists from API 24 on; older versions use the deprecated startDrag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.startDragAndDrop(data, shadow, view, 0)
            } else {
                @Suppress("deprecation")
                view.startDrag(data, shadow, view, 0)
            }
            return true
        }
    }

    init {
        // Clears any children left by the base class, so the inflated picker is the only content.
        removeAllViews()
        addView(contentView.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        setupRecyclerView()
    }

    private val pickerUi: LayoutPickerUi = LayoutPickerUiImpl()

    /**
     * Must run after setupRecyclerView has installed the StaggeredGridLayoutManager, since the
     * listener casts to it when it is created.
     */
    private fun attachScrollListener() {
        contentView.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            private val layoutManager = contentView.list.layoutManager as StaggeredGridLayoutManager
            // One slot per span, because the staggered grid reports a last-visible position for
            // each span.
            private val lastPositions = IntArray(layoutManager.spanCount)
            private var lastPosition: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dx + 15.dpToPx > lastPosition || dx - 15.dpToPx < lastPosition) {
                    layoutManager.findLastCompletelyVisibleItemPositions(lastPositions)
                    // Taking the largest position across spans gives the furthest item that is
                    // completely visible.
                    lastPosition = lastPositions.max()
                    val firstDoublePage = layoutsAdapter.indexOfFirstDoublePage()
                    // A value of -1 means no item is fully visible, and the selection is left as
                    // it is. Example: if the first double page is at index 8, a last position of 5
                    // selects the single-page tab and 9 selects the double-page tab. With no
                    // double pages (index -1), the single-page tab is always selected.
                    if (lastPosition != -1) setSelectedButtons(firstDoublePage < 0 || lastPosition < firstDoublePage)
                }
            }
        })
    }

    private fun setupRecyclerView() {
        layoutsAdapter.itemClickAction = layoutClickListener
        layoutsAdapter.setLongClickListener(dragListener)

        contentView.list.apply {
            val countColumns = context.resources.getInteger(R.integer.count_columns)
            layoutManager = StaggeredGridLayoutManager(
                countColumns,
                StaggeredGridLayoutManager.HORIZONTAL

            )
            val horizontalPadding = context.resources.getDimension(R.dimen.offsetHorizontal).toInt()
            val verticalPadding = context.resources.getDimension(R.dimen.offsetVertical).toInt()
            addItemDecoration(SpacingItemDecoration(horizontalPadding, verticalPadding))
            setHasFixedSize(false)
            adapter = layoutsAdapter
        }
        setupTabButtons()
        attachScrollListener()
    }

    /**
     * Keeps the incoming order within each group. Example: [D1, S1, D2, S2] becomes [S1, S2, D1,
     * D2]. A layout matching neither predicate is left out of the result.
     */
    private fun orderByPageType(layouts: List<Layout>): List<Layout> {
        val singlePageLayouts = layouts.filter(Layout::isSinglePage)
        val doublePageLayouts = layouts.filter(Layout::isDoublePage)
        val orderedLayouts = mutableListOf<Layout>()
        orderedLayouts.addAll(singlePageLayouts)
        orderedLayouts.addAll(singlePageLayouts.size, doublePageLayouts)
        return orderedLayouts
    }

    private fun setupTabButtons() {
        contentView.singlePageButton.setOnClickListener(SinglePageClickListener(contentView))
        contentView.doublePageButton.setOnClickListener(DoublePageClickListener(contentView))
    }

    private fun setSelectedButtons(isSinglePage: Boolean) {
        contentView.singlePageButton.isSelected = isSinglePage
        contentView.doublePageButton.isSelected = !isSinglePage
    }

    private inner class SinglePageClickListener(private val contentView: ViewLayoutPickerBinding) : OnClickListener {
        override fun onClick(v: View) {
            val position = layoutsAdapter.indexOfFirstSinglePage()
            // When the group is empty the index is negative, and the click does nothing.
            if (position >= 0) {
                setSelectedButtons(true)
                contentView.list.smoothScrollToPosition(position)
            }
        }
    }

    private inner class DoublePageClickListener(private val contentView: ViewLayoutPickerBinding) : OnClickListener {
        override fun onClick(v: View) {
            val position = layoutsAdapter.indexOfFirstDoublePage()
            if (position >= 0) {
                setSelectedButtons(false)
                contentView.list.smoothScrollToPosition(position)
            }
        }
    }

    override fun getUi(): LayoutPickerUi = pickerUi

    private inner class LayoutPickerUiImpl : LayoutPickerUi {
        override fun setToolbarCoverMode(coverMode: Boolean){
            // INVISIBLE keeps the tab row's space in the layout, so the list does not shift when
            // cover mode changes.
            contentView.tabsContainerLinear.visibility = if (coverMode) View.VISIBLE else INVISIBLE
        }
        override fun setLayouts(layouts: List<Layout>) {
            layoutsAdapter.submitList(orderByPageType(layouts))
        }

        /**
         * A null layout is ignored. Otherwise the adapter highlights the layout, the matching tab
         * is selected and the list scrolls to it, if it is present in the current list.
         */
        override fun setCurrentLayout(layout: Layout?) {
            layout?.let {
                layoutsAdapter.currentLayout = it
                setSelectedButtons(it.isSinglePage)
                val scrollPosition = layoutsAdapter.indexOfLayout(it)
                if (scrollPosition != -1) {
                    contentView.list.layoutManager?.smoothScrollToPosition(contentView.list,
                            RecyclerView.State(), scrollPosition)
                }
            }
        }
    }

    override fun createPresenter(): LayoutPicker = LayoutPickerViewPresenter(
            GetLayoutsImpl(App.instance.productSettingsRepository))

    override fun createViewState(): ViewStateStorage<LayoutPicker.LayoutPickerState> = LayoutPickerStateFactory()

    /**
     * Both public entry points go through the presenter, so any list or selection change reaches
     * the adapter through LayoutPickerUi.
     */
    fun setCurrentLayout(currentLayout: Layout?) {
        presenter.setCurrentLayout(currentLayout)
    }

    fun updateLayout(type: LayoutTypes, sizeId: Long?, coverId: Long?) {
        presenter.setLayoutFilter(type, sizeId, coverId)
    }

    interface OnLayoutClickListener {
        fun onLayoutClick(layout: Layout)
    }

}
