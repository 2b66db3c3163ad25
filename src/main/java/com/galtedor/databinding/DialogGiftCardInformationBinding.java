/*
 * Binds dialog_gift_card_information by finding its close button under a LinearLayout root.
 * inflate builds the tree and passes it to bind. bind fails with the button's resource name if the
 * button is absent.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

/**
 * Binding for dialog_gift_card_information: the information text with its close button.
 */
public final class DialogGiftCardInformationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child held here. The binding has no field for any other view in the layout, so
     * those views are reachable only through getRoot().
     */
    @NonNull
    public final ImageView closeButton;

    private DialogGiftCardInformationBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGiftCardInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGiftCardInformationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. It is attached only if attachToParent is true, which then requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_gift_card_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGiftCardInformationBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.closeButton;
            // Since this is the only lookup, a missing-view error from bind can only name
            // closeButton.
            ImageView closeButton = (ImageView) rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after the button
            // was found.
            return new DialogGiftCardInformationBinding((LinearLayout) rootView, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
