/*
 * Wraps item_progressive_discounts_banner, whose root is itself the
 * ProgressiveDiscountsBannerView. bind therefore does no lookups, and both the root and bannerView
 * refer to the same object. inflate creates the view detached, adds it to the parent on request
 * and passes it to bind.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.progressivediscountsbanner.ProgressiveDiscountsBannerView;

public final class ProgressiveDiscountsBannerBinding implements ViewBinding {
    @NonNull
    private final ProgressiveDiscountsBannerView rootView;

    @NonNull
    public final ProgressiveDiscountsBannerView bannerView;

    private ProgressiveDiscountsBannerBinding(@NonNull ProgressiveDiscountsBannerView rootView,
                                              @NonNull ProgressiveDiscountsBannerView bannerView) {
        this.rootView = rootView;
        this.bannerView = bannerView;
    }

    @Override
    @NonNull
    public ProgressiveDiscountsBannerView getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressiveDiscountsBannerBinding bind(@NonNull View rootView) {
        // Rejects null with the message "rootView", because a cast alone would let null through.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class makes this cast throw ClassCastException.
        ProgressiveDiscountsBannerView bannerView = (ProgressiveDiscountsBannerView) rootView;

        return new ProgressiveDiscountsBannerBinding((ProgressiveDiscountsBannerView) rootView,
                bannerView);
    }

    @NonNull
    public static ProgressiveDiscountsBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_progressive_discounts_banner, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
