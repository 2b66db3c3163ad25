/*
 * Holds the views of the projects screen layout. inflate always inflates detached, adds the result
 * to parent only when asked, then binds it. bind finds the app bar include, wraps it in its own
 * AppBarBinding, finds the list, and casts the root to LinearLayout. A missing view ends in a
 * NullPointerException naming it.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

/**
 * Binding for fragment_projects: the app bar include and the projects list.
 */
public final class FragmentProjectsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarBinding appBar;

    @NonNull
    public final RecyclerView projectsRecyclerView;

    private FragmentProjectsBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
            @NonNull RecyclerView projectsRecyclerView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.projectsRecyclerView = projectsRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProjectsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, inflate has no container to build layout params from, so the root's
        // layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProjectsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root, which is what bind needs; with
        // true it would return parent.
        View root = inflater.inflate(R.layout.fragment_projects, parent, false);
        if (attachToParent) {
            // parent must be non-null on this path, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProjectsBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.appBar;
            View appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }
            // Anything AppBarBinding.bind throws propagates from here, before the list is looked
            // up.
            AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

            id = R.id.projectsRecyclerView;
            RecyclerView projectsRecyclerView = (RecyclerView) rootView.findViewById(id);
            if (projectsRecyclerView == null) {
                break missingId;
            }

            return new FragmentProjectsBinding((LinearLayout) rootView, binding_appBar,
                    projectsRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
