/*
 * Shows a single print's pages in a review view, with a seek bar to step between pages, a
 * text-sticker edit panel and a design bottom sheet. The presenter drives the screen through the
 * OneSheetZoomView methods, and clicks and gestures from the review view, seek bar, buttons and
 * panels go back to the presenter. Most panel changes go through showPanel, which builds one
 * delayed transition over the parent editor's view. That transition hides or shows the parent's
 * container, slides the panels and bottom actions, shifts the review view's top margin and fades
 * the seek bar. hasMultiplePages, set when details are shown, controls whether the seek bar
 * appears at all. Progress on the seek bar maps to page indexes through computeZoomStep.
 */
package com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.navigation.ActionOnlyNavDirections
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.galtedor.App
import com.galtedor.Config
import com.galtedor.R
import com.galtedor.services.fonts.FontProvider
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.color.Color
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.model.photo.PhotoMetadata
import com.galtedor.ui.model.photo.toDomain
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragment
import com.galtedor.ui.screens.home.product.ProductViewFactory
import com.galtedor.ui.utils.FragmentResultStore
import com.galtedor.ui.utils.PopupHolder
import com.galtedor.ui.utils.animations.KeyboardAnimatorBase
import com.galtedor.ui.utils.animations.SimpleKeyboardAnimator
import com.galtedor.ui.utils.extensions.addListener
import com.galtedor.ui.utils.extensions.createSlideTransition
import com.galtedor.ui.utils.hideKeyboard
import com.galtedor.ui.utils.toPopupHolder
import com.galtedor.ui.widget.bottomaction.editproduct.ProductEditDesignBottomActionView
import com.galtedor.ui.widget.review.SelectedItem
import com.galtedor.ui.widget.review.singleprint.ReviewSinglePrintView
import com.galtedor.ui.widget.sticker.stickerPickerBottomPanel.StickerPickerPanel
import com.galtedor.ui.widget.textsticker.TextStickerEditBottomActionPanelView
import com.galtedor.ui.widget.textsticker.TextStickerOption
import com.github.guilhe.keyboardevents.KeyboardState
import com.github.guilhe.keyboardevents.KeyboardStateLiveData
import com.github.guilhe.keyboardevents.isKeyboardOpen
import com.syrabex.android.mvp.MvpView
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.invisible
import kotlinx.android.synthetic.main.screen_editor_one_sheet_zoom_mode_singleprint.*
import org.koin.android.ext.android.get
import kotlin.math.max
import kotlin.math.roundToInt

