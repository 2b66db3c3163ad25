/*
 * Shows a dialog that offers to continue the last project in progress or to start a new one, and
 * passes both button taps to a presenter built from the navigation arguments and injected
 * interactors. The presenter calls back into setProjectsInProgressCount and setupProduct to fill
 * in the button label, the cover image and the subtitle. The dialog dismisses itself when its
 * lifecycle reaches ON_STOP. The hosting activity must implement HomeRouter, because
 * createPresenter casts it.
 */
package com.galtedor.ui.screens.dialog.projects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.fragment.navArgs
import com.galtedor.R
import com.galtedor.domain.interactor.product.album.AlbumLayoutInteractor
import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintInfoInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.ui.productthumbnail.loadProductInto
import com.galtedor.ui.screens.base.BaseMvpDialogFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.applyDesignSize
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.syrabex.android.mvp.EmptyViewStateStorage
import org.koin.android.ext.android.getKoin

internal class ContinueProjectDialogFragment :
    BaseMvpDialogFragment<ContinueProjectDialogView, Any, ContinueProjectDialogActions>(), ContinueProjectDialogView {

    val navArgs: ContinueProjectDialogFragmentArgs by navArgs()

    /**
     * Dismisses the dialog once its lifecycle reaches ON_STOP; onViewCreated registers it on the
     * fragment lifecycle.
     */
    private val lifecycleObserver: LifecycleEventObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_STOP) {
            dismiss()
        }
    }

    override fun createMvpFactory(): EmptyViewStateStorage<Any> = EmptyViewStateStorage()

    override fun getUi(): ContinueProjectDialogView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created, because setStyle has no effect on a dialog that
        // already exists.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Galtedor_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_continue_projects, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(lifecycleObserver)
        requireView().findViewById<LinearLayout>(R.id.layoutContainer).applyDesignSize(375, 812, 2)

        // button_iv continues the last project and button_ex starts a new one;
        // setProjectsInProgressCount later sets the label of button_iv.
        requireView().findViewById<ButtonWithShadowSupport>(R.id.button_iv).setOnClickListener {
            presenter.continueLastProject()
        }
        requireView().findViewById<ButtonWithShadowSupport>(R.id.button_ex).setOnClickListener {
            presenter.startNewProject()
        }
    }

    /**
     * The base class calls this to build the presenter. Reading navArgs needs both lastProduct and
     * numberOfProjectsInProgress in the arguments, or fromBundle throws. The cast throws
     * ClassCastException if the host activity is not a HomeRouter.
     */
    override fun createPresenter(): ContinueProjectDialogFragmentPresenter {
        val numberOfProjectsInProgress = navArgs.numberOfProjectsInProgress
        val lastProduct = navArgs.lastProduct
        val loadAlbumInteractor: AlbumLayoutInteractor = getKoin().get()
        val loadSinglePrintInteractor: GetSinglePrintInfoInteractor = getKoin().get()
        return ContinueProjectDialogFragmentPresenter(
            numberOfProjectsInProgress,
            lastProduct,
            loadAlbumInteractor,
            loadSinglePrintInteractor,
            activity as HomeRouter
        )
    }

    /**
     * The count picks the plural form; for example, in English a count of 1 selects the "one"
     * string.
     */
    override fun setProjectsInProgressCount(numberOfProjectsInProgress: Int) {
        requireView()
            .findViewById<ButtonWithShadowSupport>(R.id.button_iv)
            .setText(resources.getQuantityString(R.plurals.continue_projects_dialog_cancel, numberOfProjectsInProgress))
    }

    override fun setupProduct(baseProduct: BaseProduct, pageCount: Int) {
        val previewView = requireView().findViewById<ImageView>(R.id.productCoverImageView)
        // The configurator turns off hardware bitmaps for this image request.
        previewView.loadProductInto(
            baseProduct = baseProduct,
            configurator = { allowHardware(false) }
        )
        val subtitleTextView = requireView().findViewById<TextView>(R.id.productDescriptionTextView)
        // Albums and single prints use the same format, filled with the page count and the size
        // name; any other product sets the text to null, which leaves the subtitle empty.
        subtitleTextView.text = when (baseProduct) {
            is Album -> {
                getString(R.string.projects_in_progress, pageCount.toString(), baseProduct.size.name)
            }
            is SinglePrint -> {
                getString(R.string.projects_in_progress, pageCount.toString(), baseProduct.size.name)
            }
            else -> null
        }
    }
}
