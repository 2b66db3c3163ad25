/*
 * Shows the language picker as a bottom sheet and hands the chosen language to a callback supplied
 * by the caller. The host passes the current LanguageInfo through arguments. createPresenter gives
 * that value and the activity, cast to Router, to LanguagePresenterImpl. The presenter pushes the
 * list through showLanguages. A row tap returns through onPositionClick to
 * presenter.onLanguageSelected, and the presenter answers with returnLanguage, which invokes the
 * callback and may dismiss the sheet. The RecyclerView gets its adapter in onViewCreated and loses
 * it in onDestroyView.
 */
package com.galtedor.ui.screens.home.settings.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.ui.model.language.LanguageInfoItem
import com.galtedor.ui.model.language.toItems
import com.galtedor.ui.screens.base.MvpBottomSheetFragment
import com.galtedor.ui.screens.base.Router
import com.galtedor.ui.screens.dialog.list.OptionAdapter
import com.galtedor.ui.utils.ViewPositionListener
import com.galtedor.ui.utils.recyclerview.DividerDecoration
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.syrabex.android.mvp.ViewStateStorage

class LanguageDialogFragment : MvpBottomSheetFragment<LanguageView, Any, LanguagePresenter>(),
    LanguageView,
    ViewPositionListener {

    companion object {

        /**
         * Bundle key under which newInstance stores the language and createPresenter reads it
         * back.
         */
        private const val LANGUAGE_INFO = "languageInfo"

        /**
         * A null languageInfo is stored as is and reaches the presenter as null.
         */
        fun newInstance(languageInfo: LanguageInfo?): LanguageDialogFragment {
            return LanguageDialogFragment().apply {
                arguments = Bundle().apply { putParcelable(LANGUAGE_INFO, languageInfo) }
            }
        }

    }

    private val analyticsEvent = ScreenAnalyticEvent.SETTINGS_LANGUAGES

    /**
     * Held only in a field, not in arguments, so a recreated instance has no callback until
     * setOnLanguageSelected is called again; while it is null, results are dropped.
     */
    private var onLanguageSelected: ((LanguageInfo?) -> Unit)? = null

    override val analyticEvent: ScreenAnalyticEvent
        get() = analyticsEvent

    override fun returnLanguage(item: LanguageInfoItem?, dismiss: Boolean) {
        // A null item, which the presenter sends on start, reaches the callback as null.
        onLanguageSelected?.invoke(item?.languageInfo)
        if (dismiss)
            dismiss()
    }

    override fun getUi(): LanguageView {
        return getSelf()
    }

    fun getSelf(): LanguageView {
        return this
    }

    private lateinit var languagesAdapter: OptionAdapter<LanguageInfo, LanguageInfoItem>

    /**
     * Maps the tapped row back to its item and leaves the result to the presenter.
     */
    override fun onPositionClick(view: View, position: Int) {
        presenter.onLanguageSelected(languagesAdapter.getItem(position))
    }

    override fun showLanguages(
        languagesList: List<LanguageInfo>,
        activeLanguage: LanguageInfo?
    ) {
        // toItems needs the activity, so this must run while the fragment is attached; the click
        // listener is set again after each submit.
        languagesAdapter.submitList(languagesList.toItems(requireActivity()))
        languagesAdapter.itemClickListener = this
    }

    override fun createPresenter(): LanguagePresenter =
        LanguagePresenterImpl(
            requireArguments().getParcelable(LANGUAGE_INFO),
            activity as Router
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.v_dialog_languages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // languagesAdapter is lateinit and read by showLanguages and onPositionClick, so it is
        // created here before super.onViewCreated.
        languagesAdapter = OptionAdapter()

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .apply {
                addItemDecoration(
                    DividerDecoration.createDivider(false)
                )
                layoutManager = LinearLayoutManager(requireContext())
                adapter = languagesAdapter
            }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun createViewState(): ViewStateStorage<Any> = EmptyViewStateStorage()

    override fun onDestroyView() {
        // Runs before super while the view still exists, so requireView succeeds; clearing the
        // adapter lets the RecyclerView release languagesAdapter.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = null
        super.onDestroyView()
    }

    fun setOnLanguageSelected(onLanguageSelected: ((LanguageInfo?) -> Unit)?) {
        this.onLanguageSelected = onLanguageSelected
    }

}
