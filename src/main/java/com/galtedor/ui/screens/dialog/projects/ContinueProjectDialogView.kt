/*
 * Defines what the presenter can set on the dialog: the label for the number of projects in
 * progress, and the loaded product with its page count.
 */
package com.galtedor.ui.screens.dialog.projects

import com.galtedor.domain.model.BaseProduct
import com.galtedor.ui.screens.base.BaseView

internal interface ContinueProjectDialogView : BaseView {

    fun setProjectsInProgressCount(numberOfProjectsInProgress: Int)

    fun setupProduct(baseProduct: BaseProduct, pageCount: Int)
}
