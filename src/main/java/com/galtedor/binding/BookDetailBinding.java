/*
 * Binds the views of the fragment_book_detail layout into typed final fields, so callers reach
 * them without repeated lookups. The inflate methods build the view tree and hand its root to
 * bind. bind finds each required child by id, casts it to its widget type and passes all of them
 * to the private constructor. A missing child stops bind at the first absent id and raises a
 * NullPointerException naming it. A child of another type raises ClassCastException at its cast.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.TipView;
import com.galtedor.ui.widget.bookview.BookView;

public final class BookDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind requires it to be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ButtonWithShadowSupport actionButton;

  @NonNull
  public final TextView authorView;

  @NonNull
  public final BookView bookView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TipView tipView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes every view that bind checked. linearLayout and constraintLayout only have to exist and
   * are not kept, so the public fields hold ten of the twelve children.
   */
  private BookDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull BookView bookView,
      @NonNull ButtonWithShadowSupport actionButton, @NonNull TextView authorView,
      @NonNull ImageView coverImage, @NonNull TextView descriptionView,
      @NonNull ImageView shareImage, @NonNull TipView tipView, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView priceView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.authorView = authorView;
    this.bookView = bookView;
    this.coverImage = coverImage;
    this.descriptionView = descriptionView;
    this.priceView = priceView;
    this.shareImage = shareImage;
    this.tipView = tipView;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the code below the block knows
    // which view was absent.
    int id;
    // Each lookup runs in order, and the first null breaks out of this labeled block and skips the
    // return, so only the first missing id is reported. Example: if bookView is absent, id still
    // holds R.id.bookView when control reaches the throw, and the later views are never searched.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.bookView;
      BookView bookView = (BookView) rootView.findViewById(id);
      if (bookView == null) {
        break missingId;
      }

      id = R.id.bookDetailActionButton;
      ButtonWithShadowSupport actionButton = (ButtonWithShadowSupport) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.authorView;
      TextView authorView = (TextView) rootView.findViewById(id);
      if (authorView == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = (ImageView) rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = (TextView) rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.shareImage;
      ImageView shareImage = (ImageView) rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.tipView;
      TipView tipView = (TipView) rootView.findViewById(id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.priceView;
      TextView priceView = (TextView) rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.bookDetailTitleView;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Casting the root to CoordinatorLayout throws ClassCastException if bind gets a view of
      // another type, even when every child is present.
      return new BookDetailBinding((CoordinatorLayout) rootView, linearLayout, bookView,
          actionButton, authorView, coverImage, descriptionView, shareImage, tipView, toolbar,
          constraintLayout, priceView, titleView);
    }
    // getResourceName gives the id in package:type/entry form, so the message names the entry
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent still supplies layout parameters, then adds the root
   * by hand when asked. parent must be non-null whenever attachToParent is true, because addView
   * is called on it.
   */
  @NonNull
  public static BookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_book_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
