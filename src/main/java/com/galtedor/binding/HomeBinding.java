/*
 * Wraps the home layout, rooted in a CoordinatorLayout, in typed fields for its header views,
 * offer slider, product type cards and scroll view. inflate builds the layout and passes its root
 * to bind. bind looks up eight children in a fixed order and either returns a complete binding or
 * throws naming the first missing id, so a binding only exists when every required child was
 * found.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.gift.GiftButtonView;
import com.galtedor.ui.widget.product.ProductTypeCardView;
import com.galtedor.ui.widget.seasonaloffers.OffersSliderView;

public final class HomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final GiftButtonView gift;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final OffersSliderView slider;

  @NonNull
  public final ProductTypeCardView cardCreate;

  @NonNull
  public final ProductTypeCardView cardEdit;

  @NonNull
  public final ProductTypeCardView cardGift;

  @NonNull
  public final NestedScrollView homeScroll;

  private HomeBinding(@NonNull CoordinatorLayout rootView, @NonNull GiftButtonView gift,
      @NonNull ImageView imgLogo, @NonNull OffersSliderView slider,
      @NonNull ProductTypeCardView cardCreate, @NonNull ProductTypeCardView cardEdit,
      @NonNull ProductTypeCardView cardGift, @NonNull NestedScrollView homeScroll,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.gift = gift;
    this.imgLogo = imgLogo;
    this.slider = slider;
    this.cardCreate = cardCreate;
    this.cardEdit = cardEdit;
    this.cardGift = cardGift;
    this.homeScroll = homeScroll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created with no parent and has no parent
    // layout params until a caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is only used for layout params here; adding happens below, which requires parent to
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in field order, and each failure breaks with id holding the id just tried. With
    // gift through cardEdit present and cardGift absent, id is R.id.cardGift and the exception
    // names that resource.
    missingId: {
      id = R.id.gift;
      // Each cast assumes the view with that id has the declared class; a view of another class
      // raises ClassCastException rather than the missing-view error.
      GiftButtonView gift = (GiftButtonView) rootView.findViewById(id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = (ImageView) rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.slider;
      OffersSliderView slider = (OffersSliderView) rootView.findViewById(id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.cardCreate;
      ProductTypeCardView cardCreate = (ProductTypeCardView) rootView.findViewById(id);
      if (cardCreate == null) {
        break missingId;
      }

      id = R.id.cardEdit;
      ProductTypeCardView cardEdit = (ProductTypeCardView) rootView.findViewById(id);
      if (cardEdit == null) {
        break missingId;
      }

      id = R.id.cardGift;
      ProductTypeCardView cardGift = (ProductTypeCardView) rootView.findViewById(id);
      if (cardGift == null) {
        break missingId;
      }

      id = R.id.homeScroll;
      NestedScrollView homeScroll = (NestedScrollView) rootView.findViewById(id);
      if (homeScroll == null) {
        break missingId;
      }

      // The toolbar is searched last, so a layout missing both slider and toolbar reports slider.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout requires bind to be handed the layout's root, not one of its
      // children.
      return new HomeBinding((CoordinatorLayout) rootView, gift, imgLogo, slider, cardCreate,
          cardEdit, cardGift, homeScroll, toolbar);
    }
    // Reached only after one lookup above returned null; the id's resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
