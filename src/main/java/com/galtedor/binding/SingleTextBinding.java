/*
 * Binds a layout whose root is a RelativeLayout and which must contain a view with id text_view.
 * There is no inflate, so callers pass an existing tree to bind, and the binding exposes only its
 * root.
 */
package com.galtedor.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

public final class SingleTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private SingleTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.text_view;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The id check runs before the cast, so a missing text_view is reported by name even when
      // the root has another type. With text_view present, a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new SingleTextBinding((RelativeLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
