/*
 * Base presenter for product-creation screens: it shares one ProductCreationViewModel across the
 * navigation graph for its mode and reads album or single-print limits from settings. The view
 * model is resolved on first use from the UI fragment. The product sub type and type are then read
 * from it once and cached. So the first access must come after the UI is attached and the sub type
 * is set. The photo-count helpers branch on the product type and fetch settings anew on every
 * call.
 */
package com.galtedor.ui.screens.home.product.create

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.productType
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.BaseView
import com.galtedor.ui.screens.base.Router
import com.galtedor.ui.screens.base.MvpPresenter

open class ProductCreationPresenter<U : BaseView, S : Any, R : Router>(
    protected val mode: ProductCreationMode,
    private val coroutinesRepository: SettingsDataSource,
    router: R
) : BaseMvpPresenter<U, S, R>(router) {

    /**
     * Evaluated once; throws if the view model's sub type is still null at first access, and later
     * changes to it are not seen here.
     */
    protected val productSubType: ProductSubType by lazy { creationViewModel.productSubType!! }
    protected val productType: ProductType by lazy { productSubType.productType }

    /**
     * The cast throws if the UI is not a Fragment.
     */
    protected val creationViewModel: ProductCreationViewModel by lazy {
        getScopedViewModel(requireUi() as Fragment, mode)
    }

    // The type parameter R hides the app's resource class, hence the qualified names
    protected val ProductCreationMode.startFragmentId: Int
        get() = when (this) {
            // Maps each mode to the destination a flow starts at; the when has no else branch, so
            // a new mode must be added here.
            ProductCreationMode.CREATE -> com.galtedor.R.id.local_create_product_fragment
            ProductCreationMode.EDIT_ALBUM -> com.galtedor.R.id.edit_album_settings_fragment
            ProductCreationMode.EDIT_SINGLE_PRINT -> com.galtedor.R.id.edit_single_print_settings_fragment
        }

    protected suspend fun getAlbumSettings(): AlbumSettings {
        return coroutinesRepository.getAlbumSettings()
    }

    protected suspend fun getMaximumPhotosCount(): Int {
        // A when expression with no else branch, so every product type needs a branch here; this
        // is a fresh settings fetch, not a cached value.
        return when (productSubType.productType) {
            ProductType.ALBUM -> getAlbumSettings().maxPhotos
            ProductType.SINGLE_PRINT -> getSinglePrintSettings().maxPhotos
        }
    }

    protected suspend fun getMinimumPhotosCount(): Int {
        return when (productSubType.productType) {
            ProductType.ALBUM -> getAlbumSettings().minPhotos
            ProductType.SINGLE_PRINT -> getSinglePrintSettings().minPhotos
        }
    }

    protected suspend fun getSinglePrintSettings(): SinglePrintSettings {
        return coroutinesRepository.getSinglePrintSettings()
    }

    companion object {
        // View model shared across the navigation graph that belongs to the given mode
        fun getScopedViewModel(
            context: Fragment,
            mode: ProductCreationMode
        ): ProductCreationViewModel {
            val graphId = mode.getTitleResId()
            // Navigation throws if no entry with this id is on the back stack.
            val backStackEntry by lazy { context.findNavController().getBackStackEntry(graphId) }
            // Calling value creates or reuses the view model at once, so the back-stack lookup
            // happens here; fragments in the same graph get the same instance.
            return context.createViewModelLazy(
                ProductCreationViewModel::class,
                { backStackEntry.viewModelStore },
                { backStackEntry.defaultViewModelProviderFactory }
            ).value
        }
    }
}
