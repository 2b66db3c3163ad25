package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

/**
 * Binding for item_cart_empty_banner: a row holding only a spacer view whose height the cart sets
 * to make room for the upload banner above the list.
 */
public final class ItemCartEmptyBannerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View cartEmptyBannerView;

    private ItemCartEmptyBannerBinding(@NonNull FrameLayout rootView,
            @NonNull View cartEmptyBannerView) {
        this.rootView = rootView;
        this.cartEmptyBannerView = cartEmptyBannerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCartEmptyBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCartEmptyBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_cart_empty_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCartEmptyBannerBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.cartEmptyBannerView;
            View cartEmptyBannerView = (View) rootView.findViewById(id);
            if (cartEmptyBannerView == null) {
                break missingId;
            }

            return new ItemCartEmptyBannerBinding((FrameLayout) rootView, cartEmptyBannerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
