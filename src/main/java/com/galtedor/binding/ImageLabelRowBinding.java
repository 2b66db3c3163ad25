/*
 * Inflates the image_label_row layout and binds its icon and title views, exposing the TextView
 * found under R.id.title as label. inflate either leaves the row detached or adds it to a parent.
 * In both cases it passes the row itself to bind, which requires a RelativeLayout root.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

public final class ImageLabelRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    private ImageLabelRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
            @NonNull TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageLabelRowBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the row gets no layout params from a container until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageLabelRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the row rather than the parent, which bind needs.
        // Attaching is done by hand below and requires a non-null parent.
        View root = inflater.inflate(R.layout.image_label_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageLabelRowBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run icon first, then title. The first null leaves the block with id still set to
        // that view's ID.
        missingId: {
            id = R.id.icon;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView label = (TextView) rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a RelativeLayout.
            return new ImageLabelRowBinding((RelativeLayout) rootView, icon, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
