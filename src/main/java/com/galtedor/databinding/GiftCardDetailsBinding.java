/*
 * Finds the receiver and sender text views and their captions under the ConstraintLayout root of
 * gift_card_details. GiftCardBinding reaches this through bind on its included view. The inflate
 * overload is for creating the block on its own, and also ends in bind. bind checks receiver,
 * receiverCaption, sender and senderCaption in that order and throws with the first absent view's
 * name.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

/**
 * Binding for gift_card_details, included by gift_card: the sender and receiver with their
 * captions.
 */
public final class GiftCardDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView receiver;

    @NonNull
    public final TextView receiverCaption;

    @NonNull
    public final TextView sender;

    @NonNull
    public final TextView senderCaption;

    private GiftCardDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView receiver,
            @NonNull TextView receiverCaption, @NonNull TextView sender,
            @NonNull TextView senderCaption) {
        this.rootView = rootView;
        this.receiver = receiver;
        this.receiverCaption = receiverCaption;
        this.sender = sender;
        this.senderCaption = senderCaption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * There is no single-argument overload. Callers pass a parent, which may be null if
     * attachToParent is false.
     */
    @NonNull
    public static GiftCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the layout params come from parent. With attachToParent true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.gift_card_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GiftCardDetailsBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.receiver;
            // Searches the whole subtree of rootView. Called through GiftCardBinding, rootView is
            // the included details view, not the whole card.
            TextView receiver = (TextView) rootView.findViewById(id);
            if (receiver == null) {
                break missingId;
            }

            id = R.id.receiverCaption;
            TextView receiverCaption = (TextView) rootView.findViewById(id);
            if (receiverCaption == null) {
                break missingId;
            }

            id = R.id.sender;
            TextView sender = (TextView) rootView.findViewById(id);
            if (sender == null) {
                break missingId;
            }

            id = R.id.senderCaption;
            TextView senderCaption = (TextView) rootView.findViewById(id);
            if (senderCaption == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. Through GiftCardBinding, that is the include's
            // root view, which is cast here.
            return new GiftCardDetailsBinding((ConstraintLayout) rootView, receiver,
                    receiverCaption, sender, senderCaption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
