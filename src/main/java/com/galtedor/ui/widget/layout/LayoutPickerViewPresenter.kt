/*
 * Loads layouts for a type filter and keeps them ordered for the picker view. setLayoutFilter
 * stores the filter and starts loadTask, which runs GetLayouts and drops disabled layouts. On the
 * main thread, loadTask hands the list to addLayoutsToList, which sorts it and pushes it out
 * through updateView. start reloads and stop cancels, so loading happens only while a UI is
 * attached. The current layout, list and type survive through saveViewState and restoreViewState,
 * but the two filter ids do not.
 */
package com.galtedor.ui.widget.layout

import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.replaceAllElements
import com.galtedor.domain.interactor.layout.GetLayouts
import com.galtedor.domain.interactor.layout.GetLayouts.GetLayoutsParams
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutTypes
import com.galtedor.ui.screens.base.mvp.BaseWidgetPresenter
import com.galtedor.ui.utils.tasks.ObservableTask
import com.galtedor.ui.widget.layout.LayoutPicker.LayoutPickerState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

internal class LayoutPickerViewPresenter(
    private val trackLayoutsInteractor: GetLayouts
) : BaseWidgetPresenter<LayoutPickerUi, LayoutPickerState>(), LayoutPicker {

    private val logger = LogManager.instance.get("LayoutPickerViewPresenter")

    private var layoutType: LayoutTypes = LayoutTypes.NONE
    private var typeIdA: Long? = null
    private var typeIdB: Long? = null
    private var currentLayout: Layout? = null
    private val layouts = mutableListOf<Layout>()

    private val loadTask = createTrackLayoutsTask()
    private val comparator = LayoutOrderComparator

    override fun saveViewState(state: LayoutPickerState) {
        super.saveViewState(state)
        state.currentLayout = currentLayout
        state.layouts = layouts
        state.type = layoutType
    }

    override fun restoreViewState(state: LayoutPickerState?) {
        super.restoreViewState(state)
        state?.also {
            currentLayout = it.currentLayout
            layoutType = it.type
            layouts.replaceAllElements(it.layouts)
        }
    }

    /**
     * With no UI attached nothing is pushed; start pushes the cached list once the view is back.
     */
    private fun updateView() {
        if (hasUi()) {
            requireUi().setLayouts(layouts)
            requireUi().setCurrentLayout(currentLayout)
        }
    }

    override fun setCurrentLayout(value: Layout?) {
        currentLayout = value
        // The load filter drops disabled layouts, so the current list is run through
        // addLayoutsToList again to put this one at the top.
        if (value?.enabled == false && !layouts.contains(value)) {
            addLayoutsToList(layouts)
        }
        updateView()
    }

    override fun start() {
        super.start()
        // The reload starts first, and the cached list is shown at once until new results arrive.
        reloadLayouts()
        updateView()
    }

    override fun stop() {
        super.stop()
        loadTask.cancel()
    }

    override fun setLayoutFilter(type: LayoutTypes, typeIdA: Long?, typeIdB: Long?) {
        // Only a real change of type or of either id clears and reloads; repeating the same filter
        // is ignored.
        if (layoutType != type || this.typeIdA != typeIdA || this.typeIdB != typeIdB) {
            layoutType = type
            this.typeIdA = typeIdA
            this.typeIdB = typeIdB
            // Clearing first keeps layouts from the previous filter from showing while the new
            // load runs.
            layouts.clear()
            reloadLayouts()
            getViewOrNull()?.setToolbarCoverMode(type != LayoutTypes.COVER)
            updateView()
        }
    }

    private fun reloadLayouts() {
        if (hasUi()) {
            // Cancelling first keeps a slower result from an earlier filter from overwriting this
            // one.
            loadTask.cancel()
            loadTask.execute(Triple(layoutType, typeIdA, typeIdB))
        }
    }

    private fun createTrackLayoutsTask(): ObservableTask<List<Layout>, Triple<LayoutTypes, Long?, Long?>> {
        return ObservableTask(
            "LayoutPickerViewPresenter_trackLayouts",
            null,
            { (type, typeIdA, typeIdB) ->
                trackLayoutsInteractor.execute(GetLayoutsParams(type, typeIdA, typeIdB))
                    .map(EnabledLayoutFilter)
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { addLayoutsToList(it) },
            { logger.error(it, "Failed to load layouts") })
    }

    // A disabled current layout is kept at the top of the list so it stays visible.
    private fun addLayoutsToList(data: List<Layout>) {
        layouts.replaceAllElements(data.sortedWith(comparator))
        if (currentLayout?.enabled == false && !layouts.contains(currentLayout)) {
            layouts.add(0, currentLayout!!)
        }
        updateView()
    }

    private object EnabledLayoutFilter : Function<List<Layout>, List<Layout>> {
        override fun apply(data: List<Layout>): List<Layout> {
            return data.filter { it.enabled }
        }
    }

    // Double page layouts come first; layouts of the same kind are ordered by id.
    private object LayoutOrderComparator : Comparator<Layout> {
        /**
         * Example: a double page with id 9 against a single page with id 2 gives -1, so the double
         * comes first. Two singles with ids 3 and 7 give -4, so 3 sorts first.
         */
        override fun compare(lhs: Layout, rhs: Layout): Int {
            return if ((lhs.isDoublePage && rhs.isDoublePage) || (lhs.isSinglePage && rhs.isSinglePage)) {
                (lhs.id - rhs.id).toInt()
            } else if (lhs.isDoublePage) {
                -1
            } else {
                1
            }
        }
    }
}
