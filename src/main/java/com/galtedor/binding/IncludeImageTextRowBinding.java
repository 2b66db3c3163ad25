/*
 * Gives typed access to a row layout whose RelativeLayout root holds two icons and a text label.
 * The class offers only bind, so callers pass in a view that has already been inflated. bind finds
 * leftIcon, rightIcon and label in that order and throws on the first one that is missing.
 */
package com.galtedor.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

public final class IncludeImageTextRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView label;

  private IncludeImageTextRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull TextView label) {
    this.root = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static IncludeImageTextRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and the id left in id is the one the exception reports.
    missingId: {
      id = R.id.leftIcon;
      ImageView leftIcon = rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all lookups. A root of the wrong type that still has
      // all three children therefore fails with ClassCastException, not the missing-view message.
      return new IncludeImageTextRowBinding((RelativeLayout) rootView, leftIcon, rightIcon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
