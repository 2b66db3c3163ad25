/*
 * Binds the amount_label layout, whose root view is its only TextView, so the same view is both
 * root and amountLabel. An instance comes only from inflate or bind, because the constructor is
 * private.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

/**
 * Binding for amount_label, a single TextView that is the root itself.
 */
public final class AmountLabelBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView amountLabel;

    private AmountLabelBinding(@NonNull TextView rootView, @NonNull TextView amountLabel) {
        this.rootView = rootView;
        this.amountLabel = amountLabel;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AmountLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AmountLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view afterwards, so bind always receives the
        // inflated root itself. If attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.amount_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AmountLabelBinding bind(@NonNull View rootView) {
        // The NonNull annotation is not enforced at run time, so this check throws for a null
        // root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView fails here with ClassCastException.
        return new AmountLabelBinding((TextView) rootView, (TextView) rootView);
    }
}
