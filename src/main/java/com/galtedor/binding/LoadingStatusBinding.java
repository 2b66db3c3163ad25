/*
 * Wraps the loading_status layout's text, price, progress, tag, animation and message views in
 * typed fields. inflate pours the layout's children into a caller-supplied parent and binds
 * against that parent, so the binding's root is the container, not a view the layout created. bind
 * checks nine children in order and throws on the first missing one.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galtedor.R;
import com.google.android.flexbox.FlexboxLayout;

public final class LoadingStatusBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView badge;

  @NonNull
  public final FlexboxLayout tags;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView message;

  private LoadingStatusBinding(@NonNull View rootView, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull ProgressBar progress, @NonNull TextView price,
      @NonNull TextView oldPrice, @NonNull TextView badge, @NonNull FlexboxLayout tags,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView message) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.progress = progress;
    this.price = price;
    this.oldPrice = oldPrice;
    this.badge = badge;
    this.tags = tags;
    this.lottieAnimationView = lottieAnimationView;
    this.message = message;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns whatever view bind was given; after inflate this is the parent that was passed in.
    return rootView;
  }

  @NonNull
  public static LoadingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory: the layout has no root of its own to return, so parent serves as both
    // the attachment point and the search root for bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches to parent and returns parent; its return value is not needed
    // because bind works from parent directly.
    inflater.inflate(R.layout.loading_status, parent);
    return bind(parent);
  }

  @NonNull
  public static LoadingStatusBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // id tracks the lookup in progress; if everything through badge exists but tags does not, the
    // break leaves id at R.id.tags and the thrown message names it.
    missingId: {
      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.oldPrice;
      TextView oldPrice = (TextView) rootView.findViewById(id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.badge;
      TextView badge = (TextView) rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.tags;
      // tags must resolve to a FlexboxLayout and lottieAnimationView to a LottieAnimationView; a
      // view of another class fails the cast with ClassCastException.
      FlexboxLayout tags = (FlexboxLayout) rootView.findViewById(id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = (LottieAnimationView) rootView.findViewById(id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      return new LoadingStatusBinding(rootView, title, subtitle, progress, price, oldPrice, badge,
          tags, lottieAnimationView, message);
    }
    // Resources supplies the id's name for the message; reaching this line means one lookup above
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
