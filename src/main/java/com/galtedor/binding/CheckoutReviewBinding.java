/*
 * Gives typed access to the checkout review screen's views. inflate loads the checkout_review
 * layout, optionally adds it to a parent, and hands the root to bind. bind looks up each required
 * child by ID in a fixed order and throws on the first one it can't find, naming that ID in the
 * message. The app bar subtree is wrapped in its own AppBarBinding instead of being kept as a raw
 * view. Callers read the public fields, and getRoot returns the ConstraintLayout that the layout
 * was inflated into.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.AddressView;
import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.ShadowFrameLayout;
import com.galtedor.ui.widget.progressivediscountsbanner.ProgressiveDiscountsBannerView;
import com.galtedor.ui.widget.review.order.CreditAvailableView;
import com.galtedor.ui.widget.review.order.DiscountCodeTextInputFieldView;
import com.galtedor.ui.widget.review.order.OrderSummaryView;

/**
 * Instances are created only through bind, so each public field refers to a view that was found in
 * the tree and none is null after construction.
 */
public final class CheckoutReviewBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts it to ConstraintLayout, so a layout with a different
     * root type fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ButtonWithShadowSupport actionButton;

    @NonNull
    public final AddressView addressView;

    @NonNull
    public final CreditAvailableView creditAvailable;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final DiscountCodeTextInputFieldView discountCode;

    @NonNull
    public final ProgressiveDiscountsBannerView discountsBanner;

    /**
     * Built by passing the view found under app_bar_layout to AppBarBinding.bind, so it covers
     * that subtree rather than the whole screen.
     */
    @NonNull
    public final AppBarBinding includedLayout;

    @NonNull
    public final OrderSummaryView orderSummary;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Reached only from bind, once every lookup has returned a view, which is why the fields can
     * be final and non-null.
     */
    private CheckoutReviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarBinding includedLayout, @NonNull ShadowFrameLayout shadowContainer,
            @NonNull CreditAvailableView creditAvailable,
            @NonNull DiscountCodeTextInputFieldView discountCode, @NonNull View container,
            @NonNull ProgressiveDiscountsBannerView discountsBanner,
            @NonNull AppCompatCheckBox checkBox, @NonNull NestedScrollView scrollView,
            @NonNull OrderSummaryView orderSummary, @NonNull ButtonWithShadowSupport actionButton,
            @NonNull RecyclerView recyclerView, @NonNull AddressView addressView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.addressView = addressView;
        this.creditAvailable = creditAvailable;
        this.checkBox = checkBox;
        this.discountCode = discountCode;
        this.discountsBanner = discountsBanner;
        this.includedLayout = includedLayout;
        this.orderSummary = orderSummary;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckoutReviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutReviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when a parent is given. The parent still supplies layout params, and
        // inflate returns the layout's own root instead of the parent, which is the view bind
        // needs.
        View root = inflater.inflate(R.layout.checkout_review, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutReviewBinding bind(@NonNull View rootView) {
        // Holds the ID that was looked up last, so when the labelled block is left early it names
        // the view that was missing.
        int id;
        // Each failed lookup breaks out of this block. Falling out of it means a required view is
        // absent, and the code after it reports which one.
        missingId: {
            View includedLayout;
            id = R.id.app_bar_layout;
            includedLayout = rootView.findViewById(id);
            if (includedLayout == null) {
                break missingId;
            }
            // The app bar view is fetched without a cast and then wrapped; it is the only nested
            // binding on this screen.
            AppBarBinding binding_includedLayout = AppBarBinding.bind(includedLayout);

            id = R.id.shadow_container;
            // findViewById searches rootView and its descendants. The cast throws
            // ClassCastException if the ID belongs to a view of another type, which the null check
            // does not catch.
            ShadowFrameLayout shadowContainer = (ShadowFrameLayout) rootView.findViewById(id);
            if (shadowContainer == null) {
                break missingId;
            }

            id = R.id.credit_available;
            CreditAvailableView creditAvailable = (CreditAvailableView) rootView.findViewById(id);
            if (creditAvailable == null) {
                break missingId;
            }

            id = R.id.discount_code;
            DiscountCodeTextInputFieldView discountCode = (DiscountCodeTextInputFieldView) rootView.findViewById(id);
            if (discountCode == null) {
                break missingId;
            }

            id = R.id.discount_code_container;
            View container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.discounts_banner;
            ProgressiveDiscountsBannerView discountsBanner = (ProgressiveDiscountsBannerView) rootView.findViewById(id);
            if (discountsBanner == null) {
                break missingId;
            }

            id = R.id.check_box;
            AppCompatCheckBox checkBox = (AppCompatCheckBox) rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.order_summary;
            OrderSummaryView orderSummary = (OrderSummaryView) rootView.findViewById(id);
            if (orderSummary == null) {
                break missingId;
            }

            id = R.id.action_button;
            ButtonWithShadowSupport actionButton = (ButtonWithShadowSupport) rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.address_view;
            AddressView addressView = (AddressView) rootView.findViewById(id);
            if (addressView == null) {
                break missingId;
            }

            // Assumes the root of checkout_review is a ConstraintLayout. Arguments follow the
            // constructor's parameter order, not the lookup order.
            return new CheckoutReviewBinding((ConstraintLayout) rootView, binding_includedLayout, shadowContainer, creditAvailable, discountCode, container, discountsBanner, checkBox, scrollView, orderSummary, actionButton, recyclerView, addressView);
        }
        // getResourceName turns the int ID into its full name. For example, a failed scroll_view
        // lookup gives a name ending in id/scroll_view.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers never get a partly bound screen.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
