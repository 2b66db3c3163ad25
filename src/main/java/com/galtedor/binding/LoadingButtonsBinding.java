/*
 * Binds the view_loading_header layout, a ConstraintLayout, to its back button, close button and
 * loading view. bind looks up five ids in a fixed order: the two buttons, a guideline, the loading
 * view and a text view. It returns a binding only when all five are found, and otherwise throws
 * naming the first missing one. inflate always inflates detached and attaches afterwards on
 * request, so bind receives the layout root.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.LoadingView;

public final class LoadingButtonsBinding implements ViewBinding {
    /**
     * Holds the root under the name rootLayout; getRoot returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final LoadingView loadingView;

    /**
     * Private, so every instance comes from bind after its five checks have passed.
     */
    private LoadingButtonsBinding(@NonNull ConstraintLayout rootLayout,
                                  @NonNull AppCompatImageButton backButton,
                                  @NonNull AppCompatImageButton closeButton, @NonNull Guideline guideline,
                                  @NonNull LoadingView loadingView, @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LoadingButtonsBinding bind(@NonNull View rootView) {
        // Set before each lookup, so on failure it still holds the id that returned null. For
        // example, if both buttons are found but the guideline is not, the message names
        // R.id.loadingHeaderGuideline.
        int id;
        id = R.id.backButton;
        AppCompatImageButton backButton = (AppCompatImageButton) rootView.findViewById(id);
        if (backButton != null) {
            id = R.id.loadingHeaderCloseButton;
            AppCompatImageButton closeButton = (AppCompatImageButton) rootView.findViewById(id);
            if (closeButton != null) {
                id = R.id.loadingHeaderGuideline;
                Guideline guideline = (Guideline) rootView.findViewById(id);
                if (guideline != null) {
                    id = R.id.loadingView;
                    LoadingView loadingView = (LoadingView) rootView.findViewById(id);
                    if (loadingView != null) {
                        id = R.id.textView;
                        TextView textView = (TextView) rootView.findViewById(id);
                        if (textView != null) {
                            // Casting the root to ConstraintLayout throws ClassCastException if
                            // the layout root has another type.
                            return new LoadingButtonsBinding((ConstraintLayout) rootView, backButton,
                                    closeButton, guideline, loadingView, textView);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LoadingButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent-generated layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingButtonsBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_loading_header, parent, false);
        // Needs a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
