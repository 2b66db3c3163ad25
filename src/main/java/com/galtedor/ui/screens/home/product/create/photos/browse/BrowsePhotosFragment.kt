/*
 * Displays a grid of folders and photos from one photo source (device gallery, Instagram, Facebook
 * or Dropbox) and acts as the view for a presenter built from the fragment arguments. The
 * presenter pushes content through showFoldersAndFiles or setPhotos into FileBrowseAdapter. Taps,
 * long presses and drag selection go back to the presenter through adapter listeners, and Paginate
 * asks the presenter for further pages. Results from the Facebook, Instagram and Dropbox logins
 * and from the storage permission request all end in presenter.photoSourceAccessUpdated, so the
 * presenter re-checks access itself. Views must be bound and the RecyclerView set up in
 * onViewCreated before any presenter-driven view method touches them.
 */
package com.galtedor.ui.screens.home.product.create.photos.browse

import android.Manifest
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.dragselectrecyclerview.DragSelectTouchListener
import com.galtedor.App
import com.galtedor.Config
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.interactor.photos.LoadPhotosInteractorImpl
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.model.common.Size
import com.galtedor.ui.model.photos.PhotoSource
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.base.TextListener
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.photos.gallery.SelectedPhotosGalleryView
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.product.create.selection.DragSelectHandler
import com.galtedor.ui.screens.home.product.create.thumbnail.DropboxAuthHelper
import com.galtedor.ui.screens.home.product.create.thumbnail.FileSelectionController
import com.galtedor.ui.utils.findOptional
import com.galtedor.ui.utils.findRequired
import com.galtedor.ui.utils.recyclerview.FastScroller
import com.galtedor.ui.utils.recyclerview.GridSpacingDecoration
import com.galtedor.ui.utils.recyclerview.ToolbarElevationListener
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.material.appbar.AppBarLayout
import com.paginate.Paginate
import net.londatiga.android.instagram.model.InstagramAuthResponse
import org.koin.android.ext.android.inject
import com.xmartlabs.swissknife.core.extensions.dpToPx
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.visible

/**
 * Serves as the BrowsePhotosView for its own presenter and as a BackPressHandler whose answer
 * comes from presenter.onBackPressed.
 */
class BrowsePhotosFragment : BaseMvpFragment<BrowsePhotosView, BrowsePhotosPresenterContract.BrowsePhotosState, BrowsePhotosPresenterContract>(), BrowsePhotosView, BackPressHandler {
    /**
     * Records Facebook and Instagram login errors and the IndexOutOfBoundsException caught by the
     * grid's layout manager.
     */
    private val logger = App.instance.logger["PhotoSourceChooserFragment"]
    /**
     * Gets the Facebook login result when onActivityResult forwards it. Registering it with
     * LoginManager in onCreate routes that result to facebookCallback.
     */
    private val callbackManager = CallbackManager.Factory.create()
    private val instagramAuth by inject<net.londatiga.android.instagram.InstagramAuthFlow>()

    /**
     * The lazy delegate defers construction until onViewCreated or onStart first reads it. By then
     * dropboxLoginCallback, which is declared further down, has been initialized, so the helper
     * never receives an uninitialized callback.
     */
    private val dropboxAuth by lazy { DropboxAuthHelper(App.instance.dropboxAccount, dropboxLoginCallback) }
    private lateinit var list: RecyclerView
    private var toolbar: Toolbar? = null
    private var appBar: AppBarLayout? = null
    /**
     * Created in setupFastScroll during onViewCreated, so setLoadMoreVisible must not be called
     * before the view exists.
     */
    private lateinit var fastScroll: FastScroller

    private lateinit var paginate: Paginate
    /**
     * Draws Paginate's loading row. configureSelection switches its isGridLayout flag.
     */
    private lateinit var browsePhotosLoadingIndicator: PhotoGridAdapter

    /**
     * Created with the fragment rather than the view, so it keeps its items across view
     * recreation. The listener lambdas only read presenter when a click happens, so the presenter
     * does not have to exist yet when the adapter is built.
     */
    private val adapter = FileBrowseAdapter().apply {
        onSectionClickListener = { presenter.onPhotosChosen(it) }
        onItemClickListener = { presenter.onItemSelected(it) }
        onItemLongClickListener = { presenter.onPhotoClicked(it) }
    }

