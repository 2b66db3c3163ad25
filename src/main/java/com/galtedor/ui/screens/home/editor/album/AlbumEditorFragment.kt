/*
 * Serves as the view of an album editor built on the MVP base fragment. It creates its presenter
 * from navigation arguments, Koin-resolved dependencies and the host activity. Button clicks,
 * system back presses and undo/redo bar callbacks all go to that presenter, and the presenter's
 * calls update the layout. A zoom level change highlights one zoom button and navigates the nested
 * navigation host, and showing the undo/redo bar hides the toolbar controls.
 */
package com.galtedor.ui.screens.home.editor.album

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
import com.galtedor.CatalogNavDirections
import com.galtedor.R
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.extensions.ViewVisibilityTransitionData
import com.galtedor.ui.utils.extensions.applyVisibilityChanges
import com.galtedor.ui.utils.extensions.setVisibilityWithSlide
import com.galtedor.ui.widget.SelectableIconView
import com.galtedor.ui.widget.bottomaction.editproduct.ProductUndoRedoBottomActionView
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.invisible
import kotlinx.android.synthetic.main.fragment_editor_album.*
import org.koin.android.ext.android.get

class AlbumEditorFragment :
    BaseMvpFragment<AlbumEditorView, AlbumEditorPresenter.AlbumEditorState, AlbumEditorPresenter>(),
    AlbumEditorView, AlbumEditorMarker, BackPressHandler {

    override fun createMvpFactory() = AlbumEditorStateStore()
    override val layoutRes = R.layout.fragment_editor_album

    /**
     * Read lazily, so the arguments are first needed when createPresenter asks for albumId and
     * initialPage.
     */
    private val args: AlbumEditorFragmentArgs by navArgs()

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            presenter.onBackPressed()
        }
    }

    override fun getUi(): AlbumEditorView = this

    /**
     * Each get() is resolved by Koin. The cast throws ClassCastException if the host activity does
     * not implement HomeRouter.
     */
    override fun createPresenter(): AlbumEditorPresenter = AlbumEditorFragmentPresenter(
        albumId = args.albumId,
        initialPage = args.initialPage,
        textMetrics = get(),
        priceCalculator = get(),
        loadAlbumInteractor = get(),
        saveAlbumInteractor = get(),
        router = activity as HomeRouter
    )

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    fun getContainerView(): View? = view?.findViewById(R.id.container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, and a
        // recreated view registers it again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        backButton.setOnClickListener { presenter.onBackClicked() }
        toolbarCloseButton.setOnClickListener { presenter.onCloseClicked() }
        addPhotosButton.setOnClickListener { presenter.onAddPhotosClicked() }
        setupUndoRedoButtons()
        setupZoomButtons()
    }

    private fun setupUndoRedoButtons() {
        undoRedoButton.setOnClickListener { presenter.onUndoRedoClicked() }
        undoRedoBottomActionView.callback = undoRedoCallback
    }

    private fun setupZoomButtons() {
        // Pairs each zoom level with its button, so a click reports exactly that level.
        AlbumZoomLevel.values()
            .map { level -> level to getAssociatedView(level) }
            .forEach { (level, view) ->
                view.setOnClickListener { presenter.onZoomLevelChanged(level) }
            }
    }

    override fun setPageControls(showUndoRedoButton: Boolean, enableUndo: Boolean, enableRedo: Boolean) {
        // The undo and redo enabled states below are still applied when the button is hidden.
        undoRedoButton.isVisible = showUndoRedoButton
        undoRedoBottomActionView.setUndoButtonEnabled(enableUndo)
        undoRedoBottomActionView.setRedoButtonEnabled(enableRedo)
    }

    override fun showZoomLevel(zoomLevel: AlbumZoomLevel) {
        selectZoomLevel(zoomLevel)
        // ONE_PAGE and TWO_PAGES share the catalog destination. The when is exhaustive, so a new zoom
        // level will not compile until it gets a branch here.
        val destination = when (zoomLevel) {
            AlbumZoomLevel.ONE_PAGE,
            AlbumZoomLevel.TWO_PAGES -> CatalogNavDirections.catalogAction()
            AlbumZoomLevel.MULTIPLE_PAGES -> CatalogNavDirections.productAction()
        }
        navController.navigate(destination)
    }

    override fun updateActionBarTexts() {
        // When no listener is found, nothing happens; otherwise both texts are cleared.
        createListener(null)?.apply {
            onValueSelected(null)
            onValueCleared(null)
        }
    }

    override fun showLeaveProjectConfirmation() {
        // The positive action dismisses the dialog before telling the presenter, so the dialog is
        // closed by the time the presenter reacts.
        ConfirmationDialog(requireContext(), true) {
            setTitle(getString(R.string.leave_project_title))
            setMessage(getString(R.string.leave_project_message))
            setPositiveButton(getString(R.string.leave_project_exit_button))
            setPositiveAction {
                dismiss()
                presenter.onLeaveProjectConfirmed()
            }
            setNegativeButton(getString(R.string.leave_project_cancel_button))
            setNegativeAction { dismiss() }
        }
    }

    override fun setToolbarVisible(visible: Boolean) {
        // Compares against the bar's current visibility, so a repeated call with the same value
        // changes nothing and starts no new transition. For example, calling with true while the
        // bar is already shown does nothing.
        if (undoRedoBottomActionView.isVisible != visible) {
            if (visible) {
                // Showing the bar hides the zoom, close and end option controls at once, with no
                // transition.
                toolbarCloseButton.gone()
                zoomControlContainer.gone()
                endOptionsContainer.invisible()
            } else {
                // Fade the toolbar controls back in while the undo/redo bar slides out
                listOf(
                    ViewVisibilityTransitionData(zoomControlContainer, View.VISIBLE),
                    ViewVisibilityTransitionData(endOptionsContainer, View.VISIBLE),
                    ViewVisibilityTransitionData(toolbarCloseButton, View.VISIBLE)
                ).applyVisibilityChanges(Fade(), requireView() as ViewGroup)
            }
            // The bar slides in or out from the bottom edge in both cases.
            undoRedoBottomActionView.setVisibilityWithSlide(visible, Gravity.BOTTOM)
        }
    }

    /**
     * Uses the same presenter path as the toolbar close button, and its result decides whether the
     * back press counts as handled.
     */
    override fun handleBackPress(): Boolean = presenter.onCloseClicked()

    private fun getAssociatedView(zoomLevel: AlbumZoomLevel): SelectableIconView = when (zoomLevel) {
        AlbumZoomLevel.ONE_PAGE -> firstLevelZoomButton
        AlbumZoomLevel.TWO_PAGES -> secondLevelZoomButton
        AlbumZoomLevel.MULTIPLE_PAGES -> thirdLevelZoomButton
    }

    /**
     * Property initializers run when the fragment is constructed, so this object already exists
     * when setupUndoRedoButtons assigns it during onViewCreated.
     */
    private val undoRedoCallback = object : ProductUndoRedoBottomActionView.UndoRedoCallback {
        override fun onHeaderClick() = presenter.onSaveClicked()
        override fun onUndo() = presenter.onUndoClicked()
        override fun onRedo() = presenter.onRedoClicked()
    }

    private fun selectZoomLevel(zoomLevel: AlbumZoomLevel) {
        // Clears every other button first and then selects the target, so exactly one of the three
        // is selected. For example, TWO_PAGES leaves first and third unselected and second
        // selected.
        AlbumZoomLevel.values()
            .filter { it != zoomLevel }
            .map(::getAssociatedView)
            .forEach { it.isSelected = false }
        getAssociatedView(zoomLevel).isSelected = true
    }

    /**
     * Recomputed on each access from the first child fragment. first() throws
     * NoSuchElementException when there are no child fragments.
     */
    private val navController: NavController
        get() = childFragmentManager.fragments
            .map { it.findNavController() }
            .first()
}
