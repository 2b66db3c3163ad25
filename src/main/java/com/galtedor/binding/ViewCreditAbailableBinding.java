/*
 * Connects the credit-available layout to its three views. inflate merges the layout into the
 * caller's parent and then binds that parent, so the binding owns no view of its own and getRoot
 * returns parent. bind checks the label, the remove button and the use button in that order and
 * throws a NullPointerException naming the first one missing.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

import java.util.Objects;

/**
 * Binding for view_credit_abailable, a <merge> inflated into CreditAvailableView: the credit
 * label and the use and remove buttons.
 */
public final class ViewCreditAbailableBinding implements ViewBinding {
    /**
     * Whatever bind received; after inflate this is the caller's parent, which may hold other
     * children besides these three.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView labelTextView;

    @NonNull
    public final AppCompatButton removeButton;

    @NonNull
    public final AppCompatButton useButton;

    private ViewCreditAbailableBinding(@NonNull View rootView, @NonNull TextView labelTextView,
            @NonNull AppCompatButton removeButton, @NonNull AppCompatButton useButton) {
        this.rootView = rootView;
        this.labelTextView = labelTextView;
        this.removeButton = removeButton;
        this.useButton = useButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCreditAbailableBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The layout is a <merge>: its views are added to parent, and parent is bound.
        Objects.requireNonNull(parent, "parent");
        // The two-argument form attaches to parent, as a <merge> root demands; a null parent is
        // stopped just above.
        inflater.inflate(R.layout.view_credit_abailable, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewCreditAbailableBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.labelTextView;
            TextView labelTextView = (TextView) rootView.findViewById(id);
            if (labelTextView == null) {
                break missingId;
            }

            id = R.id.removeButton;
            // A view under this id that is not an AppCompatButton fails this cast with
            // ClassCastException instead of the missing-view error.
            AppCompatButton removeButton = (AppCompatButton) rootView.findViewById(id);
            if (removeButton == null) {
                break missingId;
            }

            id = R.id.useButton;
            AppCompatButton useButton = (AppCompatButton) rootView.findViewById(id);
            if (useButton == null) {
                break missingId;
            }

            return new ViewCreditAbailableBinding(rootView, labelTextView, removeButton, useButton);
        }
        // id here is the first id whose lookup returned null, e.g. useButton when only the label
        // and the remove button were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
