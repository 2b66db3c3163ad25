/*
 * Binds the view_edit_text_button layout, whose root is a LinearLayout, to its action button and
 * input field. inflate creates the layout detached, optionally adds it to a parent, and passes the
 * root to bind. bind requires both ids to be present and otherwise throws naming the missing one.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.ButtonWithShadowSupport;

public final class EditTextButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ButtonWithShadowSupport actionButton;

    @NonNull
    public final EditText inputField;

    private EditTextButtonBinding(@NonNull LinearLayout rootView,
                                  @NonNull ButtonWithShadowSupport actionButton,
                                  @NonNull EditText inputField) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.inputField = inputField;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditTextButtonBinding bind(@NonNull View rootView) {
        // Tracks the current lookup. If the button is found but the input field is missing, the
        // error names R.id.editTextButtonInputField rather than the button's id.
        int id;
        id = R.id.editTextButtonActionButton;
        ButtonWithShadowSupport actionButton = (ButtonWithShadowSupport) rootView.findViewById(id);
        if (actionButton != null) {
            id = R.id.editTextButtonInputField;
            EditText inputField = (EditText) rootView.findViewById(id);
            if (inputField != null) {
                // A root of any type other than LinearLayout makes this cast throw
                // ClassCastException.
                return new EditTextButtonBinding((LinearLayout) rootView, actionButton,
                        inputField);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EditTextButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditTextButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so the returned view is the layout root. A
        // parent, if given, only shapes its layout params until the addView below, which needs
        // that parent to be non-null.
        View root = inflater.inflate(R.layout.view_edit_text_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
