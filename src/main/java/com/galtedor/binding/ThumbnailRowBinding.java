/*
 * Binds a row inflated from item_thumbnail_row, rooted at a ConstraintLayout, and exposes its
 * thumbnail image and four text views. bind looks up six children in a fixed order and throws
 * NullPointerException naming the first one absent. detailContainer is required but not kept as a
 * field. inflate creates the tree and always passes its root through bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ThumbnailRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView titleView;

  /**
   * detailContainer arrives between dateView and subtitleView, matching the lookup order, and is
   * dropped after the check.
   */
  private ThumbnailRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView thumbnail,
      @NonNull TextView countView, @NonNull TextView dateView,
      @NonNull LinearLayout detailContainer, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.countView = countView;
    this.dateView = dateView;
    this.subtitleView = subtitleView;
    this.thumbnail = thumbnail;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnail = (ImageView) rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.countView;
      TextView countView = (TextView) rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.dateView;
      TextView dateView = (TextView) rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.detailContainer;
      LinearLayout detailContainer = (LinearLayout) rootView.findViewById(id);
      if (detailContainer == null) {
        break missingId;
      }

      // Subtitle and title use row-prefixed ids, so only views with those exact ids satisfy these
      // lookups. Views with the plain subtitleView or titleView ids are not matched.
      id = R.id.thumbnailRowSubtitleView;
      TextView subtitleView = (TextView) rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.thumbnailRowTitleView;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new ThumbnailRowBinding((ConstraintLayout) rootView, thumbnail, countView, dateView,
          detailContainer, subtitleView, titleView);
    }
    // Reached only through a break, with id left at the lookup that returned null. For example, it
    // holds R.id.dateView when that view is the first absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent must be non-null when attachToParent is true, since the root is added with addView
   * after inflation.
   */
  @NonNull
  public static ThumbnailRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_thumbnail_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
