/*
 * Inflates the search_list layout and binds its search input and its list, which is a
 * RecyclerViewEmptySupport. bind requires five views to exist, checked in the order header_layout,
 * liner, footer_layout, recycler_view_list, search_input, and throws for the first one missing.
 * Only the list and the search input become fields. The root must be a RelativeLayout, which
 * getRoot returns.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.recyclerview.RecyclerViewEmptySupport;

public final class SearchListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerViewEmptySupport list;

    @NonNull
    public final AppCompatEditText searchInput;

    /**
     * Called only from bind, after all five lookups have found their views.
     */
    private SearchListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout headerLayout,
            @NonNull View liner, @NonNull LinearLayout footerLayout,
            @NonNull RecyclerViewEmptySupport list, @NonNull AppCompatEditText searchInput) {
        this.rootView = rootView;
        this.list = list;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached; the caller adds getRoot to a container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that root is the inflated RelativeLayout. With attachToParent true,
        // the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.search_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.header_layout;
            LinearLayout headerLayout = (LinearLayout) rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.liner;
            // Fetched as a plain View, so any view type under liner passes; only its presence is
            // checked.
            View liner = rootView.findViewById(id);
            if (liner == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            LinearLayout footerLayout = (LinearLayout) rootView.findViewById(id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view_list;
            // The ID is recycler_view_list, and the cast requires the RecyclerViewEmptySupport
            // type at that ID.
            RecyclerViewEmptySupport list = (RecyclerViewEmptySupport) rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.search_input;
            AppCompatEditText searchInput = (AppCompatEditText) rootView.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }

            return new SearchListBinding((RelativeLayout) rootView, headerLayout, liner, footerLayout, list, searchInput);
        }
        // A missing footer_layout, for example, leaves id at R.id.footer_layout, and its name ends
        // up in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
