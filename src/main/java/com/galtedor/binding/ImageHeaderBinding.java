/*
 * Binds the header_icon, header_title and header_subtitle views of the image_header layout, which
 * inflate adds straight into the given parent. Because the layout's views go into the parent, bind
 * runs on the parent itself, and getRoot returns that parent rather than a separate root view.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

import java.util.Objects;

public final class ImageHeaderBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private ImageHeaderBinding(@NonNull View rootView, @NonNull ImageView  icon,
            @NonNull TextView title, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.header_icon;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.header_title;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.header_subtitle;
            TextView subtitle = (TextView) rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            return new ImageHeaderBinding(rootView, icon, title, subtitle);
        }
        // Turns the ID of the first missing view into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ImageHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is required: the layout's views are added straight into it and then looked up
        // from it.
        Objects.requireNonNull(parent, "parent");
        // This two-argument inflate attaches to the parent, so the view it returns is the parent;
        // the result is dropped and bind searches parent.
        inflater.inflate(R.layout.image_header, parent);
        return ImageHeaderBinding.bind(parent);
    }
}
