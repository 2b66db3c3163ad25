/*
 * Finds the code, description, subtitle and title text fields in an inflated
 * create_gift_card_set_data_fragment tree and keeps them for the fragment. inflate builds the tree
 * and optionally attaches it to a parent. bind looks up each field and fails on the first one
 * absent. The lookup order is codeField, descriptionField, subtitleField, titleField, which is not
 * the order the fields may appear on screen. That order decides which name a failure reports.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.input.TextFieldView;

/**
 * Binding for create_gift_card_set_data_fragment: the four text fields of the gift card data.
 */
public final class CreateGiftCardSetDataFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextFieldView codeField;

    @NonNull
    public final TextFieldView descriptionField;

    @NonNull
    public final TextFieldView subtitleField;

    @NonNull
    public final TextFieldView titleField;

    private CreateGiftCardSetDataFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull TextFieldView codeField, @NonNull TextFieldView descriptionField,
            @NonNull TextFieldView subtitleField, @NonNull TextFieldView titleField) {
        this.rootView = rootView;
        this.codeField = codeField;
        this.descriptionField = descriptionField;
        this.subtitleField = subtitleField;
        this.titleField = titleField;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateGiftCardSetDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, no layout params from a container are applied. The returned root is
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateGiftCardSetDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument stays false even when attaching. addView below does the attaching, so
        // the same path serves both cases; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.create_gift_card_set_data_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateGiftCardSetDataFragmentBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.codeField;
            // All four fields share the TextFieldView type. A view with one of these ids but of
            // another class makes the cast throw ClassCastException, not NullPointerException.
            TextFieldView codeField = (TextFieldView) rootView.findViewById(id);
            if (codeField == null) {
                break missingId;
            }

            id = R.id.descriptionField;
            TextFieldView descriptionField = (TextFieldView) rootView.findViewById(id);
            if (descriptionField == null) {
                break missingId;
            }

            id = R.id.subtitleField;
            TextFieldView subtitleField = (TextFieldView) rootView.findViewById(id);
            if (subtitleField == null) {
                break missingId;
            }

            id = R.id.titleField;
            TextFieldView titleField = (TextFieldView) rootView.findViewById(id);
            if (titleField == null) {
                break missingId;
            }

            // Reached only when all four lookups return non-null. The root must be a LinearLayout
            // for this cast to succeed.
            return new CreateGiftCardSetDataFragmentBinding((LinearLayout) rootView, codeField,
                    descriptionField, subtitleField, titleField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
