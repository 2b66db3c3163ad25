/*
 * Declares a layout query that takes a layout type and optional album and cover ids and returns
 * observable layout lists.
 */
package com.galtedor.domain.interactor.layout

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutTypes

interface GetLayouts : ObservableInteractor<List<Layout>, GetLayouts.GetLayoutsParams> {
    class GetLayoutsParams(val type: LayoutTypes, val albumId: Long?, val coverId: Long?)
}
