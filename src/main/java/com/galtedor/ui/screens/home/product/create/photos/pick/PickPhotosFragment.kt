/*
 * Runs the photo-picking screen: a child fragment area that shows either a source list or a photo
 * browser, with a bottom-sheet gallery of the selected photos beneath it. Taps in the gallery,
 * back presses and child fragment events go to the presenter. The presenter answers through the
 * PickPhotosScreen methods, which swap child fragments, update the gallery subtitle, show or hide
 * the gallery, open a full-screen preview or show a tip toast. The bottom sheet behavior, preview
 * viewer and toast are kept in nullable fields so later calls can collapse, dismiss or cancel
 * them.
 */
package com.galtedor.ui.screens.home.product.create.photos.pick

import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.commit
import androidx.navigation.fragment.navArgs
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.model.photos.PhotoSource
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.base.TextListener
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.photos.browse.BrowsePhotosFragment
import com.galtedor.ui.screens.home.product.create.photos.browse.PhotoSourceListener
import com.galtedor.ui.screens.home.product.create.photos.gallery.SelectedPhotosGalleryView
import com.galtedor.ui.screens.home.product.create.photos.preview.PreviewOverlayView
import com.galtedor.ui.screens.home.product.create.photos.preview.PreviewViewerFactory
import com.galtedor.ui.screens.home.product.create.photos.source.SourceFragment
import com.galtedor.ui.screens.home.product.create.selection.PhotoSelectionMarker
import com.galtedor.ui.screens.home.product.create.thumbnail.FileSelectionController
import com.galtedor.ui.utils.TipToastFactory
import com.galtedor.ui.utils.animations.AnimationUtils
import com.galtedor.ui.utils.clearFragments
import com.galtedor.ui.widget.TipView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.syrabex.android.mvp.ViewStateStorage
import com.stfalcon.imageviewer.StfalconImageViewer
import com.stfalcon.imageviewer.listeners.OnDismissListener
import com.stfalcon.imageviewer.listeners.OnImageChangeListener
import kotlinx.android.synthetic.main.fragment_select_photos.*
import org.koin.android.ext.android.get

class PickPhotosFragment : BaseMvpFragment<PickPhotosScreen, PickPhotosPresenterContract.PickPhotosState, PickPhotosPresenterContract>(), PickPhotosScreen, PhotoSelectionMarker, PhotoSourceListener {

    /**
     * Set only by attachProvider, so reading it before the presenter attaches a provider throws.
     */
    private lateinit var selectedPhotosProvider: FileSelectionController
    /**
     * Stays null until setupBottomSheet runs in onViewCreated, so the safe calls below skip
     * collapse requests made before that.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Non-null only while a preview is open, because the dismiss listener clears it;
     * setNextEnabled checks this to decide whether to animate.
     */
    private var imageViewer: StfalconImageViewer<FileMetadata>? = null

    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.SELECT_PHOTOS
    private val navArgs: PickPhotosFragmentArgs by navArgs()
    override val layoutRes: Int? = R.layout.fragment_select_photos

    /**
     * Built on the first tip and reused for every later tip.
     */
    private val tipView by lazy { TipView(requireContext()) }
    /**
     * Holds the last tip toast so a new tip, or any bottom sheet state change, can cancel it.
     */
    private var toast: Toast? = null

    override fun createMvpFactory(): ViewStateStorage<PickPhotosPresenterContract.PickPhotosState> {
        return PickStateSaver()
    }

    override fun createPresenter(): PickPhotosPresenterContract {
        val args = navArgs
        return PickPhotosPresenter(
            mode = args.mode,
            localSettingsCoroutinesRepository = get(),
            loadCameraShotFileMetadataInteractor = get(),
            router = activity as HomeRouter
        )
    }

    override fun getUi(): PickPhotosScreen = this

    override fun onStart() {
        super.onStart()
        // Reports the current child count on every start, which is 0 on a fresh screen and
        // non-zero when the fragment manager has restored children.
        presenter.onChildFragmentsChanged(childFragmentManager.fragments.size)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        setupBottomSheet()
    }

