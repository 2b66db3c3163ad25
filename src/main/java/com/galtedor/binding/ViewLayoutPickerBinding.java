/*
 * Holds typed references to the layout picker's root and four child views, so callers skip
 * repeated id lookups. Either inflate overload inflates the layout and hands its root to bind.
 * bind looks the children up in a fixed order and builds the binding only when every one is found;
 * otherwise it throws, naming the first id that came back null.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

/**
 * Binding for view_layout_picker: the layouts list and the single/double page tabs.
 */
public final class ViewLayoutPickerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView doublePageButton;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ImageView singlePageButton;

    @NonNull
    public final LinearLayout tabsContainerLinear;

    /**
     * Private, so instances come only from bind, after all four lookups have succeeded.
     */
    private ViewLayoutPickerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView doublePageButton, @NonNull RecyclerView list,
            @NonNull ImageView singlePageButton, @NonNull LinearLayout tabsContainerLinear) {
        this.rootView = rootView;
        this.doublePageButton = doublePageButton;
        this.list = list;
        this.singlePageButton = singlePageButton;
        this.tabsContainerLinear = tabsContainerLinear;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLayoutPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no LayoutParams from a parent, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLayoutPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching LayoutParams. attachToRoot
        // stays false and the add happens below, so attachToParent true with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.view_layout_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLayoutPickerBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        // The labeled block works as a forward jump: any break skips the constructor and falls
        // through to the error below.
        missingId: {
            id = R.id.doublePageButton;
            ImageView doublePageButton = (ImageView) rootView.findViewById(id);
            if (doublePageButton == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = (RecyclerView) rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.singlePageButton;
            ImageView singlePageButton = (ImageView) rootView.findViewById(id);
            if (singlePageButton == null) {
                break missingId;
            }

            id = R.id.tabsContainerLinear;
            LinearLayout tabsContainerLinear = (LinearLayout) rootView.findViewById(id);
            if (tabsContainerLinear == null) {
                break missingId;
            }

            // The root itself is cast, so a layout whose root is not a ConstraintLayout throws
            // ClassCastException here even when all four children are present.
            return new ViewLayoutPickerBinding((ConstraintLayout) rootView, doublePageButton, list,
                    singlePageButton, tabsContainerLinear);
        }
        // getResourceName gives the package:type/entry form of the id, which becomes the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
