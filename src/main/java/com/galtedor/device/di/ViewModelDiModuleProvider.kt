/*
 * Builds a Koin module that registers three view-model factories, so each injection creates its
 * instance through these lambdas; the module must be loaded into Koin before any of them is
 * requested.
 */
package com.galtedor.device.di

import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.ui.screens.home.editor.SelectedProductViewModel
import com.galtedor.ui.screens.home.product.create.selection.PhotosSelectionViewModel
import com.galtedor.ui.screens.home.review.album.AlbumReviewViewState
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object ViewModelDiModuleProvider {
    /**
     * Returns the object itself.
     */
    val instance: ViewModelDiModuleProvider get() = this

    val module = module {
        viewModel {
            AlbumReviewViewState()
        }

        viewModel {
            PhotosSelectionViewModel()
        }

        viewModel {
            SelectedProductViewModel<SinglePrint>()
        }
    }
}
