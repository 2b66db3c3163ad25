/*
 * Inflates and binds a layout with a LinearLayout root holding a title, a subtitle and a
 * ViewPager2. Both inflate overloads end in bind, which finds the two AppCompatTextView children
 * and the pager in that order. bind then casts the root and throws a NullPointerException naming
 * the first missing id.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galtedor.R;

public final class TabsPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ViewPager2 pager;

  private TabsPagerBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull ViewPager2 pager) {
    this.root = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TabsPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. The optional addView below does that and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_tabs_and_pager_for_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsPagerBinding bind(@NonNull View rootView) {
    // A break leaves id at the failing lookup. If there is no pager child, for example, the
    // message names R.id.pager.
    int id;
    missingId: {
      id = R.id.titleText;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, only after every child has been found.
      return new TabsPagerBinding((LinearLayout) rootView, titleText, subtitleText, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
