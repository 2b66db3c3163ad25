/*
 * Runs the single-print editing screen as an MVP view. Input from the toolbar, the bottom
 * undo/redo bar, the zoom icons, the dialogs and the system back button is forwarded to the
 * presenter, which calls back into the view methods here to change the UI. The presenter is built
 * from the navigation arguments and the hosting activity, and its state is kept in the holder
 * returned by createMvpFactory. Choosing a zoom level marks the matching icon as selected and
 * navigates the child navigation host to a detail or list destination. Listeners are attached in
 * onViewCreated, once the layout's views exist.
 */
package com.galtedor.ui.screens.home.editor.singleprint

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.Fade
import com.galtedor.ProductNavDirections
import com.galtedor.R
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.dialog.TitleInputDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.extensions.ViewVisibilityTransitionData
import com.galtedor.ui.utils.extensions.applyVisibilityChanges
import com.galtedor.ui.utils.extensions.setVisibilityWithSlide
import com.galtedor.ui.widget.SelectableIconView
import com.galtedor.ui.widget.bottomaction.editproduct.ProductUndoRedoBottomActionView
import com.syrabex.android.mvp.ViewStateStorage
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.invisible
import kotlinx.android.synthetic.main.fragment_single_print_editor.*
import kotlinx.android.synthetic.main.fragment_single_print_editor.view.*
import org.koin.android.ext.android.get

/**
 * Fragment for editing a single print.
 */
