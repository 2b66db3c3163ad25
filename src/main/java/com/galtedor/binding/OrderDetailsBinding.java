/*
 * Binds the order details screen to typed fields, so screen code can fill it without id lookups.
 * The bound views include the collapsing app bar, toolbar, scroll content, list, price and status
 * texts, summary, address and an animation view. inflate creates the tree from the layout resource
 * and passes it to bind. bind walks the required ids in a fixed order, casts each found view, and
 * throws on the first absent one with its resource name. The nested view with id R.id.toolbar is
 * wrapped by ToolbarBinding, so toolbarBinding.toolbar and this class's toolbar field come from
 * different ids.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galtedor.ui.widget.AddressView;
import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.OrderPaymentSystemTextView;
import com.galtedor.ui.widget.review.order.OrderSummaryView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class OrderDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Looked up under R.id.appBarLayout, so the field name and the resource id differ.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ButtonWithShadowSupport actionButton;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final OrderPaymentSystemTextView paymentSystemText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final OrderSummaryView orderSummary;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView shippingText;

  @NonNull
  public final TextView taxText;

  @NonNull
  public final AddressView addressView;

  /**
   * Wraps the view with id R.id.toolbar through ToolbarBinding.bind, which requires that view to
   * be a Toolbar itself.
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  @NonNull
  public final TextView statusText;

  /**
   * Private; only bind calls it, after every lookup has returned non-null.
   */
  private OrderDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ButtonWithShadowSupport actionButton, @NonNull LottieAnimationView animationView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull Toolbar toolbar,
      @NonNull CoordinatorLayout root, @NonNull NestedScrollView scrollView,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText, @NonNull TextView descriptionText,
      @NonNull OrderPaymentSystemTextView paymentSystemText, @NonNull TextView subtitleText,
      @NonNull TextView priceText, @NonNull TextView quantityText,
      @NonNull OrderSummaryView orderSummary, @NonNull View divider, @NonNull TextView shippingText,
      @NonNull TextView taxText, @NonNull TextView totalPriceText, @NonNull AddressView addressView,
      @NonNull ToolbarBinding toolbarBinding, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.actionButton = actionButton;
    this.animationView = animationView;
    this.collapsingToolbar = collapsingToolbar;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.paymentSystemText = paymentSystemText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.orderSummary = orderSummary;
    this.divider = divider;
    this.shippingText = shippingText;
    this.taxText = taxText;
    this.addressView = addressView;
    this.toolbarBinding = toolbarBinding;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout_ attributes on the root element produce no layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent's type shape the root's layout
    // params; attaching is left to addView below.
    View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its
    // resource name.
    int id;
    // Any null lookup breaks here to the throw below, with id naming the first missing view; later
    // ids are not checked.
    missingId: {
      id = R.id.appBarLayout;
      // A view with this id that is not an AppBarLayout fails with ClassCastException instead of
      // the missing-view message; the same holds for every typed cast below.
      AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.orderDetailsActionButton;
      ButtonWithShadowSupport actionButton = (ButtonWithShadowSupport) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.orderDetailsAnimationView;
      LottieAnimationView animationView = (LottieAnimationView) rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.orderDetailsCollapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.orderDetailsToolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.orderDetailsContentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.orderDetailsRecyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.orderDetailsTitleText;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = (TextView) rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.paymentSystemText;
      OrderPaymentSystemTextView paymentSystemText = (OrderPaymentSystemTextView) rootView.findViewById(id);
      if (paymentSystemText == null) {
        break missingId;
      }

      id = R.id.orderDetailsSubtitleText;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.orderDetailsPriceText;
      TextView priceText = (TextView) rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.quantityText;
      TextView quantityText = (TextView) rootView.findViewById(id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.orderSummary;
      OrderSummaryView orderSummary = (OrderSummaryView) rootView.findViewById(id);
      if (orderSummary == null) {
        break missingId;
      }

      id = R.id.orderDetailsDivider;
      // Kept as a plain View, so any widget type with this id satisfies the check.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.shippingText;
      TextView shippingText = (TextView) rootView.findViewById(id);
      if (shippingText == null) {
        break missingId;
      }

      id = R.id.taxText;
      TextView taxText = (TextView) rootView.findViewById(id);
      if (taxText == null) {
        break missingId;
      }

      id = R.id.totalPriceText;
      TextView totalPriceText = (TextView) rootView.findViewById(id);
      if (totalPriceText == null) {
        break missingId;
      }

      id = R.id.addressView;
      AddressView addressView = (AddressView) rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View and passed to ToolbarBinding.bind, which casts it to Toolbar; a view
      // of another type there throws ClassCastException from that cast.
      View toolbarBinding = rootView.findViewById(id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // The resulting binding's root and its toolbar field refer to the same Toolbar view.
      ToolbarBinding binding_toolbarBinding = ToolbarBinding.bind(toolbarBinding);

      id = R.id.statusText;
      TextView statusText = (TextView) rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a CoordinatorLayout.
      return new OrderDetailsBinding((CoordinatorLayout) rootView, appBar, actionButton,
          animationView, collapsingToolbar, toolbar, root, scrollView, contentLayout, recyclerView,
          titleText, descriptionText, paymentSystemText, subtitleText, priceText, quantityText,
          orderSummary, divider, shippingText, taxText, totalPriceText, addressView,
          binding_toolbarBinding, statusText);
    }
    // For example, if statusText is missing after all other lookups succeed, id still holds
    // R.id.statusText and the message ends with id/statusText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
