/*
 * Binds the two-option bottom action layout. After inflation, bind finds the action button, header
 * container, icon and both option texts by id and keeps them as typed final fields. The root is
 * stored twice: as the private rootView that getRoot returns, and as the public rootContainer.
 * Both are the very view passed to bind. Lookups run in a fixed order; the first null stops the
 * work and throws with that view's resource name, and with all five present the constructor runs
 * once.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.SelectableIconView;

/**
 * Binding for view_product_two_options_bottom_action. The root is the ConstraintLayout
 * rootContainer; subclasses of TwoOptionBottomActionView also look up option0TextView and
 * option1TextView by id.
 */
public final class ViewProductTwoOptionsBottomActionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the root itself rather than from a lookup, so it can never be missing and is the
     * same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final ButtonWithShadowSupport actionButton;

    @NonNull
    public final ConstraintLayout headerContainerView;

    @NonNull
    public final SelectableIconView iconView;

    @NonNull
    public final AppCompatTextView option0TextView;

    @NonNull
    public final AppCompatTextView option1TextView;

    /**
     * Private; bind is the only caller and passes only views whose lookups succeeded.
     */
    private ViewProductTwoOptionsBottomActionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout rootContainer, @NonNull ButtonWithShadowSupport actionButton,
            @NonNull ConstraintLayout headerContainerView, @NonNull SelectableIconView iconView,
            @NonNull AppCompatTextView option0TextView,
            @NonNull AppCompatTextView option1TextView) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
        this.actionButton = actionButton;
        this.headerContainerView = headerContainerView;
        this.iconView = iconView;
        this.option0TextView = option0TextView;
        this.option1TextView = option1TextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewProductTwoOptionsBottomActionBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no LayoutParams from one and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewProductTwoOptionsBottomActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, and the parent only shapes the root's
        // LayoutParams. The explicit addView below then needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.view_product_two_options_bottom_action, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewProductTwoOptionsBottomActionBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        // Any break leaves the labeled block early, skips the constructor and lands on the throw
        // after it.
        missingId: {
            id = R.id.actionButton;
            ButtonWithShadowSupport actionButton = (ButtonWithShadowSupport) rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.headerContainerView;
            ConstraintLayout headerContainerView = (ConstraintLayout) rootView.findViewById(id);
            if (headerContainerView == null) {
                break missingId;
            }

            id = R.id.iconView;
            SelectableIconView iconView = (SelectableIconView) rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.option0TextView;
            AppCompatTextView option0TextView = (AppCompatTextView) rootView.findViewById(id);
            if (option0TextView == null) {
                break missingId;
            }

            id = R.id.option1TextView;
            AppCompatTextView option1TextView = (AppCompatTextView) rootView.findViewById(id);
            if (option1TextView == null) {
                break missingId;
            }

            // Both casts are of the same root, so a root of another type throws ClassCastException
            // even after every child was found.
            return new ViewProductTwoOptionsBottomActionBinding((ConstraintLayout) rootView,
                    (ConstraintLayout) rootView, actionButton, headerContainerView, iconView,
                    option0TextView, option1TextView);
        }
        // The message carries the id's package:type/entry name, not its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
