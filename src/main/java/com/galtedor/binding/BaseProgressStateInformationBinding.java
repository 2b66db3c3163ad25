/*
 * Wires the three views of the progress-state layout into one object. inflate adds the layout's
 * views into the given parent and binds that parent, so getRoot returns the caller's own view
 * group. bind can also be called on any view that already holds the three ids. The views are
 * looked up one after another, and the binding is built only when all three are found; otherwise a
 * NullPointerException names the first id missing.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

import java.util.Objects;

/**
 * Binding for base_progress_state_information, a <merge> inflated into ProgressStateInformation:
 * the status text, the progress bar and the retry button.
 */
public final class BaseProgressStateInformationBinding implements ViewBinding {
    /**
     * Not a view of this layout: it is whatever bind received, usually the parent given to
     * inflate.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView percentageIndicatorTextView;

    @NonNull
    public final ProgressBar percentageProgressBar;

    @NonNull
    public final ImageView retryButton;

    private BaseProgressStateInformationBinding(@NonNull View rootView,
            @NonNull TextView percentageIndicatorTextView,
            @NonNull ProgressBar percentageProgressBar, @NonNull ImageView retryButton) {
        this.rootView = rootView;
        this.percentageIndicatorTextView = percentageIndicatorTextView;
        this.percentageProgressBar = percentageProgressBar;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BaseProgressStateInformationBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The layout is a <merge>: its views are added to parent, and parent is bound.
        Objects.requireNonNull(parent, "parent");
        // Without an attach flag this overload attaches to parent, which a <merge> layout
        // requires.
        inflater.inflate(R.layout.base_progress_state_information, parent);
        return bind(parent);
    }

    @NonNull
    public static BaseProgressStateInformationBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.percentageIndicatorTextView;
            // findViewById searches rootView and all its descendants; a view of another type under
            // this id throws ClassCastException here, not the missing-view error.
            TextView percentageIndicatorTextView = (TextView) rootView.findViewById(id);
            if (percentageIndicatorTextView == null) {
                break missingId;
            }

            id = R.id.percentageProgressBar;
            ProgressBar percentageProgressBar = (ProgressBar) rootView.findViewById(id);
            if (percentageProgressBar == null) {
                break missingId;
            }

            id = R.id.retryButton;
            ImageView retryButton = (ImageView) rootView.findViewById(id);
            if (retryButton == null) {
                break missingId;
            }

            return new BaseProgressStateInformationBinding(rootView, percentageIndicatorTextView,
                    percentageProgressBar, retryButton);
        }
        // getResourceName gives the package:type/entry form, for example ending in
        // id/percentageProgressBar when only the text view was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