    private lateinit var dragSelectTouchListener: DragSelectTouchListener

    /**
     * Called by DropboxAuthHelper after a Dropbox login, so the presenter re-checks Dropbox
     * access.
     */
    private val dropboxLoginCallback: () -> Unit = {
        presenter.photoSourceAccessUpdated(PhotoSource.DROPBOX)
    }

    /**
     * Kept as a single instance so setSelectionCallbacks can remove it from a previous provider
     * before adding it to a new one. Without that, one provider could notify twice.
     */
    private val selectionListener = object : FileSelectionController.SelectionListener {
        override fun onSelectionChanged(provider: FileSelectionController) {
            updateListMargin(provider)
        }
    }

    override val isDisplayHomeAsUp: Boolean? get() = true

    /**
     * Every activity result is offered to both the Facebook callback manager and the Instagram
     * flow. The Instagram outcome reaches instagramCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
        instagramAuth.handleActivityResult(requestCode, resultCode, data, instagramCallback)
    }

    /**
     * Success, cancel and error all ask the presenter to re-check Facebook access. Only the error
     * path passes the exception, so a cancelled login looks the same as a plain access check.
     */
    private val facebookCallback = object : FacebookCallback<LoginResult> {
        override fun onError(e: FacebookException?) {
            logger.error(e, "Failed to log in facebook")
            presenter.photoSourceAccessUpdated(PhotoSource.FACEBOOK, e)
        }

        override fun onSuccess(loginResult: LoginResult?) {
            presenter.photoSourceAccessUpdated(PhotoSource.FACEBOOK)
        }

        override fun onCancel() {
            presenter.photoSourceAccessUpdated(PhotoSource.FACEBOOK)
        }
    }

    /**
     * The Instagram library reports errors as a throwable plus a message. Only the message goes to
     * the presenter, wrapped in an IllegalStateException.
     */
    private val instagramCallback = object : net.londatiga.android.instagram.InstagramAuthFlow.AuthListener {
        override fun onError(e: Throwable?, s: String?) {
            logger.error(e, "Failed to log in instagram\n$s")
            presenter.photoSourceAccessUpdated(PhotoSource.INSTAGRAM, IllegalStateException(s))
        }

        override fun onSuccess(user: InstagramAuthResponse) {
            presenter.photoSourceAccessUpdated(PhotoSource.INSTAGRAM)
        }

        override fun onCancel() {
            presenter.photoSourceAccessUpdated(PhotoSource.INSTAGRAM)
        }
    }

    /**
     * The Facebook callback is registered once per fragment instance, not once per view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback)
    }

    /**
     * The adapter is a fragment field that outlives the view. Detaching it before the view is
     * destroyed keeps the adapter from holding on to the old RecyclerView.
     */
    override fun onDestroyView() {
        list.adapter = null
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Request code 1 is the one used by showStoragePermissionPrompt.
        if (requestCode == 1) {
            // The toast appears only when the permission is still missing and the system will not
            // show its rationale, which is the state after the user refuses further prompts.
            val shouldUseRationale = !App.instance.permissionChecker.hasPermissions(storagePermissions) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), storagePermissions.get(0))