class EditorOneSheetZoomModeSinglePrintFragment :
    BaseMvpFragment<OneSheetZoomView, OneSheetZoomPresenter.OneSheetZoomViewState, OneSheetZoomPresenter>(), OneSheetZoomView {

    override val layoutRes = R.layout.screen_editor_one_sheet_zoom_mode_singleprint
    /**
     * The window resizes for the keyboard, and observeKeyboardState then shrinks the bottom
     * container to match.
     */
    override val softInputMode: Int? = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    /**
     * Lazy because requireActivity throws before the fragment is attached, so the animator is
     * built on first use, not at construction.
     */
    private val keyboardAnimatorLazy = lazy { SimpleKeyboardAnimator(requireActivity().window) }
    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.SINGLE_PRINT_EDITOR_ONE_SHEET_ZOOM_LEVEL
    /**
     * Written by showSinglePrintDetails and read by the seek bar visibility callback. Until
     * details arrive it stays false, so the seek bar is treated as gone.
     */
    private var hasMultiplePages: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtonCallbacks()
        bindCallbacks()
        setupSeekBarListener()
        observeKeyboardState()
    }

    override fun onStart() {
        super.onStart()
        // Only a RESULT_OK result is applied. Such a result must carry a PhotoMetadata under
        // updatedPhotoMetadata, or the !! throws.
        FragmentResultStore.take("updateCropPhotoResult")?.let { result ->
            if (Activity.RESULT_OK == result.resultCode) {
                val metadata: PhotoMetadata = result.args.getParcelable("updatedPhotoMetadata")!!
                presenter.showPhotoMetadata(metadata.toDomain())
            }
        }
    }

    override fun onStop() {
        // Calling getKeyboardAnimator here creates the animator if it did not exist yet, so that
        // its insets listener can be removed.
        getKeyboardAnimator().removeInsetsListener()
        super.onStop()
    }

    override fun onDestroyView() {
        // Cleared before the view goes away, because the listener reads reviewSinglePrintView and
        // calls the presenter.
        seekbar.setOnSeekBarChangeListener(null)
        super.onDestroyView()
    }

    /**
     * The host activity must implement HomeRouter. A new text takes the first font, as the album's
     * texts do.
     */
    override fun createPresenter(): OneSheetZoomPresenter = EditorOneSheetZoomModeSinglePrintFragmentPresenter(
        defaultText = Config.defaultStickerText,
        defaultFontName = get<FontProvider>().getFontNames().first(),
        textMetrics = get(),
        router = activity as HomeRouter
    )

    override fun createMvpFactory(): OneSheetZoomStateProvider = OneSheetZoomStateProvider()

    fun getViewInterface(): OneSheetZoomView = this

    override fun getUi(): OneSheetZoomView {
        return getViewInterface()
    }

    /**
     * Components are looked up among the parent fragments through findParent.
     */
    override fun <T : Any> getComponent(componentClass: Class<T>): T? = findParent(componentClass)

    private fun getKeyboardAnimator(): KeyboardAnimatorBase = keyboardAnimatorLazy.value

    private fun getTextStickerPanels(): List<View> = listOf<View>(textStickerEditBottomActionPanelView)

    /**
     * Spreads a 0–100 progress scale evenly over the pages. With 5 pages the step is 100/4 = 25,
     * so the pages sit at 0, 25, 50, 75 and 100. With 1 page, max keeps the divisor at 1 and the
     * step is 100. With 0 pages the step is 0, and onProgressChanged skips its division in that
     * case.
     */
    private fun computeZoomStep(): Float = when (reviewSinglePrintView.pages) {
        0 -> 0f
        else -> 100f / max(reviewSinglePrintView.pages - 1, 1)
    }

    /**
     * Keeps the parent's container and the review view's top margin in step with the panel state,
     * and returns whether any layout value changed. If the container's visibility does not yet
     * match the request, a null panel shows the container and resets the margin to 0. A non-null
     * panel hides the container and, unless the toolbar space is removed, sets the margin to the
     * container's height so the review view does not jump up. Example: container visible at height
     * 56 and doneButton requested gives a hidden container and a margin of 56.
     */
    private fun adjustTopMargin(containerView: View?, panelToShow: View?, removeToolbarSpace: Boolean): Boolean {
        var isModified = false
        if (containerView != null && (containerView.isVisible != (panelToShow == null))) {
            if (panelToShow == null) {
                reviewSinglePrintView.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = 0 }
                containerView.isVisible = true
            } else {
                containerView.isVisible = false
                if (!removeToolbarSpace) {
                    reviewSinglePrintView.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = containerView.height }
                }
            }
            isModified = true
        } else {
            // The container is already hidden, but this request removes the toolbar space, so any
            // leftover margin is cleared.
            if (panelToShow != null && ((reviewSinglePrintView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) != 0 && removeToolbarSpace) {
                reviewSinglePrintView.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = 0 }
                isModified = true
            }

            // The reverse case: the container is already hidden, but the space must be kept, so
            // the margin is restored to the container's height.
            if (containerView != null && panelToShow != null && ((reviewSinglePrintView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) == 0 && !removeToolbarSpace) {
                reviewSinglePrintView.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = containerView.height }
                isModified = true
            }
        }

        return isModified
    }

    /**
     * While the transition runs, the review view's maxHeight is pinned to its current height so it
     * does not resize mid-animation, and the presenter suspends mode updates. On end or cancel the
     * pin is released and controls are enabled only if a panel is being shown. Text panels slide
     * from the bottom only when animatePanel is set. The container always slides from the top and
     * the bottom actions from the bottom.
     */
    private fun createShowPanelTransition(
        panelToShow: View?,
        containerView: View?,
        panels: List<Pair<View, Boolean>>,
        animatePanel: Boolean
    ): TransitionSet {
        val transitionSet = TransitionSet().addListener(
            onStart = {
                reviewSinglePrintView.maxHeight = reviewSinglePrintView.height
                presenter.suspendModeUpdates()
            },
            onEnd = {
                reviewSinglePrintView?.maxHeight = null
                presenter.setControlsEnabled(panelToShow != null)
            },
            onCancel = {
                reviewSinglePrintView.maxHeight = null
                presenter.setControlsEnabled(panelToShow != null)
            }
        )

        if (animatePanel) {
            panels.forEach { (panel) ->
                transitionSet.addTransition(createSlideTransition(panel, Gravity.BOTTOM))
            }
        }

        containerView?.let { createSlideTransition(it, Gravity.TOP) }
            ?.let { transitionSet.addTransition(it) }
        transitionSet.addTransition(createSlideTransition(bottomActionsLayout, Gravity.BOTTOM))
        return transitionSet
    }

    /**
     * Fades only the seek bar. With several pages it becomes invisible, keeping its space, while a
     * panel or the keyboard is up. With one page or none it is removed from the layout.
     */
    private fun createSeekBarVisibilityTransition(panelVisible: Boolean): ChangeVisibilityWithTransition =
        ChangeVisibilityWithTransition(Fade().addTarget(seekbar)) {
            if (hasMultiplePages) {
                seekbar.isInvisible = panelVisible || requireActivity().isKeyboardOpen()
            } else {
                seekbar.gone()
            }
        }

    /**
     * The dismiss listener is removed first, so closing the design sheet from showPanel does not
     * call setControlsEnabled(false). Enabling is left to the transition's end callback.
     */
    private fun dismissDesignBottomSheet() {
        if (bottomSheetPair?.first == BottomSheetKey.BOTTOM_ACTION_DESIGN) {
            bottomSheetPair?.second?.setOnDismissListener(null)
        }
        dismissBottomSheet()
    }

    private fun setupButtonCallbacks() {
        cropActionView.setOnClickListener { presenter.showProgress() }
        designActionView.setOnClickListener { presenter.dismissDialog() }
        doneButton.setOnClickListener { presenter.showPhotoEditor() }
        deleteButton.setOnClickListener { presenter.hideKeyboard() }
        editButton.setOnClickListener { presenter.closeScreen() }
        // The low-resolution warning of the page leads to the screen that explains it.
        lowResolutionTipView.setOnClickListener {
            (activity as HomeRouter).navigate(ActionOnlyNavDirections(R.id.action_global_aboutLowResFragment))
        }
    }

    private fun observeKeyboardState() {
        // Observed with viewLifecycleOwner, so it stops at onDestroyView. The work is posted, and
        // the posted block checks isAdded and the container view again, because it may run after
        // the view is gone.
        KeyboardStateLiveData.state.observe(viewLifecycleOwner, Observer<KeyboardState> { keyboardState ->
            view?.post {
                val isOpen = keyboardState == KeyboardState.OPEN
                if (isAdded && editor_bottom_actions_layout_container != null) {
                    // While the keyboard is closed the bottom container keeps at least
                    // bottomMinHeight. When it is open the minimum is 0, so the resized window can
                    // shrink it.
                    editor_bottom_actions_layout_container.minimumHeight = if (!isOpen) bottomMinHeight else 0
                    reviewSinglePrintView?.setStickersVisible(true)
                    presenter.setSaveEnabled(isOpen)
                }
            }
        })
    }

    private fun setupSeekBarListener() {
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (reviewSinglePrintView.pages != 0 && fromUser) {
                    // Snaps the thumb to the nearest page. With 5 pages, a progress of 60 gives
                    // 60/25 = 2.4, which rounds to page 2, and the thumb is moved back to 50. That
                    // programmatic set reports fromUser false, so it does not recurse.
                    val page = (progress / computeZoomStep()).roundToInt()
                    seekBar.progress = (page * computeZoomStep()).roundToInt()
                    presenter.selectPage(page)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    private fun bindCallbacks() {
        reviewSinglePrintView.setCallback(reviewCallback)
        textStickerEditBottomActionPanelView.callback = textStickerCallback
    }

    /**
     * panelToShow null means every text panel is hidden and the container is restored. A view that
     * is not in getTextStickerPanels, such as doneButton, also hides every listed panel, but it
     * counts as a panel being shown. editPanelVisibility is the target visibility for
     * bottomActionsLayout. This method needs a SinglePrintEditorFragment parent, because the
     * transition root is that fragment's view cast to ViewGroup.
     */
    private fun showPanel(
        panelToShow: View?,
        animatePanel: Boolean,
        removeToolbarSpace: Boolean,
        editPanelVisibility: Int,
        changeVisibilityWithTransition: ChangeVisibilityWithTransition?,
    ) {
        dismissDesignBottomSheet()

        val fragment: SinglePrintEditorFragment? = findParent(SinglePrintEditorFragment::class.java)
        val containerView: View? = fragment?.containerView
        // Each text panel is paired with its target visibility, and only the panels whose current
        // visibility differs are animated.
        val panelsWithNewState = getTextStickerPanels().map { it to (panelToShow == it) }

        val actualChangedPanels: List<Pair<View, Boolean>> =
            panelsWithNewState.filter { (panel, isVisible) -> panel.isVisible != isVisible }

        val showPanelTransition: TransitionSet =
            createShowPanelTransition(panelToShow, containerView, actualChangedPanels, animatePanel)
        // The caller's own transition is merged in, so its changes animate in the same pass.
        changeVisibilityWithTransition?.transitionsViews
            ?.let { showPanelTransition.addTransition(it) }

        val seekBarVisibilityTransition = createSeekBarVisibilityTransition(panelToShow != null)
        showPanelTransition.addTransition(seekBarVisibilityTransition.transitionsViews)

        // If the panels, the container and the bottom actions already match the request, nothing
        // starts. The caller's visibility callback is not run either, and the built transition is
        // discarded.
        if (actualChangedPanels.isEmpty() && containerView?.isVisible == (panelToShow == null)
            && bottomActionsLayout.visibility == editPanelVisibility
        ) {
            return
        }

        // Captures the current state of the parent's view. Every change made below, until the next
        // frame, animates with showPanelTransition.
        TransitionManager.beginDelayedTransition(fragment?.view as ViewGroup, showPanelTransition)
        var isViewModified = false
        changeVisibilityWithTransition
            ?.apply {
                isViewModified = true
                changeVisibilityCallback()
            }

        actualChangedPanels
            .filter { (panel, isVisible) -> panel.isVisible != isVisible }
            .forEach { (panel, isVisible) ->
                isViewModified = true
                panel.isVisible = isVisible
            }

        // adjustTopMargin is placed first in the || so it is always evaluated, even when an
        // earlier step already changed something.
        isViewModified = adjustTopMargin(containerView, panelToShow, removeToolbarSpace) || isViewModified

        if (bottomActionsLayout.visibility != editPanelVisibility) {
            isViewModified = true
            bottomActionsLayout.visibility = editPanelVisibility
        }

        // The seek bar's visibility is applied only when some other view changed. Otherwise the
        // maxHeight pin is released and the pending transition on the parent view is ended at
        // once.
        if (isViewModified) {
            seekBarVisibilityTransition.changeVisibilityCallback()
        } else {
            reviewSinglePrintView.maxHeight = null
            TransitionManager.endTransitions(fragment!!.view as ViewGroup)
        }
    }

    override fun showSinglePrintDetails(singlePrint: SinglePrint?, page: Int, selectedSticker: SelectedItem?) {
        reviewSinglePrintView.setSinglePrint(
            singlePrint = singlePrint,
            page = page,
            selectedSticker = selectedSticker
        )
        // A null print gives a null count. That leaves hasMultiplePages false, the end label empty
        // and the seek bar gone. A print with 3 pages gives the label "3" and a visible seek bar.
        val pagesCount = singlePrint?.pages?.size
        hasMultiplePages = pagesCount != null && pagesCount > 1
        seekbar.endValueLabel = pagesCount?.toString() ?: ""
        seekbar.isGone = !hasMultiplePages
    }

    override fun updateTextSticker(pageIndex: Int, sticker: TextStickerMetadata, editable: Boolean) {
        reviewSinglePrintView.updateTextSticker(pageIndex, sticker, editable)
    }

    override fun hideSoftKeyboard() {
        requireActivity().hideKeyboard(reviewSinglePrintView)
    }

    override fun applyTextStickerOption(tab: TextStickerOption) {
        when (tab) {
            TextStickerOption.EDIT -> textStickerEditBottomActionPanelView.showEditPanel()
            TextStickerOption.FONT -> textStickerEditBottomActionPanelView.showFontPanel()
            TextStickerOption.COLOR -> textStickerEditBottomActionPanelView.showColorPanel()
        }
    }

    override fun setCurrentPage(currentPage: Int?) {
        updateActionBarTexts()
    }

    override fun setLowResolutionTipVisible(show: Boolean) {
        lowResolutionTipView.isVisible = show
    }

    override fun showTextStickerOptions() {
        // The picker sheet's tag is the enum constant's name, and its listener is set as the panel
        // is created.
        ProductViewFactory.createStickerPanel { it.listener = stickerPickerCallback }
            .show(parentFragmentManager, BottomSheetKey.BOTTOM_SHEET_PICK_STICKER_KEY.name)
    }

    override fun clearTextStickers() {
        bottomActionsLayout.invisible()
    }

    override fun setToolbarState(showEditButton: Boolean, showDoneButton: Boolean, showDeleteButton: Boolean) {
        deleteButton.isVisible = showDeleteButton
        editButton.isVisible = showEditButton
        doneButton.isVisible = showDoneButton
    }

    override fun setSelectedItem(selectedItem: SelectedItem?) {
        reviewSinglePrintView.setSelectedItem(selectedItem)
    }

    override fun setSelectedFont(fontName: String?) {
        textStickerEditBottomActionPanelView.setSelectedFont(fontName)
    }

    override fun setSelectedColor(color: Int?) {
        textStickerEditBottomActionPanelView.setSelectedColor(color)
    }

    override fun showTextStickerHint() {
        // Posted so it runs after the pending layout pass. It removes the toolbar space, removes
        // the bottom actions from the layout and shows the text panel without sliding it.
        view?.post {
            showPanel(
                panelToShow = textStickerEditBottomActionPanelView,
                animatePanel = false,
                removeToolbarSpace = true,
                editPanelVisibility = View.GONE,
                changeVisibilityWithTransition = null
            )
        }
    }

    override fun showStickerMenu() {
        // Passing doneButton hides the text panel and the container, and sets the review view's
        // margin to the container's height. The bottom actions become INVISIBLE and keep their
        // space.
        showPanel(
            panelToShow = doneButton,
            animatePanel = true,
            removeToolbarSpace = false,
            editPanelVisibility = View.INVISIBLE,
            changeVisibilityWithTransition = null
        )
    }

    override fun showPageIndicator(pageIndex: Int) {
        reviewSinglePrintView.currentPage = pageIndex
    }

    override fun hideStickerEditor() {
        // An editPanelVisibility of 0 is View.VISIBLE, so the bottom actions return and the
        // container is shown again. The toolbar buttons are then all hidden.
        showPanel(
            panelToShow = null,
            animatePanel = true,
            removeToolbarSpace = false,
            editPanelVisibility = 0,
            changeVisibilityWithTransition = null
        )
        setToolbarState(
            showEditButton = false,
            showDoneButton = false,
            showDeleteButton = false
        )
    }

    override fun scrollToPosition(pageIndex: Int, stickerIndex: Int) {
        reviewSinglePrintView.highlightSticker(pageIndex, stickerIndex)
    }

    override fun refreshSticker(pageIndex: Int, stickerIndex: Int) {
        reviewSinglePrintView.selectSticker(pageIndex, stickerIndex)
    }

    override fun hideToolbar() {
        // Produces the same panel state as showStickerMenu.
        showPanel(
            panelToShow = doneButton,
            animatePanel = true,
            removeToolbarSpace = false,
            editPanelVisibility = View.INVISIBLE,
            changeVisibilityWithTransition = null
        )
    }

    override fun updateStickerPosition(
        pageIndex: Int,
        sticker: Sticker,
        positionX: Float?,
        positionY: Float?,
        bounds: RectF
    ) {
        reviewSinglePrintView.updateSticker(pageIndex, sticker, positionX, positionY, bounds)
    }

    override fun showPageTitle(page: Int) {
        // The inverse of the snap in the seek bar listener, but this one truncates. With 4 pages
        // the step is 33.33, so page 1 gives progress 33. The label is 1-based.
        seekbar.progress = (page * computeZoomStep()).toInt()
        seekbar.label = (1 + page).toString()
    }

    /**
     * A sheet is reused only when it is registered under BOTTOM_ACTION_DESIGN and is a
     * PopupHolder. Otherwise a new, expanded sheet is created and registered. In both cases the
     * design callback and the dismiss listener are assigned again on every call.
     */
    override fun resetTextStickerEditor() {
        // Reuse the design bottom sheet if it is already shown, otherwise create and register a new one
        (bottomSheetPair
            ?.takeIf { (key, dialog) -> BottomSheetKey.BOTTOM_ACTION_DESIGN == key && dialog is PopupHolder<*> }
            ?.second
            ?.apply { if (!isShowing) show() }
            ?: (ProductEditDesignBottomActionView(requireContext())
                .toPopupHolder(expanded = true)
                .also {
                    showBottomSheetDialog(
                        key = BottomSheetKey.BOTTOM_ACTION_DESIGN,
                        bottomSheetDialog = it
                    )
                }) as PopupHolder<*>)
            .run {
                this as PopupHolder<*>
                (contentView as ProductEditDesignBottomActionView)
                    .callback = designActionCallback
                // Dismissing the sheet disables the controls. dismissDesignBottomSheet removes this
                // listener before closing it in code.
                setOnDismissListener {
                    presenter.setControlsEnabled(false)
                }
            }
    }

    /**
     * Forwards gestures and changes from the review view to the presenter. onPagesChanged passes
     * on only the pair's first value, and nothing at all when the pair is null.
     */
    private val reviewCallback = object : ReviewSinglePrintView.Callback {
        override fun onSinglePrintChanged(singlePrint: SinglePrint) {
            presenter.showSinglePrint(singlePrint)
        }

        override fun onPagesChanged(pages: Pair<Int, ProductPage>?) {
            pages?.first?.let { presenter.showPageCount(it) }
        }

        override fun onSelectionChanged(item: SelectedItem?) {
            presenter.selectItem(item)
        }

        override fun onStickerMoved(sticker: Sticker, x: Float, y: Float) {
            presenter.moveSticker(sticker, x, y)
        }

        // The stickers are refreshed before the presenter reacts, so the presenter's view updates
        // land on redrawn stickers.
        override fun onPageTapped() {
            reviewSinglePrintView.refreshStickers()
            presenter.showPageInfo()
        }
    }

    /**
     * Reports what happens in the sticker picker sheet that showTextStickerOptions opens.
     */
    private val stickerPickerCallback = object : StickerPickerPanel.StickerPickerPanelListener {
        override fun onStickerSelected(sticker: Sticker) {
            presenter.showStickerOptions(sticker)
        }

        override fun onCancel() {
            presenter.showPhotoEditor()
        }
    }

    /**
     * Every panel action except the font and color selections refreshes the stickers in the review
     * view before notifying the presenter.
     */
    private val textStickerCallback = object : TextStickerEditBottomActionPanelView.TextStickerPanelCallback {
        override fun onFontSelected(fontName: String) {
            presenter.showMessage(fontName)
        }

        override fun onColorIconClicked() {
            reviewSinglePrintView.refreshStickers()
            presenter.hideLoading()
        }

        override fun onColorSelected(color: Color) {
            presenter.showPage(color.color)
        }

        override fun onEditClicked() {
            reviewSinglePrintView.refreshStickers()
            presenter.hideStickerOptions()
        }

        override fun onFontIconClicked() {
            reviewSinglePrintView.refreshStickers()
            presenter.clearSelection()
        }

        override fun onDone() {
            reviewSinglePrintView.refreshStickers()
            presenter.showError()
        }
    }

    /**
     * Set on the design sheet each time resetTextStickerEditor runs.
     */
    private val designActionCallback = object : ProductEditDesignBottomActionView.DesignCallback {
        override fun onAddText() {
            presenter.showEmptyView()
        }

        override fun onAddSticker() {
            presenter.chooseSticker()
        }
    }

    /**
     * Keys for the tracked bottom sheet. Their names also serve as fragment manager tags.
     */
    private enum class BottomSheetKey {
        BOTTOM_ACTION_DESIGN,
        BOTTOM_SHEET_PICK_STICKER_KEY;
    }

    companion object {
        /**
         * Read once, on first access, from the application's resources. getDimension returns
         * pixels, and toInt truncates any fraction.
         */
        private val bottomMinHeight = App.instance.resources.getDimension(R.dimen.size_200).toInt()
    }
}
