/*
 * Binds dialog_redeem_gift_card, whose FrameLayout root holds one InformationDialogModalView under
 * the dialogContent id. inflate creates the tree, optionally attaches it, and always goes through
 * bind. bind resolves that single child or throws with its resource name.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.screens.dialog.InformationDialogModalView;

/**
 * Binding for dialog_redeem_gift_card: the modal content view of the dialog.
 */
public final class DialogRedeemGiftCardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only child held here. The binding stores the view reference as found and configures
     * nothing on it.
     */
    @NonNull
    public final InformationDialogModalView dialogContent;

    private DialogRedeemGiftCardBinding(@NonNull FrameLayout rootView,
            @NonNull InformationDialogModalView dialogContent) {
        this.rootView = rootView;
        this.dialogContent = dialogContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRedeemGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRedeemGiftCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. Attaching happens in the next step and needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_redeem_gift_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRedeemGiftCardBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.dialogContent;
            // Found at any depth under rootView. A view with this id but of another type throws
            // ClassCastException on the cast.
            InformationDialogModalView dialogContent = (InformationDialogModalView) rootView.findViewById(id);
            if (dialogContent == null) {
                break missingId;
            }

            // The root must be a FrameLayout. This is checked only by the cast, after the child
            // lookup succeeds.
            return new DialogRedeemGiftCardBinding((FrameLayout) rootView, dialogContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
