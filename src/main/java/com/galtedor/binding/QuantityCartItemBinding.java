/*
 * Binds item_cart_quantity, a ConstraintLayout row with a checkbox, thumbnail, title, remove
 * image, QuantityPickerView, ProgressStateInformation, price text and detail text. bind looks up
 * the eight ids in that order, each inside the previous check, and builds the binding only when
 * all eight are found. inflate takes a parent, inflates detached, attaches only on request, then
 * binds the inflated root. Instances hold final references to the views and do not change after
 * construction.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.ProgressStateInformation;
import com.galtedor.ui.widget.QuantityPickerView;

public final class QuantityCartItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView removeImage;

    @NonNull
    public final QuantityPickerView quantityPicker;

    @NonNull
    public final ProgressStateInformation progressInfo;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView detailText;

    /**
     * Private, so instances only come from bind once every lookup has returned a non-null view.
     */
    private QuantityCartItemBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull CheckBox checkBox, @NonNull ImageView thumbnailImage,
                                    @NonNull TextView titleText, @NonNull ImageView removeImage,
                                    @NonNull QuantityPickerView quantityPicker,
                                    @NonNull ProgressStateInformation progressInfo,
                                    @NonNull TextView priceText, @NonNull TextView detailText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
        this.removeImage = removeImage;
        this.quantityPicker = quantityPicker;
        this.progressInfo = progressInfo;
        this.priceText = priceText;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuantityCartItemBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so a failure falls through to the throw carrying the first
        // missing id. For example, if the checkbox, thumbnail, title and remove image exist but
        // R.id.quantityPicker does not, the message names quantityPicker. The remaining three ids
        // are then never looked up.
        int id;
        id = R.id.checkBox;
        // findViewById checks the root and its descendants. A match of another class raises
        // ClassCastException at this cast rather than the missing-view exception.
        CheckBox checkBox = (CheckBox) rootView.findViewById(id);
        if (checkBox != null) {
            id = R.id.cartItemThumbnailImage;
            ImageView thumbnailImage = (ImageView) rootView.findViewById(id);
            if (thumbnailImage != null) {
                id = R.id.cartItemTitleText;
                TextView titleText = (TextView) rootView.findViewById(id);
                if (titleText != null) {
                    id = R.id.removeImage;
                    ImageView removeImage = (ImageView) rootView.findViewById(id);
                    if (removeImage != null) {
                        id = R.id.quantityPicker;
                        QuantityPickerView quantityPicker = (QuantityPickerView) rootView.findViewById(id);
                        if (quantityPicker != null) {
                            id = R.id.progressInfo;
                            ProgressStateInformation progressInfo = (ProgressStateInformation) rootView.findViewById(id);
                            if (progressInfo != null) {
                                id = R.id.cartItemPriceText;
                                TextView priceText = (TextView) rootView.findViewById(id);
                                if (priceText != null) {
                                    id = R.id.detailText;
                                    TextView detailText = (TextView) rootView.findViewById(id);
                                    if (detailText != null) {
                                        // The cast requires the row's root to be a
                                        // ConstraintLayout.
                                        return new QuantityCartItemBinding((ConstraintLayout) rootView,
                                                checkBox, thumbnailImage, titleText, removeImage,
                                                quantityPicker, progressInfo, priceText,
                                                detailText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static QuantityCartItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the row root even when a parent is given. The
        // parent then only supplies layout params.
        View root = inflater.inflate(R.layout.item_cart_quantity, parent, false);
        // Needs a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
