/*
 * Looks up the gift card view and the next button in an inflated create_gift_card_main tree and
 * keeps them, with the root, for the screen to use. Both inflate overloads inflate the layout
 * without attaching it, add it to the parent only on request, then pass the root to bind. bind
 * does every lookup and stops at the first absent view, throwing with that view's resource name.
 * The root also serves as the container field, so both refer to one ConstraintLayout.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.giftcard.GiftCardView;

/**
 * Binding for create_gift_card_main. The root is the ConstraintLayout container.
 */
public final class CreateGiftCardMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the same object as rootView: bind passes the cast root for both constructor
     * arguments, so the container needs no lookup of its own.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final GiftCardView giftCardView;

    @NonNull
    public final ButtonWithShadowSupport nextButton;

    private CreateGiftCardMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull GiftCardView giftCardView,
            @NonNull ButtonWithShadowSupport nextButton) {
        this.rootView = rootView;
        this.container = container;
        this.giftCardView = giftCardView;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateGiftCardMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateGiftCardMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the inflater uses parent only to build the root's layout params. The root is
        // attached below only when asked, so a null parent works unless attachToParent is true,
        // since addView is then called on it.
        View root = inflater.inflate(R.layout.create_gift_card_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateGiftCardMainBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.giftCardView;
            GiftCardView giftCardView = (GiftCardView) rootView.findViewById(id);
            if (giftCardView == null) {
                break missingId;
            }

            id = R.id.nextButton;
            ButtonWithShadowSupport nextButton = (ButtonWithShadowSupport) rootView.findViewById(id);
            if (nextButton == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout. This cast runs only after both lookups
            // succeed, so a root of another type throws ClassCastException, not the missing-view
            // error.
            return new CreateGiftCardMainBinding((ConstraintLayout) rootView,
                    (ConstraintLayout) rootView, giftCardView, nextButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
