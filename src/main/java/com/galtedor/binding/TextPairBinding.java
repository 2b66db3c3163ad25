/*
 * Binds the first_text and second_text TextViews of a layout whose root is a RelativeLayout. There
 * is no inflate here, so the caller passes in an already inflated view. bind checks both IDs and
 * throws for the first one missing.
 */
package com.galtedor.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

public final class TextPairBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    private TextPairBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstText,
            @NonNull TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextPairBinding bind(@NonNull View rootView) {
        // Keeps the ID being looked up so the message after the block can name a missing view.
        int id;
        missingId: {
            id = R.id.first_text;
            TextView firstText = (TextView) rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text;
            TextView secondText = (TextView) rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            // The cast to RelativeLayout throws ClassCastException if rootView is another type,
            // even when both texts were found.
            return new TextPairBinding((RelativeLayout) rootView, firstText, secondText);
        }
        // For example, a view without second_text yields a message naming that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
