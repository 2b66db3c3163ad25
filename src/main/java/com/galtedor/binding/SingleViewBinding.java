/*
 * Wraps item_single_view with no lookups. The inflated root serves as both getRoot and
 * contentView, and bind accepts a root of any View type.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SingleViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View contentView;

    private SingleViewBinding(@NonNull View rootView, @NonNull View contentView) {
        this.rootView = rootView;
        this.contentView = contentView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleViewBinding bind(@NonNull View rootView) {
        // Rejects null with the message "rootView"; nothing else about the root is checked.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        View contentView = rootView;

        return new SingleViewBinding(rootView, contentView);
    }

    @NonNull
    public static SingleViewBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so bind always receives the layout root. It is then added to the
        // parent only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_single_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
