/*
 * Builds an alert dialog whose bold title and tappable rows come from the navigation arguments. It
 * stores the tapped row's code in a ResultViewModel scoped to the imageCarouselFragment navigation
 * graph, so any fragment scoped to that graph sees the same instance.
 */
package com.galtedor.ui.screens.dialog.actionlist

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.galtedor.R
import com.galtedor.ui.screens.base.ResultViewModel
import com.galtedor.ui.screens.dialog.AnalyticsDialogFragment

class ActionListDialog : AnalyticsDialogFragment() {

    private val args: ActionListDialogArgs by navArgs()
    private lateinit var viewModel: ResultViewModel<Int>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(requireActivity())
        alertDialogBuilder.setCancelable(false)

        val title = SpannableString(args.title)
        title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 0)

        alertDialogBuilder.setTitle(title)

        // requireNotNull throws IllegalArgumentException when the dialog is shown without a parent
        // fragment.
        viewModel = requireNotNull(parentFragment).navGraphViewModels<ResultViewModel<Int>>(R.id.imageCarouselFragment).value
        val items = args.items
        alertDialogBuilder.setItems(
            items.map { it.label }.toTypedArray()
        ) { _, i ->
            if (items.size - 1 >= i) {
                // A row index is used only when it lies inside items; with three items, index 2
                // passes because 3 - 1 >= 2.
                viewModel.result = items[i].code
            }
        }
        return alertDialogBuilder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
