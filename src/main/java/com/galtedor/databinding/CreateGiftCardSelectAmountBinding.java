/*
 * Collects the four views of the amount selection screen from an inflated
 * create_gift_card_select_amount tree: the slider view, the custom amount field and two text
 * views. The inflate overloads build the tree and leave every lookup to bind. bind checks ids in
 * the fixed order amountField, currencyText, linkText, slider and stops at the first one it cannot
 * find. The root must be a LinearLayout.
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
import com.galtedor.ui.widget.giftcard.AmountSliderLayoutView;
import com.galtedor.ui.widget.input.CustomAmountTextFieldView;

/**
 * Binding for create_gift_card_select_amount: the amount slider, the custom amount field, the
 * currency note and the link text.
 */
public final class CreateGiftCardSelectAmountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomAmountTextFieldView amountField;

    @NonNull
    public final TextView currencyText;

    @NonNull
    public final TextView linkText;

    @NonNull
    public final AmountSliderLayoutView slider;

    private CreateGiftCardSelectAmountBinding(@NonNull LinearLayout rootView,
            @NonNull CustomAmountTextFieldView amountField, @NonNull TextView currencyText,
            @NonNull TextView linkText, @NonNull AmountSliderLayoutView slider) {
        this.rootView = rootView;
        this.amountField = amountField;
        this.currencyText = currencyText;
        this.linkText = linkText;
        this.slider = slider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateGiftCardSelectAmountBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and is not attached; the caller
        // must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateGiftCardSelectAmountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params that suit that
        // parent. With attachToParent true, parent must not be null, because addView is called on
        // it.
        View root = inflater.inflate(R.layout.create_gift_card_select_amount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateGiftCardSelectAmountBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.amountField;
            // findViewById searches rootView and all its descendants, so the field may sit at any
            // depth. If the id belongs to a view of another type, the cast throws
            // ClassCastException.
            CustomAmountTextFieldView amountField = (CustomAmountTextFieldView) rootView.findViewById(id);
            if (amountField == null) {
                break missingId;
            }

            id = R.id.currencyText;
            TextView currencyText = (TextView) rootView.findViewById(id);
            if (currencyText == null) {
                break missingId;
            }

            id = R.id.linkText;
            TextView linkText = (TextView) rootView.findViewById(id);
            if (linkText == null) {
                break missingId;
            }

            id = R.id.slider;
            AmountSliderLayoutView slider = (AmountSliderLayoutView) rootView.findViewById(id);
            if (slider == null) {
                break missingId;
            }

            // Example: if both currencyText and slider are absent, the lookup stops at
            // currencyText, so only that name appears in the exception.
            return new CreateGiftCardSelectAmountBinding((LinearLayout) rootView, amountField,
                    currencyText, linkText, slider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
