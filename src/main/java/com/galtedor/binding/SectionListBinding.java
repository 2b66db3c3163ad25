/*
 * Inflates the section_list layout and binds its heading, list, footer and container views,
 * keeping all four as fields. inflate leaves the section detached or adds it to a parent, then
 * calls bind. bind checks the IDs in the order heading, list, footer, container and throws for the
 * first one that is absent. The LinearLayout root is returned by getRoot.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

public final class SectionListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final AppCompatTextView footer;

    @NonNull
    public final AppCompatTextView heading;

    @NonNull
    public final RecyclerView list;

    /**
     * Reached only from bind, once all four views are found.
     */
    private SectionListBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView heading,
            @NonNull RecyclerView list, @NonNull AppCompatTextView footer,
            @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
        this.footer = footer;
        this.heading = heading;
        this.list = list;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the section has no layout params until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the returned view the section's LinearLayout root. The addView below
        // does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.section_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.heading;
            AppCompatTextView heading = (AppCompatTextView) rootView.findViewById(id);
            if (heading == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = (RecyclerView) rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.footer;
            AppCompatTextView footer = (AppCompatTextView) rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.container;
            // findViewById also checks rootView itself, so this is whichever LinearLayout carries
            // R.id.container, including the root if the root has that ID.
            LinearLayout container = (LinearLayout) rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // The cast throws ClassCastException if section_list's root is not a LinearLayout.
            return new SectionListBinding((LinearLayout) rootView, heading, list, footer, container);
        }
        // Resolves the last assigned id, the view that was missing, to its name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
