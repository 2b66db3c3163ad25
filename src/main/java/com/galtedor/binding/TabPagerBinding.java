/*
 * Binds the tab pager layout, rooted in a LinearLayout, to its ViewPager2 and TabLayout. inflate
 * creates the root detached, optionally adds it to parent, and binds the root. bind requires six
 * ids: the three scroll controls, the "to" text, the pager and the tabs. It fails at the first
 * missing one with a NullPointerException naming it.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galtedor.R;
import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabs;

  private TabPagerBinding(@NonNull LinearLayout rootView, @NonNull View scrollControlBottom,
      @NonNull View scrollControlMiddle, @NonNull View scrollControlTop, @NonNull TextView to,
      @NonNull ViewPager2 pager, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only supplies layout parameters. addView below then
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The scroll controls and the "to" text are checked before pager and tabs. A layout missing
    // both a scroll control and the pager therefore reports the scroll control.
    missingId: {
      id = R.id.scroll_control_bottom;
      View scrollControlBottom = rootView.findViewById(id);
      if (scrollControlBottom == null) {
        break missingId;
      }

      id = R.id.scroll_control_middle;
      View scrollControlMiddle = rootView.findViewById(id);
      if (scrollControlMiddle == null) {
        break missingId;
      }

      id = R.id.scroll_control_top;
      View scrollControlTop = rootView.findViewById(id);
      if (scrollControlTop == null) {
        break missingId;
      }

      id = R.id.to;
      TextView to = rootView.findViewById(id);
      if (to == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // The root's type is checked only by this cast, after all six lookups succeed; a root that
      // is not a LinearLayout throws ClassCastException here.
      return new TabPagerBinding((LinearLayout) rootView, scrollControlBottom, scrollControlMiddle,
          scrollControlTop, to, pager, tabs);
    }
    // Example: with the three scroll controls present but no "to" view, id still equals R.id.to
    // and the message ends with ":id/to".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