            if (shouldUseRationale) {
                Toast.makeText(context, R.string.permissions_rationale, Toast.LENGTH_LONG).show()
            }
            // The presenter is notified whether or not the permission was granted, and it decides
            // what to show.
            presenter.photoSourceAccessUpdated(PhotoSource.GALLERY)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example after the user leaves to grant access in
        // system settings, so the listing reflects the current access state.
        presenter.refreshPhotos()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the Dropbox state here pairs with restoreState in onViewCreated, so an auth flow
        // started before recreation can still finish.
        dropboxAuth.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Lets the Dropbox helper pick up a result once the user comes back from the Dropbox
        // sign-in screen.
        dropboxAuth.resumeAuth()
    }

    //region setup
    private lateinit var layoutContent: View
    private lateinit var layoutEmptyView: View
    private lateinit var layoutError: View
    private lateinit var layoutNoAccess: View
    private lateinit var textNoAccess: TextView
    private lateinit var btnRequestAccess: ButtonWithShadowSupport
    private lateinit var btnReload: View

    /**
     * The order matters. appBar must be found before setupRecyclerView, because the toolbar
     * elevation listener is added only when appBar is non-null. Paginate is built after
     * super.onViewCreated, with its loading row and callbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutContent = view.findRequired(R.id.layout_content)
        layoutEmptyView = view.findRequired(R.id.layout_empty_view)
        layoutError = view.findRequired(R.id.layout_error)
        layoutNoAccess = view.findRequired(R.id.layout_no_access)
        textNoAccess = view.findRequired(R.id.text_no_access) as TextView
        btnRequestAccess = view.findRequired(R.id.btn_request_access) as ButtonWithShadowSupport
        // The request-access button asks the presenter to start over, and the reload button on the
        // error layout triggers the same refresh as pull-to-refresh.
        btnRequestAccess.setOnClickListener { presenter.onViewReady() }
        btnReload = view.findRequired(R.id.btn_reload)
        btnReload.setOnClickListener { presenter.onPullToRefresh() }
        list = view.findRequired(R.id.list) as RecyclerView
        // The toolbar and app bar exist only in some layouts, so both stay nullable and every use
        // is null-guarded.
        toolbar = view.findOptional(R.id.toolbar) as Toolbar?
        appBar = view.findOptional(R.id.app_bar) as AppBarLayout?

        setupRecyclerView()

        dropboxAuth.restoreState(savedInstanceState)

        super.onViewCreated(view, savedInstanceState)

        browsePhotosLoadingIndicator = PhotoGridAdapter(requireContext(), true)

        // Paginate calls onLoadMore when the list scrolls within 5 items of its end. Its loading
        // row spans all 6 grid columns, so it occupies a full row.
        paginate = Paginate.with(list, paginateCallbacks)
            .setLoadingTriggerThreshold(5)
            .addLoadingListItem(true)
            .setLoadingListItemCreator(browsePhotosLoadingIndicator)
            .setLoadingListItemSpanSizeLookup { 6 }
            .build()

        // The adapter may already hold items from an earlier view, and this rebinds them into the
        // new list.
        adapter.notifyDataSetChanged()
    }

    private fun createLayoutManager() = object : GridLayoutManager(context, 6) {
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (err: IndexOutOfBoundsException) {
                // Layout is retried on the next pass, so the failure is only logged
                logger.warning("IndexOutOfBoundsException in RecyclerView happens")
            }
        }
    }.also {
        it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) =
                when {
                    // The grid has 6 spans: section headers take the full width, folders take 3 spans
                    // (two per row), and other items take 2 spans (three per row).
                    adapter.isHeader(position) -> 6
                    // A position with no item yields a null isDir, which falls through to the
                    // 2-span case.
                    adapter.getItem(position)?.isDir == true -> 3
                    else -> 2
                }
        }
    }

    /**
     * Builds the fast scroller from selector and line drawables plus platform fastscroll
     * dimensions. The casts throw if the thumb drawable is not a StateListDrawable. The scroller
     * starts disabled until setLoadMoreVisible(true) turns it on.
     */
    private fun setupFastScroll() {
        val markerDrawable = ContextCompat.getDrawable(list.context, R.drawable.fast_scroll_thumb) as StateListDrawable
        val markerBackground = ContextCompat.getDrawable(list.context, R.drawable.fast_scroll_line)
        val handleNormalDrawable = ContextCompat.getDrawable(list.context, R.drawable.fast_scroll_thumb) as StateListDrawable
        val handleSelectedDrawable = ContextCompat.getDrawable(list.context, R.drawable.fast_scroll_line)
        val width = resources.getDimensionPixelSize(androidx.preference.R.dimen.fastscroll_default_thickness)
        val moderateWidth = resources.getDimensionPixelSize(androidx.preference.R.dimen.fastscroll_minimum_range)
        val heightIncrement = resources.getDimensionPixelOffset(androidx.preference.R.dimen.fastscroll_margin)

        fastScroll = FastScroller(
            list,
            markerDrawable,
            markerBackground,
            handleNormalDrawable,
            handleSelectedDrawable,
            width,
            moderateWidth,
            heightIncrement,
            adapter)
        fastScroll.setEnabled(false)
    }

    //endregion

    private fun showOnly(visibleContentLayout: View) {
        // Exactly one of the four state layers is visible afterwards. A view outside the list
        // would leave all four hidden.
        val contentLayers = listOf(layoutContent, layoutError, layoutNoAccess, layoutEmptyView)
            .filter { it != visibleContentLayout }
        contentLayers.forEach { it.gone() }
        visibleContentLayout.visible()
    }

    private fun updateListMargin(provider: FileSelectionController) {
        val listParams = list.layoutParams as ViewGroup.MarginLayoutParams
        // With no selected items the margin is 0. Otherwise it is toolbar_size minus gridSpacing.
        // For example, a 200 px toolbar and a 150 px gridSpacing give a 50 px bottom margin. A
        // zero or negative result takes the immediate branch below.
        val extra = if (provider.selectedCount == 0) 0 else resources.getDimension(R.dimen.toolbar_size).toInt() - gridSpacing
        // The margin is touched only when it changes, which avoids a relayout on every selection
        // event.
        if (listParams.bottomMargin != extra) {
            when {
                // Growing the margin is delayed so the selection gallery can appear first
                extra > 0 -> list.postDelayed({
                    listParams.bottomMargin = extra
                    list.requestLayout()
                }, 500L)
                else -> {
                    listParams.bottomMargin = 0
                    list.requestLayout()
                }
            }
        }
    }

    /**
     * Items get the tiny spacing between them and the normal spacing at the grid edges.
     * Drag-selecting across cells reports each toggled item and its checked state to
     * presenter.onPhotoToggled. The fast scroller is set up last, after the layout manager and
     * adapter are in place.
     */
    private fun setupRecyclerView() {
        list.layoutManager = createLayoutManager()
        list.addItemDecoration(GridSpacingDecoration(list.resources.getDimension(R.dimen.spacing_tiny).toInt(), edgeSpacing = list.resources.getDimension(R.dimen.spacing_normal).toInt()))
        list.setHasFixedSize(false)
        list.adapter = adapter
        appBar?.let { list.addOnScrollListener(ToolbarElevationListener(it)) }

        val dragSelectHandler = DragSelectHandler(adapter, adapter.selectedPhotosProvider) { item, checked -> presenter.onPhotoToggled(item, checked) }
        dragSelectTouchListener = DragSelectTouchListener.create(list.context, dragSelectHandler)
        list.addOnItemTouchListener(dragSelectTouchListener)
        adapter.onItemLongClickListener = { item -> presenter.onPhotoClicked(item) }

        setupFastScroll()
    }

    /**
     * The positive button runs onConfirm and then dismisses. The negative button only dismisses,
     * so nothing reaches the presenter on refusal.
     */
    private fun showLowResolutionDialog(onConfirm: () -> Unit) {
        ConfirmationDialog(requireContext()) {
            setTitleText(getString(R.string.low_resolution_warning_title))
            setMessage(getString(R.string.low_resolution_warning))
            setPositiveText(getString(R.string.low_resolution_warning_confirm))
            setNegativeText(getString(R.string.low_resolution_warning_refuse))
            onPositive {
                onConfirm()
                dismiss()
            }
            onNegative { dismiss() }
        }.show()
    }

    //region Methods of BrowsePhotos View============================================================================================================================================================================================
    override fun showEmptyState() = showOnly(layoutEmptyView)

    override fun showPhotosForSelection(photos: List<FileMetadata>) {
        // The chosen photos go to the presenter only after the user accepts the low-resolution
        // warning.
        showLowResolutionDialog { presenter.onPhotosSelected(photos) }
    }

    override fun showPhotoGrid() = showOnly(layoutContent)

    override fun showFoldersAndFiles(albums: List<FileMetadata>?, photos: List<FileMetadata>?) {
        // Receives albums and photos as separate nullable lists. setPhotos uses the adapter's
        // month-grouped update instead.
        adapter.updatePhotos(albums, photos)
    }

    override fun setLoadMoreVisible(enabled: Boolean) {
        // Only enables or disables the fast scroller. It does not affect pagination.
        fastScroll.setEnabled(enabled)
    }

    /**
     * Detaches the listener from the previous provider, swaps in the new one and applies its
     * current selection count to the list margin immediately. A null provider leaves the margin
     * unchanged.
     */
    override fun setSelectionCallbacks(selectedPhotosProvider: FileSelectionController?) {
        adapter.selectedPhotosProvider?.removeListener(selectionListener)
        adapter.selectedPhotosProvider = selectedPhotosProvider

        selectedPhotosProvider?.let {
            updateListMargin(it)
        }

        selectedPhotosProvider?.addListener(selectionListener)
    }

    override fun setEmptyStateVisible(moreData: Boolean) {
        // Forwards the flag to Paginate, which keeps or drops its loading row depending on whether
        // more data remains.
        paginate.setHasMoreDataToLoad(moreData)
    }

    override fun configureSelection(useAlbums: Boolean, groupPhotos: Boolean, minCanvasSize: Size?) {
        adapter.thumbnailSize = minCanvasSize
        // Section headers are used when either albums or photo grouping is on. The span lookup
        // makes each header full width.
        adapter.useSectionHeader = useAlbums || groupPhotos
        // The full refresh runs only when the loading indicator's grid mode actually changes.
        if (browsePhotosLoadingIndicator.isGridLayout != useAlbums) {
            browsePhotosLoadingIndicator.isGridLayout = useAlbums
            list.adapter?.notifyDataSetChanged()
        }
    }

    override val analyticsEvent: ScreenAnalyticEvent?
        get() = null

    /**
     * The Dropbox result comes back through resumeAuth in onStart and then dropboxLoginCallback.
     */
    override fun showDropboxLoginPrompt() = dropboxAuth.startAuth(requireActivity())

    override fun <T : Any> getAttachedObject(clazz: Class<T>): T? = findParent(clazz)

    override fun updateActionBarTexts() {
        // Only when a listener exists for this tag, it receives a selected call and then a cleared
        // call, both with null.
        createListener("BrowsePhotosFragment")?.let {
            it.onValueSelected(null)
            it.onValueCleared(null)
        }
    }

    // The request-access button stays disabled while an Instagram login is in progress.
    override fun setInstagramLoginPending(pending: Boolean) {
        btnRequestAccess.isEnabled = !pending
    }

    override fun showInstagramLoginPrompt() {
        // The result arrives in onActivityResult and is routed to instagramCallback.
        instagramAuth.startAuthorization(this)
    }

    override val layoutRes: Int?
        get() = if (arguments?.getBoolean(FULL_SCREEN) == true) R.layout.fragment_browse_photos_full_screen else R.layout.fragment_browse_photos

    override fun showFacebookLoginPrompt() {
        // The outcome reaches facebookCallback through callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, Config.instagramScopes)
    }

    override fun getUi(): BrowsePhotosView = this

    /**
     * Gallery uses dedicated strings and the primary button style. The three remote sources share
     * the same two format strings filled with the service name, plus a service-specific button
     * background.
     */
    override fun showSourceUnauthorized(source: PhotoSource) {
        showOnly(layoutNoAccess)
        when (source) {
            PhotoSource.GALLERY -> {
                textNoAccess.setText(R.string.no_framework_access_gallery)
                btnRequestAccess.setText(R.string.request_access_gallery)
                btnRequestAccess.setBackgroundResource(R.drawable.bg_btn_primary)
            }
            PhotoSource.INSTAGRAM -> {
                textNoAccess.text = getString(R.string.no_framework_access, getString(R.string.insta_gram))
                btnRequestAccess.text = getString(R.string.request_access, getString(R.string.insta_gram))
                btnRequestAccess.setBackgroundResource(R.drawable.bg_btn_instagram)
            }
            PhotoSource.FACEBOOK -> {
                textNoAccess.text = getString(R.string.no_framework_access, getString(R.string.facebook_title))
                btnRequestAccess.text = getString(R.string.request_access, getString(R.string.facebook_title))
                btnRequestAccess.setBackgroundResource(R.drawable.bg_btn_facebook)
            }
            PhotoSource.DROPBOX -> {
                textNoAccess.text = getString(R.string.no_framework_access, getString(R.string.drop_box))
                btnRequestAccess.text = getString(R.string.request_access, getString(R.string.drop_box))
                btnRequestAccess.setBackgroundResource(R.drawable.bg_btn_dropbox)
            }
        }
    }
    //endregion=========================================================================================================================================================================================================

    companion object {
        private const val PHOTO_SOURCE = "photoSource"
        private const val ROOT_FOLDER = "root"
        private const val FULL_SCREEN = "fullScreen"

        /**
         * Computed once for the class and subtracted from toolbar_size in updateListMargin.
         */
        private val gridSpacing = SelectedPhotosGalleryView.defaultHeight + 30.dpToPx

        /**
         * The source is stored by enum name and read back with valueOf in createPresenter. The
         * root folder is optional, which is why createPresenter checks containsKey.
         */
        fun newInstance(source: PhotoSource, root: FileMetadata?, fullScreen: Boolean) = BrowsePhotosFragment().apply {
            arguments = Bundle().apply {
                putString(PHOTO_SOURCE, source.name)
                if (root != null) putSerializable(ROOT_FOLDER, root)
                putBoolean(FULL_SCREEN, fullScreen)
            }
        }

        /**
         * Holds a single permission, and onRequestPermissionsResult reads it by index 0.
         */
        private val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    //region Paginate callbacks =========================================================================================================================================================================================
    private val paginateCallbacks = object : Paginate.Callbacks {
        override fun onLoadMore() {
            presenter.loadNextPage()
        }

        override fun isLoading(): Boolean = presenter.isLoading()

        override fun hasLoadedAllItems(): Boolean = presenter.isAllLoaded()

    }
    //endregion ========================================================================================================================================================================================================

    //region presenter ==================================================================================================================================================================================================
    override fun createPresenter(): BrowsePhotosPresenterContract {
        // Throws if the fragment was not created through newInstance, because the source string
        // would be missing, or if the stored name matches no PhotoSource.
        val photoSource = PhotoSource.valueOf(requireArguments().getString(PHOTO_SOURCE)!!)
        val rootFolderMetadata = if (requireArguments().containsKey(ROOT_FOLDER)) {
            requireArguments().getSerializable(ROOT_FOLDER) as FileMetadata
        } else {
            null
        }
        // Each source gets its own repository, so the same presenter code lists files from any of
        // them.
        val filesystem = when (photoSource) {
            PhotoSource.GALLERY -> App.instance.mediaGalleryFilesRepository
            PhotoSource.INSTAGRAM -> App.instance.filesRepository
            PhotoSource.FACEBOOK -> App.instance.filesRepositoryFacebook
            PhotoSource.DROPBOX -> App.instance.filesRepositoryDropbox
        }
        return BrowsePhotosPresenter(
            photoSource = photoSource,
            rootFolder = rootFolderMetadata,
            facebookAccount = App.instance.facebookAccount,
            dropboxAccount = App.instance.dropboxAccount,
            instagramAccount = App.instance.instagramAccount,
            runtimePermissionsChecker = App.instance.permissionChecker,
            repository = filesystem,
            loadPhotosInteractor = LoadPhotosInteractorImpl(),
            router = activity as HomeRouter)
    }

    override fun createMvpFactory() = BrowseStateBundler()

    override fun showStoragePermissionPrompt() {
        // Uses request code 1, which onRequestPermissionsResult checks for.
        requestPermissions(storagePermissions, 1)
    }

    override fun openPhotoPreview(item: FileMetadata) {
        // Starts drag selection at the item's adapter position. An item the adapter cannot locate
        // leaves the list untouched.
        adapter.getItemPosition(item)?.let {
            dragSelectTouchListener.setIsActive(true, it)
        }
    }

    override fun setPhotos(photos: List<FileMetadata>?) {
        adapter.updatePhotosByMonth(photos)
    }

    override fun showError(error: Throwable) {
        // Only switches to the error layout. The throwable itself is not shown, and the layout's
        // reload button retries.
        showOnly(layoutError)
    }

    override fun handleBackPress(): Boolean {
        return presenter.onBackPressed()
    }


    override fun showSourceAuthorized(photoSource: PhotoSource) {
        // Notifies the nearest parent implementing PhotoSourceListener. With no such parent,
        // nothing happens.
        findParent(PhotoSourceListener::class.java)?.onPhotoSourceSelected(photoSource)
    }

    override fun setFolderTitle(title: String?) {
        // Has no effect in layouts without a toolbar.
        toolbar?.title = title
    }

    override fun showLowResolutionWarning(photo: FileMetadata) {
        // The single photo is added only if the user accepts the low-resolution warning.
        showLowResolutionDialog { presenter.onPhotoAdded(photo) }
    }
    //endregion ========================================================================================================================================================================================================
}
