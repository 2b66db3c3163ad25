/*
 * View contract for the terms screen: display the page at a URL.
 */
package com.galtedor.ui.screens.home.termsandconditions

import com.galtedor.ui.screens.base.BaseView

interface TermsAndConditionsView : BaseView {

    fun loadFile(fileName: String)

}