class SinglePrintEditorFragment :
        BaseMvpFragment<SinglePrintEditorView, SinglePrintEditorPresenter.SinglePrintEditorState, SinglePrintEditorPresenter>(),
        SinglePrintEditorView,
        SinglePrintEditorMarker,
        BackPressHandler {

    override val layoutRes = R.layout.fragment_single_print_editor

    private val args: SinglePrintEditorFragmentArgs by navArgs()
    /**
     * Null whenever the fragment has no view, so callers must handle the case before creation and
     * after destruction.
     */
    val containerView: View?
        get() = view?.container

    /**
     * Created enabled, so while registered it takes every system back press and sends it to the
     * presenter's done handler.
     */
    private val backPressCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.onDoneClicked()
            }
        }
    /**
     * Routes the bottom bar's events: a header tap goes to onSaveClicked, undo to
     * onPreviousPageClicked and redo to onRotatePageClicked.
     */
    private val undoRedoListener = object : ProductUndoRedoBottomActionView.UndoRedoCallback {
        override fun onHeaderClick() = presenter.onSaveClicked()
        override fun onUndo() = presenter.onPreviousPageClicked()
        override fun onRedo() = presenter.onRotatePageClicked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registering with viewLifecycleOwner removes the callback when the view is destroyed, so
        // a recreated view does not stack duplicate callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        bindToolbarListeners()
    }

    /**
     * Returns whatever the presenter reports about unsaved changes; the caller of BackPressHandler
     * decides what that result means.
     */
    override fun handleBackPress() = presenter.hasUnsavedChanges()

    /**
     * Clears both texts only when createListener returns a non-null value.
     */
    override fun updateActionBarTexts() {
        createListener(null)?.let {
            it.onValueSelected(null)
            it.onValueCleared(null)
        }
    }

    override fun createMvpFactory(): ViewStateStorage<SinglePrintEditorPresenter.SinglePrintEditorState> =
            SinglePrintEditorStateHolder()

    override fun getUi(): SinglePrintEditorView = this

    override fun showLeaveProjectConfirmation() {
        ConfirmationDialog(requireContext(), true) {
            this.title = getString(R.string.leave_project_title)
            this.message = getString(R.string.leave_project_message)
            this.positiveButtonText = getString(R.string.leave_project_exit_button)
            this.positiveAction = {
                dismiss()
                presenter.onNextPageClicked()
            }
            this.negativeButtonText = getString(R.string.leave_project_cancel_button)
            this.negativeAction = {
                dismiss()
            }
        }
    }

    override fun showTitleDialog() {
        TitleInputDialog(requireContext(), true) {
            this.title = getString(R.string.cover_title_dialog_title)
            this.message = getString(R.string.cover_title_dialog_message)
            this.positiveText = getString(R.string.cover_title_dialog_positive)
            this.positiveAction = {
                dismiss()
                presenter.onFontSelected(inputText)
            }
            this.negativeText = getString(R.string.cover_title_dialog_negative)
            this.negativeAction = {
                presenter.onAddPhotosClicked()
                dismiss()
            }
        }
    }

    /**
     * The activity cast throws if the host activity does not implement HomeRouter, so this
     * fragment can only live inside such an activity.
     */
    override fun createPresenter() =
            SinglePrintEditorFragmentPresenter(
                    args.singlePrintId, args.initialPage, get(), get(), get(),
                    activity as HomeRouter
            )

    private fun bindToolbarListeners() {
        actionButton.setOnClickListener { presenter.onBackClicked() }
        // The presenter's result is discarded here, so this click only triggers the presenter's
        // own side effects.
        toolbarCloseButton.setOnClickListener { presenter.hasUnsavedChanges() }
        setupUndoRedo()
        setupZoomControls()
    }

    override fun updateNavigationButtons(
            showUndoRedoButton: Boolean, enableUndo: Boolean, enableRedo: Boolean) {
        undoRedoButton.isVisible = showUndoRedoButton
        undoRedoBottomActionView.setUndoButtonEnabled(enableUndo)
        undoRedoBottomActionView.setRedoButtonEnabled(enableRedo)
    }

    override fun setSaveEnabled(visible: Boolean) {
        // Uses the bottom bar's current visibility as the current state. For example, a call with
        // true while the bar is already VISIBLE returns at once, so no animation replays.
        if (visible == (undoRedoBottomActionView.visibility == View.VISIBLE)) return
        if(visible) {
            // The close button and zoom controls are removed from layout, while the end options
            // only become invisible and keep their space.
            toolbarCloseButton.gone()
            zoomControlContainer.gone()
            endOptionsContainer.invisible()
        } else {
            // On hiding, the three toolbar views are faded back to VISIBLE together, with the root
            // view as the transition scene.
            listOf(
                            ViewVisibilityTransitionData(
                                    toolbarCloseButton,
                                    View.VISIBLE
                            ),
                            ViewVisibilityTransitionData(
                                    zoomControlContainer,
                                    View.VISIBLE
                            ),
                            ViewVisibilityTransitionData(
                                    endOptionsContainer,
                                    View.VISIBLE
                            )
            ).applyVisibilityChanges(
                    Fade(),
                    requireView() as ViewGroup
            )
        }
        // Runs in both branches, sliding the bar in from or out to the bottom edge after the
        // toolbar has been updated.
        undoRedoBottomActionView.setVisibilityWithSlide(visible, Gravity.BOTTOM)
    }

    private fun setupUndoRedo() {
        undoRedoButton.setOnClickListener { presenter.onDeletePageClicked() }
        undoRedoBottomActionView.callback = undoRedoListener
    }

    private fun setupZoomControls() {
        // Pairs each zoom level with its icon, so a tap reports exactly that level to the
        // presenter.
        SinglePrintEditorZoomLevel.values()
                .map { it to getAssociatedView(it) }
                .forEach { (zoomLevel, view) ->
                    view.setOnClickListener {
                        presenter.onZoomLevelChanged(zoomLevel)
                    }
                }
    }

    override fun showZoomLevel(zoomLevel: SinglePrintEditorZoomLevel) {
        updateZoomSelection(zoomLevel)
        // The destination is chosen from the level: ONE_PAGE opens the product detail and
        // MULTIPLE_PAGES opens the product list.
        childNavController.navigate(
                when (zoomLevel) {
                    SinglePrintEditorZoomLevel.ONE_PAGE -> ProductNavDirections.productDetailAction()
                    SinglePrintEditorZoomLevel.MULTIPLE_PAGES -> ProductNavDirections.productListAction()
                }
        )
    }

    /**
     * Clears every other icon first and then selects the requested one, which leaves exactly one
     * icon selected.
     */
    private fun updateZoomSelection(zoomLevel: SinglePrintEditorZoomLevel) {
        SinglePrintEditorZoomLevel.values()
                .filter { it != zoomLevel }
                .map { getAssociatedView(it) }
                .forEach { it.isSelected = false }
        getAssociatedView(zoomLevel).isSelected = true
    }

    /**
     * The when has no else branch, so a new zoom level will not compile until it is given an icon
     * here.
     */
    private fun getAssociatedView(zoomLevel: SinglePrintEditorZoomLevel): SelectableIconView =
            when (zoomLevel) {
                SinglePrintEditorZoomLevel.ONE_PAGE -> fullPageSelectableIconView
                SinglePrintEditorZoomLevel.MULTIPLE_PAGES -> rollSelectableIconView
            }

    /**
     * Takes the nav controller of the last child fragment. last() throws if the fragment has no
     * children yet.
     */
    private val childNavController: NavController
        get() = childFragmentManager.fragments.map { it.findNavController() }.last()
}
