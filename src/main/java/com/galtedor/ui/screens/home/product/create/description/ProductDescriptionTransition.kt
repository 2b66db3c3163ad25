/*
 * Defines the animated change for shared views entering the description screen. Every child
 * transition plays together. Most child transitions pick their views by transition-name strings
 * read from resources through App.instance, so the application instance must exist when this set
 * is built. Bounds, title text size, title and logo transforms, product image and logo transforms,
 * a timed transition and image-matrix changes all run at once.
 */
package com.galtedor.ui.screens.home.product.create.description

import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

import com.galtedor.App
import com.galtedor.R
import com.galtedor.ui.utils.animations.ChangeTextSizeTransition
import com.galtedor.ui.utils.animations.TimedTransition
import com.galtedor.ui.utils.animations.setInterpolatorType

internal class ProductDescriptionTransition : TransitionSet() {

    init {
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds())
            .addTransition(ChangeTextSizeTransition().apply {
                // A String target matches views by their transition name, not by their id.
                addTarget(App.instance.getString(R.string.transition_galtedor_title_home))
                // This 250 ms duration applies only to the text-size change. The other children
                // keep their own durations.
                duration = 250L
                setInterpolatorType(3)
            })
            .addTransition(ChangeTransform().apply {
                // With this off, ChangeTransform does not draw views that change parent in an
                // overlay during the animation.
                reparentWithOverlay = false
                addTarget(App.instance.getString(R.string.transition_galtedor_title_home))
                addTarget(App.instance.getString(R.string.transition_galtedor_logo))
            })
            .addTransition(ChangeTransform().apply {
                addTarget(App.instance.getString(R.string.transition_product_image))
                addTarget(App.instance.getString(R.string.transition_product_logo))
            })
            .addTransition(TimedTransition())
            .addTransition(ChangeImageTransform())
    }
}
