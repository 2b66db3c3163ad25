/*
 * Callbacks the About presenter uses to show texts and open links.
 */
package com.galtedor.ui.screens.home.about

import com.galtedor.ui.screens.base.BaseView

interface AboutView : BaseView {

    fun showVersion(version: String)

    fun showCopyright(copy: String)

    fun openUrl(url: String)

}
