package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

import java.util.Objects;

/**
 * Binding for amount_slider_layout, a <merge> inflated into AmountSliderLayoutView: the slider
 * and the container its amount labels are laid out in.
 */
public final class AmountSliderLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatSeekBar amountSlider;

    @NonNull
    public final ConstraintLayout labelsContainer;

    private AmountSliderLayoutBinding(@NonNull View rootView,
            @NonNull AppCompatSeekBar amountSlider, @NonNull ConstraintLayout labelsContainer) {
        this.rootView = rootView;
        this.amountSlider = amountSlider;
        this.labelsContainer = labelsContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AmountSliderLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The layout is a <merge>: its views are added to parent, and parent is bound.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.amount_slider_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static AmountSliderLayoutBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.amountSlider;
            AppCompatSeekBar amountSlider = (AppCompatSeekBar) rootView.findViewById(id);
            if (amountSlider == null) {
                break missingId;
            }

            id = R.id.labelsContainer;
            ConstraintLayout labelsContainer = (ConstraintLayout) rootView.findViewById(id);
            if (labelsContainer == null) {
                break missingId;
            }

            return new AmountSliderLayoutBinding(rootView, amountSlider, labelsContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