    private fun setupBottomSheet() {
        gallery.clickListener = galleryListener
        bottomSheetBehavior = BottomSheetBehavior.from(gallery)
            .apply {
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    // Holds the background now applied, so onSlide frames that do not cross the
                    // expanded boundary change nothing.
                    private var color = R.color.transparent
                    private var animator: Animator? = null

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // Only an offset of exactly 1f counts as fully expanded; 0.99 during a
                        // drag is treated as not visible.
                        updateBackground(bottomSheet, slideOffset == 1f)
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        toast?.cancel()
                    }

                    // Dims the sheet background once it is fully expanded
                    private fun updateBackground(bottomSheet: View, visible: Boolean) {
                        val color = if (visible) R.color.black60 else R.color.transparent
                        // Acts only on a change. Repeated frames at 1f do not restart the fade,
                        // and the first frame below 1f triggers one reset.
                        if (this.color != color) {
                            if (visible) {
                                val context = bottomSheet.context
                                animator = AnimationUtils.animateBackgroundColor(
                                    bottomSheet,
                                    ContextCompat.getColor(context, this.color),
                                    ContextCompat.getColor(context, color)
                                )
                            } else {
                                // Cancels a running fade-in so it cannot paint the dim color after
                                // the reset to transparent.
                                animator?.cancel()
                                val context = bottomSheet.context
                                bottomSheet.setBackgroundColor(ContextCompat.getColor(context, color))
                            }
                            this.color = color
                        }
                    }
                })
            }
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // An expanded sheet absorbs the first back press by collapsing. Only a later press
            // reaches the presenter, together with the child back stack depth.
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                presenter.onBackStackChanged(childFragmentManager.backStackEntryCount)
            }
        }
    }

    override fun createListener(key: String?): TextListener? {
        // The base listener is used only for the null key; every keyed request gets no listener.
        return if (key == null) {
            super.createListener(key)
        } else {
            null
        }
    }

    override fun setNavigationVisible(clear: Boolean) {
        // When clear is true, existing children are removed first. The source fragment is then
        // added with replace and no back stack entry, so it becomes the bottom of the child stack.
        if (clear) {
            childFragmentManager.clearFragments()
        }
        val fragment = SourceFragment()
        childFragmentManager.commit {
            replace(R.id.fragment_container, fragment, null)
        }
        gallery.refreshShadow()
    }

    override fun showPhotoCounts(
        show: Boolean,
        mode: ProductCreationMode,
        nextEnabled: Boolean,
        productType: ProductType,
        photosToPick: Int,
        minProductPhotos: Int,
        maxPhotosForOrder: Int
    ) {
        gallery.updateSubtitle(mode, nextEnabled, productType, minProductPhotos, maxPhotosForOrder)
    }

    private val galleryListener = object : SelectedPhotosGalleryView.PhotoClickListener {
        override fun onPhotoClicked(photo: FileMetadata) {
            presenter.onPhotoClicked(photo)
        }

        override fun onNextClicked() {
            presenter.onNextPressed()
        }
    }

    override fun showSelection(selectedPhoto: FileMetadata, photos: List<FileMetadata>, nonDeletableFiles: Set<FileMetadata>) {
        // The index of the tapped photo picks the gallery thumbnail the viewer animates from.
        val position = photos.indexOf(selectedPhoto)

        // Any open viewer is closed first, so only one preview exists at a time.
        imageViewer?.dismiss()
        // A separate mutable copy, so deletions shrink the viewer's list without touching the list
        // passed in.
        val viewerPhotos = photos.toMutableList()
        val overlay = PreviewOverlayView(requireContext()).apply {
            onDeleteClick = { photo ->
                if (presenter.togglePhoto(photo)) {
                    val currentIndex = imageViewer?.currentPosition() ?: 0
                    // When the last photo is deleted, the transition image is cleared before
                    // dismissing, so the close has no thumbnail to return to.
                    if (viewerPhotos.size == 1) {
                        imageViewer?.updateTransitionImage(null)
                        imageViewer?.dismiss()
                    } else {
                        // Example: three photos with index 2 deleted leaves two. The position the
                        // viewer reports after updateImages is then used to rebind the overlay.
                        viewerPhotos.removeAt(currentIndex)
                        imageViewer?.updateImages(viewerPhotos)

                        val nextIndex = imageViewer?.currentPosition() ?: 0
                        val file = viewerPhotos[nextIndex]
                        bindFile(file, file !in nonDeletableFiles)
                        // Posted so the gallery thumbnail lookup runs on a later main-thread pass,
                        // after the current update.
                        post { imageViewer?.updateTransitionImage(gallery.getImageAt(imageViewer?.currentPosition() ?: 0)) }
                    }
                }
            }
        }

        overlay.bindFile(selectedPhoto, selectedPhoto !in nonDeletableFiles)
        val container = gallery
        // Opens at the selected photo and animates from its gallery thumbnail at the index found
        // above.
        imageViewer = PreviewViewerFactory.createViewer(requireContext(), selectedPhoto, photos)
            .withTransitionFrom(container.getImageAt(position))
            .withOverlayView(overlay)
            .withImageChangeListener(object : OnImageChangeListener {
                override fun onImageChange(newPosition: Int) {
                    // On each swipe, the return animation target follows the gallery thumbnail at
                    // the new index, and delete is offered only for deletable files.
                    imageViewer?.updateTransitionImage(gallery.getImageAt(newPosition))
                    val file = viewerPhotos[newPosition]
                    overlay.bindFile(file, file !in nonDeletableFiles)
                }
            })
            .withDismissListener(object : OnDismissListener {
                override fun onDismiss() {
                    // Clearing the field lets setNextEnabled and the next showSelection see that
                    // no preview is open.
                    imageViewer = null
                }
            })
            .show()
    }

    override fun showPhotoSelectionEnd() {
        tipView.text = getString(R.string.alert_max_amount_of_photos_exceeded)
        toast?.cancel()
        // The toast is shifted by the default margin.
        toast = TipToastFactory.showView(tipView, yOffset = tipView.context.resources.getDimension(R.dimen.default_margin).toInt())
    }

    override fun attachProvider(selectedPhotosProvider: FileSelectionController) {
        this.selectedPhotosProvider = selectedPhotosProvider
        // The same controller is shared with the gallery view so both read one selection.
        gallery.selectedPhotosProvider = selectedPhotosProvider
    }

    override fun closeScreen() {
        // Returns to the previous child fragment, such as the source list after browsing.
        childFragmentManager.popBackStack()
        gallery.refreshShadow()
    }

    override fun setNextEnabled(enabled: Boolean) {
        val container = gallery
        val visible = container.visibility == View.VISIBLE
        // Does nothing when visibility already matches the request; for example, enabled=true with
        // a visible gallery is a no-op.
        if (visible != enabled) {
            container.setBackgroundResource(R.color.transparent)
            // While a preview is open, the sheet is not collapsed and the visibility change
            // happens without the slide.
            if (imageViewer == null) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED

                val transition = Slide(Gravity.BOTTOM).apply {
                    addTarget(container)
                }
                // beginDelayedTransition animates the following visibility change as a slide from
                // the bottom.
                TransitionManager.beginDelayedTransition(view as ViewGroup, transition)
            }
            // INVISIBLE rather than GONE keeps the gallery's layout space.
            container.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onPhotoSourceSelected(photoSource: PhotoSource) {
        gallery.refreshPhotos()
    }

    override fun onPhotoAdded(photoSource: PhotoSource, root: FileMetadata) {
        val browseFragment = BrowsePhotosFragment.newInstance(photoSource, root, true)
        val tag = BrowsePhotosFragment::class.java.name
        childFragmentManager.commit {
            // The tagged back stack entry lets back or closeScreen pop the browser. The
            // backPressedCallback passes the resulting backStackEntryCount to the presenter.
            replace(R.id.fragment_container, browseFragment, tag)
            addToBackStack(tag)
        }
        gallery.refreshShadow()
    }

    override fun showDiscardDialog() {
        val dialog = ConfirmationDialog(requireContext()).apply {
            setTitle(getString(R.string.dialog_discard_selected_photos_title))
            setDescription(getString(R.string.dialog_discard_selected_photos_description))
            setPrimaryButton(getString(R.string.dialog_discard_selected_photos_primary_button))
            setSecondaryButton(getString(R.string.dialog_discard_selected_photos_secondary_button))
            // The primary button dismisses the dialog, then passes the back press on to the
            // presenter; the secondary button only dismisses it.
            setOnPrimaryClick {
                this@apply.dismiss()
                presenter.onBackPressed()
            }
            setOnSecondaryClick { this@apply.dismiss() }
        }
        dialog.show()
    }
}
