/*
 * Inflates the toolbar_list layout and binds its collapsing toolbar, toolbar and list for typed
 * access. bind checks five IDs in the order app_bar_layout, text_view, list_recycler_view,
 * toolbar, collapsing_toolbar and throws for the first one absent. The app bar and the text_view
 * TextView must therefore exist, though they are not fields. The root must be a CoordinatorLayout,
 * which getRoot returns.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ToolbarListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Takes every view bind found, in lookup order; only the three public views and the root are
     * kept.
     */
    private ToolbarListBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull TextView appBarText,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
            @NonNull CollapsingToolbarLayout collapsingToolbar) {
        this.rootView = rootView;
        this.collapsingToolbar = collapsingToolbar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: no parent and no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes inflate return the CoordinatorLayout root that bind casts. If
        // attaching is asked for, it follows by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.toolbar_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.app_bar_layout;
            // The cast requires a Material AppBarLayout at this ID, not just any view group.
            AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.text_view;
            // Any TextView carrying text_view anywhere under the root is accepted, not only one
            // inside the app bar.
            TextView appBarText = (TextView) rootView.findViewById(id);
            if (appBarText == null) {
                break missingId;
            }

            // The list must carry list_recycler_view, so a layout that only has
            // content_recycler_view fails here.
            id = R.id.list_recycler_view;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            // Casts the root to CoordinatorLayout; the other arguments follow the constructor's
            // order.
            return new ToolbarListBinding((CoordinatorLayout) rootView, appBarLayout, appBarText, recyclerView, toolbar, collapsingToolbar);
        }
        // If, say, the toolbar is missing, id still holds R.id.toolbar and its name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
