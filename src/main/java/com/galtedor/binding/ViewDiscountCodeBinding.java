/*
 * Connects the discount-code layout to its four views. inflate merges the layout into the caller's
 * parent and binds that parent, so getRoot returns parent rather than a view of its own. bind
 * looks up the button, the label, the text field and the flipper in that order. The binding exists
 * only when all four are found; otherwise a NullPointerException names the first id missing.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.input.TextFieldView;

import java.util.Objects;

/**
 * Binding for view_discount_code, a <merge> inflated into DiscountCodeTextInputFieldView: the
 * code field and a flipper whose child 0 is the status label and child 1 the apply button.
 */
public final class ViewDiscountCodeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final TextView labelTextView;

    @NonNull
    public final TextFieldView textFieldView;

    @NonNull
    public final ViewFlipper viewFlipper;

    private ViewDiscountCodeBinding(@NonNull View rootView, @NonNull AppCompatButton button,
            @NonNull TextView labelTextView, @NonNull TextFieldView textFieldView,
            @NonNull ViewFlipper viewFlipper) {
        this.rootView = rootView;
        this.button = button;
        this.labelTextView = labelTextView;
        this.textFieldView = textFieldView;
        this.viewFlipper = viewFlipper;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDiscountCodeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The layout is a <merge>: its views are added to parent, and parent is bound.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_discount_code, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewDiscountCodeBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            // findViewById searches all descendants of rootView, so views nested inside the
            // flipper are found from the parent directly.
            id = R.id.button;
            AppCompatButton button = (AppCompatButton) rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.labelTextView;
            TextView labelTextView = (TextView) rootView.findViewById(id);
            if (labelTextView == null) {
                break missingId;
            }

            id = R.id.textFieldView;
            // TextFieldView is one of the app's own views; the id must resolve to it or a
            // subclass, or the cast throws ClassCastException before any missing-view check.
            TextFieldView textFieldView = (TextFieldView) rootView.findViewById(id);
            if (textFieldView == null) {
                break missingId;
            }

            id = R.id.viewFlipper;
            ViewFlipper viewFlipper = (ViewFlipper) rootView.findViewById(id);
            if (viewFlipper == null) {
                break missingId;
            }

            // Reached only when none of the four breaks fired.
            return new ViewDiscountCodeBinding(rootView, button, labelTextView, textFieldView,
                    viewFlipper);
        }
        // getResourceName yields the package:type/entry form; e.g. if only the button and the
        // label were found, the message ends in id/textFieldView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
