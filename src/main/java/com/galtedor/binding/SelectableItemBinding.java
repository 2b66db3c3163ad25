/*
 * Binds view_selectable_item, a ConstraintLayout holding a circle view, an action button, a
 * content layout, an icon, and title and subtitle texts. bind checks six ids in that order, each
 * nested inside the previous success, and throws naming the first one that is missing. inflate
 * creates the layout detached, adds it to a parent on request, and returns the binding for the
 * inflated root.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.SelectableIconView;

public final class SelectableItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ButtonWithShadowSupport actionButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final SelectableIconView iconView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * Private, so instances exist only after bind has found all six views.
     */
    private SelectableItemBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull View circle, @NonNull ButtonWithShadowSupport actionButton,
                                  @NonNull ConstraintLayout contentLayout,
                                  @NonNull SelectableIconView iconView,
                                  @NonNull AppCompatTextView titleText,
                                  @NonNull AppCompatTextView subtitleText,
                                  @NonNull ConstraintLayout footerLayout) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectableItemBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so control reaches the throw with it set to the view that
        // was not found. For example, it is R.id.selectableItemIconView when the circle, button
        // and content layout were found but the icon was not.
        int id;
        id = R.id.circle;
        // Kept as a plain View, so any view class with this id passes.
        View circle = rootView.findViewById(id);
        if (circle != null) {
            id = R.id.selectableItemActionButton;
            // A view with this id but another class throws ClassCastException here, instead of the
            // missing-view exception.
            ButtonWithShadowSupport actionButton = (ButtonWithShadowSupport) rootView.findViewById(id);
            if (actionButton != null) {
                id = R.id.selectableItemContentLayout;
                ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
                if (contentLayout != null) {
                    id = R.id.selectableItemIconView;
                    SelectableIconView iconView = (SelectableIconView) rootView.findViewById(id);
                    if (iconView != null) {
                        id = R.id.selectableItemTitleText;
                        AppCompatTextView titleText = (AppCompatTextView) rootView.findViewById(id);
                        if (titleText != null) {
                            id = R.id.selectableItemSubtitleText;
                            AppCompatTextView subtitleText = (AppCompatTextView) rootView.findViewById(id);
                            if (subtitleText != null) {
                                ConstraintLayout footerLayout = (ConstraintLayout) rootView;

                                // The root must be a ConstraintLayout, or this cast throws.
                                return new SelectableItemBinding((ConstraintLayout) rootView,
                                        circle, actionButton, contentLayout, iconView, titleText,
                                        subtitleText, footerLayout);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; the id becomes its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SelectableItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-generated layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectableItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_selectable_item, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
