/*
 * Binds wall_art_product, whose root is a WallArtProductView reachable only through getRoot, since
 * the binding has no child fields. inflate creates it against an optional parent, and bind checks
 * for null and casts the root.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.product.WallArtProductView;

public final class WallArtProductBinding implements ViewBinding {
  @NonNull
  private final WallArtProductView rootView;

  private WallArtProductBinding(@NonNull WallArtProductView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WallArtProductView getRoot() {
    return rootView;
  }

  @NonNull
  public static WallArtProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wall_art_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallArtProductBinding bind(@NonNull View rootView) {
    // Null is refused here because the cast on the next step would accept it; a root of another
    // class throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WallArtProductBinding((WallArtProductView) rootView);
  }
}
