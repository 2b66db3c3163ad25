/*
 * Binds the views of the gift_card merge layout once they are added to a host view: the amount and
 * message text views and the included details block. inflate adds the merged children straight
 * into the given parent and then binds that parent. bind resolves amount, then details, then
 * message. The details include gets its own GiftCardDetailsBinding, so a missing view inside it
 * fails in that nested bind before message is checked.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

import java.util.Objects;

/**
 * Binding for gift_card, a <merge> inflated into GiftCardView: amount, message and the details
 * include.
 */
public final class GiftCardBinding implements ViewBinding {
    /**
     * Whatever view was passed to bind; with inflate, that is the parent itself. It is never cast,
     * because a merge layout has no root of its own.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView amount;

    @NonNull
    public final GiftCardDetailsBinding details;

    @NonNull
    public final TextView message;

    private GiftCardBinding(@NonNull View rootView, @NonNull TextView amount,
            @NonNull GiftCardDetailsBinding details, @NonNull TextView message) {
        this.rootView = rootView;
        this.amount = amount;
        this.details = details;
        this.message = message;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GiftCardBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The layout is a <merge>: its views are added to parent, and parent is bound.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the merged views to parent because parent is not null.
        // A merge layout requires a non-null root it can attach to.
        inflater.inflate(R.layout.gift_card, parent);
        return bind(parent);
    }

    @NonNull
    public static GiftCardBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.amount;
            TextView amount = (TextView) rootView.findViewById(id);
            if (amount == null) {
                break missingId;
            }

            id = R.id.details;
            // The include is fetched as a plain View. GiftCardDetailsBinding.bind then casts it to
            // ConstraintLayout and looks up its four text views.
            View details = rootView.findViewById(id);
            if (details == null) {
                break missingId;
            }
            // Example: if the details block lacks senderCaption, the nested bind throws naming
            // senderCaption, and this method never checks message.
            GiftCardDetailsBinding binding_details = GiftCardDetailsBinding.bind(details);

            id = R.id.message;
            TextView message = (TextView) rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            // Unlike the other bindings, rootView is stored as given, so any View subclass holding
            // these ids works.
            return new GiftCardBinding(rootView, amount, binding_details, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
