/*
 * Collects the title, description and two buttons of an inflated information_dialog_modal tree
 * under a LinearLayout root. inflate creates the tree and passes it to bind. bind looks up
 * descriptionTextView, primaryButton, secondaryButton and titleTextView in that order and throws
 * on the first absent id. The binding holds references only; what the buttons do is set by the
 * code using it.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.ButtonWithShadowSupport;

/**
 * Binding for information_dialog_modal: title, description and the two buttons.
 */
public final class InformationDialogModalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descriptionTextView;

    /**
     * primaryButton and secondaryButton share the ButtonWithShadowSupport type. They differ only
     * by id, so swapping the ids in the layout would silently swap these fields.
     */
    @NonNull
    public final ButtonWithShadowSupport primaryButton;

    @NonNull
    public final ButtonWithShadowSupport secondaryButton;

    @NonNull
    public final TextView titleTextView;

    private InformationDialogModalBinding(@NonNull LinearLayout rootView,
            @NonNull TextView descriptionTextView, @NonNull ButtonWithShadowSupport primaryButton,
            @NonNull ButtonWithShadowSupport secondaryButton, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InformationDialogModalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InformationDialogModalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the attaching in one place below. attachToParent true then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.information_dialog_modal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InformationDialogModalBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.descriptionTextView;
            // The title is looked up last, after the description. A layout missing both reports
            // descriptionTextView.
            TextView descriptionTextView = (TextView) rootView.findViewById(id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.primaryButton;
            ButtonWithShadowSupport primaryButton = (ButtonWithShadowSupport) rootView.findViewById(id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.secondaryButton;
            ButtonWithShadowSupport secondaryButton = (ButtonWithShadowSupport) rootView.findViewById(id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. The root cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new InformationDialogModalBinding((LinearLayout) rootView, descriptionTextView,
                    primaryButton, secondaryButton, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
