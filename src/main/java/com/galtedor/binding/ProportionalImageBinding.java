/*
 * Binds fragment_image_preview, a ConstraintLayout holding a guideline, a ProportionalImageView
 * and a toolbar. bind checks the guideline and image ids in turn, then finds the toolbar view and
 * hands it to ToolbarBinding.bind. That nested binding is built before this one is constructed. A
 * missing id among the three ends in an exception naming it.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.proportional.ProportionalImageView;
import com.galtedor.R;

public final class ProportionalImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ProportionalImageBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull Guideline guideline,
                                     @NonNull ProportionalImageView imageView,
                                     @NonNull ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProportionalImageBinding bind(@NonNull View rootView) {
        // On failure this still holds the id whose lookup returned null. For example, it is
        // R.id.toolbar if the guideline and image were found but the toolbar was not.
        int id;
        id = R.id.imagePreviewGuideline;
        Guideline guideline = (Guideline) rootView.findViewById(id);
        if (guideline != null) {
            // The layout's image view must carry this id.
            id = R.id.image;
            ProportionalImageView imageView = (ProportionalImageView) rootView.findViewById(id);
            if (imageView != null) {
                id = R.id.toolbar;
                View toolbarLayout = rootView.findViewById(id);
                if (toolbarLayout != null) {
                    // The toolbar view found by id is bound on its own, so its children are
                    // searched from the toolbar rather than from this root.
                    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarLayout);
                    return new ProportionalImageBinding((ConstraintLayout) rootView, guideline,
                            imageView, toolbarBinding);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProportionalImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProportionalImageBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
        // A true attachToParent needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
