/*
 * Adds the progress_row layout's views into a given parent and binds the label, progress_bar and
 * progress_subtitle views found there, exposing the last as subtitle. Because the layout goes into
 * the parent, bind runs on the parent and getRoot returns it. There is no detached inflate.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

import java.util.Objects;

public final class ProgressRowBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView subtitle;

    private ProgressRowBinding(@NonNull View rootView, @NonNull TextView label,
            @NonNull ProgressBar progressBar, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.label = label;
        this.progressBar = progressBar;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Searches only the given view's subtree, so it works on any view that contains these three
     * IDs. The first one missing, checked in the order label, progress bar, subtitle, raises the
     * exception.
     */
    @NonNull
    public static ProgressRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.label;
            TextView label = (TextView) rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_subtitle;
            TextView subtitle = (TextView) rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            return new ProgressRowBinding(rootView, label, progressBar, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProgressRowBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails fast on a null parent, with the message parent, before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        // This overload attaches into parent; the view it returns would be the parent anyway, so
        // the result is not kept.
        inflater.inflate(R.layout.progress_row, parent);
        return ProgressRowBinding.bind(parent);
    }
}
