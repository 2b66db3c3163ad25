/*
 * Wraps an already inflated caption frame whose root is a FrameLayout and exposes only its caption
 * text view. bind checks that the caption, thumbnail and subtitle views exist, in that order, and
 * throws NullPointerException naming the first absent id. The thumbnail and subtitle are required
 * but not kept as fields.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CaptionFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView captionView;

  private CaptionFrameBinding(@NonNull FrameLayout rootView, @NonNull TextView captionView,
      @NonNull ImageView thumbnailImage, @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.captionView = captionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Callers pass a root they inflated themselves, and the cast at the return requires it to be a
   * FrameLayout.
   */
  @NonNull
  public static CaptionFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.captionView;
      TextView captionView = (TextView) rootView.findViewById(id);
      if (captionView == null) {
        break missingId;
      }

      id = R.id.captionThumbnailImage;
      ImageView thumbnailImage = (ImageView) rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.captionSubtitleView;
      TextView subtitleView = (TextView) rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      return new CaptionFrameBinding((FrameLayout) rootView, captionView, thumbnailImage,
          subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
