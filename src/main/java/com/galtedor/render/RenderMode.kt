package com.galtedor.render

/**
 * Flags that control which parts of a page are drawn when it is rendered.
 */
data class RenderMode(
    val isGeneratedPreviewRenderMode: Boolean,
    val includeBackground: Boolean,
    val includePlaceholders: Boolean,
    val includeLowResolutionMark: Boolean,
    val useRenderedBackground: Boolean = false
) {

    companion object {

        /**
         * Final-output defaults: draws background, placeholders and low-resolution mark, not a
         * generated preview.
         */
        val default = RenderMode(
            isGeneratedPreviewRenderMode = false,

            includeBackground = true,
            includePlaceholders = true,
            includeLowResolutionMark = true,
            useRenderedBackground = false
        )

    }

}
