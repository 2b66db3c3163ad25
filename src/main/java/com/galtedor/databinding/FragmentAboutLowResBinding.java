/*
 * Wraps the root LinearLayout of fragment_about_low_res without looking up any child. bind
 * therefore has no missing-id case, and the binding only gives access to the root.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

/**
 * Binding for fragment_about_low_res; the screen reads none of its views.
 */
public final class FragmentAboutLowResBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private FragmentAboutLowResBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAboutLowResBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAboutLowResBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_about_low_res, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAboutLowResBinding bind(@NonNull View rootView) {
        // A cast of null would succeed and store null. This check keeps getRoot from ever
        // returning null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Apart from a null root, the only way bind can fail is a ClassCastException when the root
        // is not a LinearLayout.
        return new FragmentAboutLowResBinding((LinearLayout) rootView);
    }
}
