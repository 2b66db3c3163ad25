/*
 * Fragment for the low-resolution info screen that inflates its layout through view binding and
 * serves as its own view. Its presenter receives the host activity cast to HomeRouter, so the
 * activity must implement that interface or creation fails.
 */
package com.galtedor.ui.screens.home.editor.lowres

import com.galtedor.R
import com.galtedor.databinding.FragmentAboutLowResBinding
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.syrabex.android.mvp.MvpView

class AboutLowResFragment : ViewBindingScreenFragment<FragmentAboutLowResBinding, AboutLowResView, Any, AboutLowResPresenter>(), AboutLowResView {
    override val layoutRes: Int?
        get() = R.layout.fragment_about_low_res

    val screenView: AboutLowResView
        get() = this

    override fun getUi(): AboutLowResView = screenView

    override fun createPresenter(): AboutLowResPresenterImpl {
        return AboutLowResPresenterImpl(activity as HomeRouter)
    }

    override val isDisplayHomeAsUp: Boolean?
        get() = true

    /**
     * The up-button result is whatever the presenter returns, which comes from the router's
     * navigate-up call.
     */
    override fun onHomeAsUpClicked(): Boolean {
        return presenter.isLowResAllowed()
    }

    override fun createBinding(): FragmentAboutLowResBinding {
        return FragmentAboutLowResBinding.inflate(layoutInflater)
    }
}
