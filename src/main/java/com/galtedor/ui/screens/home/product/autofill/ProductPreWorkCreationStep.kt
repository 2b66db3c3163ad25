/*
 * Steps shown while a product is prepared, each with title and description string resources and an
 * optional Lottie animation folder. The init block derives the image folder and data.json paths
 * from the root path. Steps without a root still get paths, with the text "null" in them, and
 * report no animation.
 */
package com.galtedor.ui.screens.home.product.autofill

import com.galtedor.R

enum class ProductPreWorkCreationStep(
    rootPath: String?,
    val titleStringRes: Int,
    val descriptionStringRes: Int
) {
    AUTOFILL(null, R.string.product_prework_autofill, R.string.product_prework_description),
    AUTOFILL_USE_MORE_PHOTOS(null, 0, 0),
    IMPORTING_PHOTOS("01_importing_photos", R.string.importing_photos_title, R.string.importing_photos_subtitle),
    ANALYZING_IMAGES("02_analyzing_images", R.string.analyzing_images_title, R.string.analyzing_images_subtitle),
    SELECTING_LAYOUTS("03_selecting_layouts", R.string.selecting_layouts_title, R.string.selecting_layouts_subtitle),
    CROPPING_PHOTOS("04_cropping_photos", R.string.cropping_photos_title, R.string.cropping_photos_subtitle);

    private val lottieAnimationRootPath: String?
    val lottieAnimationImageFolderPath: String
    val lottieAnimationPath: String
    val hasLottieAnimation: Boolean

    init {
        var rootPathValue = rootPath
        // Below Oreo every animated step falls back to the first step's animation folder, while
        // steps with no root stay without one.
        if (rootPathValue != null && isBelowOreo) {
            rootPathValue = "01_importing_photos"
        }

        lottieAnimationRootPath = rootPathValue

        hasLottieAnimation = rootPathValue != null
        lottieAnimationImageFolderPath = "lottie_animations/product_creation_prework/$rootPathValue/images"
        lottieAnimationPath = "lottie_animations/product_creation_prework/$rootPathValue/data.json"
    }
}
