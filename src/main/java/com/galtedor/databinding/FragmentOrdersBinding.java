/*
 * Finds the two order tab buttons and the ViewPager2 in an inflated fragment_orders tree under a
 * ConstraintLayout root. inflate builds the tree and optionally attaches it, then always calls
 * bind. bind checks pastOrdersButton, pendingOrdersButton and viewPager in that order and throws
 * with the name of the first absent one. The binding only holds the references and wires no
 * listeners between buttons and pager.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galtedor.R;

/**
 * Binding for fragment_orders: the pending and past orders tab buttons over the pager.
 */
public final class FragmentOrdersBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Plain AppCompatButton fields. Which tab is selected and which page shows is left to the code
     * that uses this binding.
     */
    @NonNull
    public final AppCompatButton pastOrdersButton;

    @NonNull
    public final AppCompatButton pendingOrdersButton;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentOrdersBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton pastOrdersButton,
            @NonNull AppCompatButton pendingOrdersButton, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.pastOrdersButton = pastOrdersButton;
        this.pendingOrdersButton = pendingOrdersButton;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflate with parent for layout params. addView follows only on request, and a
        // request with a null parent fails at that call.
        View root = inflater.inflate(R.layout.fragment_orders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrdersBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.pastOrdersButton;
            // Example: if the layout lacks pendingOrdersButton but has the other two, this lookup
            // succeeds and the next fails. The exception then names pendingOrdersButton.
            AppCompatButton pastOrdersButton = (AppCompatButton) rootView.findViewById(id);
            if (pastOrdersButton == null) {
                break missingId;
            }

            id = R.id.pendingOrdersButton;
            AppCompatButton pendingOrdersButton = (AppCompatButton) rootView.findViewById(id);
            if (pendingOrdersButton == null) {
                break missingId;
            }

            id = R.id.viewPager;
            // The pager is looked up last. If any button is missing, this lookup is not reached.
            ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast.
            return new FragmentOrdersBinding((ConstraintLayout) rootView, pastOrdersButton,
                    pendingOrdersButton, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
