/*
 * Binds the views of merge_image_text_row, which is inflated straight into a caller's parent
 * rather than under a root of its own. inflate adds the layout's views to that parent and then
 * runs bind on the parent. The parent therefore becomes the binding's root, and the lookups search
 * its whole subtree, including any children it already had. bind throws naming the first of the
 * four ids that is absent.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MergeImageTextRowBinding implements ViewBinding {
    /**
     * Typed as View because the root is whatever container was passed in, not a view from this
     * layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView endIcon;

    private MergeImageTextRowBinding(@NonNull View rootView, @NonNull ImageView iconImage,
                                 @NonNull TextView titleText, @NonNull LinearLayout contentLayout,
                                 @NonNull ImageView endIcon) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.endIcon = endIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MergeImageTextRowBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so after a failed check it still names the view that
        // was not found.
        int id;
        id = R.id.iconImage;
        ImageView iconImage = (ImageView) rootView.findViewById(id);
        if (iconImage != null) {
            id = R.id.imageTextRowTitleText;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText != null) {
                id = R.id.imageTextRowContentLayout;
                LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
                if (contentLayout != null) {
                    id = R.id.endIcon;
                    ImageView endIcon = (ImageView) rootView.findViewById(id);
                    if (endIcon != null) {
                        // No cast is applied to the root here, so any View works as the root.
                        return new MergeImageTextRowBinding(rootView, iconImage, titleText,
                                contentLayout, endIcon);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MergeImageTextRowBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        // Fails fast with the message "parent" before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null root, so the views become children of
        // parent. The returned view is the parent itself, which is why it is not kept.
        inflater.inflate(R.layout.merge_image_text_row, parent);
        return bind(parent);
    }
}
