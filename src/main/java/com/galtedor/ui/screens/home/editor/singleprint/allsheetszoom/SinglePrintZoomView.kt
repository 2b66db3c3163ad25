/*
 * Lists what the single-print zoom screen can be told to show: loading, a print, size choices, a
 * price, a page id, a quantity and a delete warning for a position, plus getComponent to look up a
 * component by its class.
 */
package com.galtedor.ui.screens.home.editor.singleprint.allsheetszoom

import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.ui.screens.base.BaseView
import java.math.BigDecimal

interface SinglePrintZoomView : BaseView {
    fun <T : Any> getComponent(param: Class<T>): T?
    fun showLoading(show: Boolean)
    fun showPrint(print: SinglePrint, animValuesChange: Boolean)
    fun showSizeInfos(sizeInfos: List<SinglePrintSizeInfo>)
    fun showPrice(value: BigDecimal, code: String, isBase: Boolean)
    fun showPageId(id: Long)
    fun showDeletePhotoWarningAlert(position: Int)
    fun showQuantity(cost: Int)
}
