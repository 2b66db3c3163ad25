/*
 * Marks the source screen's view, which adds nothing to BaseView.
 */
package com.galtedor.ui.screens.home.product.create.photos.source

import com.galtedor.ui.screens.base.BaseView

interface SourceView : BaseView
