/*
 * Connects the item_payment layout to typed references for its root ConstraintLayout and five
 * child views. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * child by id and creates the binding only when all five are found; otherwise it throws an
 * exception naming the first id that is missing.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

/**
 * Binding for item_payment, one payment method row: icon and name, and the cash-on-delivery
 * price, handling fee and VAT lines.
 */
public final class ItemPaymentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView codPrice;

    @NonNull
    public final TextView handlingFee;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView vatInformation;

    /**
     * Private, so the only way to get an instance is through bind, which calls this only after
     * every view reference has been found non-null.
     */
    private ItemPaymentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView codPrice,
            @NonNull TextView handlingFee, @NonNull ImageView icon, @NonNull TextView text1,
            @NonNull TextView vatInformation) {
        this.rootView = rootView;
        this.codPrice = codPrice;
        this.handlingFee = handlingFee;
        this.icon = icon;
        this.text1 = text1;
        this.vatInformation = vatInformation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has nothing to build LayoutParams from, so layout attributes
        // on the root element are not applied until the caller adds the view somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets matching LayoutParams. Attaching is done
        // separately so that root stays the inflated view, not the parent that inflate returns
        // when it attaches.
        View root = inflater.inflate(R.layout.item_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPaymentBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below; a successful run
        // never reaches the end of the block because its last statement returns.
        missingId: {
            id = R.id.codPrice;
            TextView codPrice = (TextView) rootView.findViewById(id);
            if (codPrice == null) {
                break missingId;
            }

            id = R.id.handlingFee;
            TextView handlingFee = (TextView) rootView.findViewById(id);
            if (handlingFee == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = (TextView) rootView.findViewById(id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.vatInformation;
            TextView vatInformation = (TextView) rootView.findViewById(id);
            if (vatInformation == null) {
                break missingId;
            }

            // The root is cast without a check, so binding a view whose root is not a
            // ConstraintLayout throws ClassCastException after all the lookups have succeeded.
            return new ItemPaymentBinding((ConstraintLayout) rootView, codPrice, handlingFee, icon,
                    text1, vatInformation);
        }
        // getResourceName returns the full name in package:type/entry form, so the message
        // identifies the view even when ids come from several packages.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
