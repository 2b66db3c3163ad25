/*
 * Binds the fragment_search_list layout, whose root is a RelativeLayout, and exposes its list and
 * search input. bind looks up five children in order: the empty layout, divider, footer, list and
 * input. It throws NullPointerException naming the first one absent. The empty layout, divider and
 * footer must exist but are not kept. inflate builds the tree and routes it through bind.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.recyclerview.RecyclerViewEmptySupport;

public final class FragmentSearchListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerViewEmptySupport listView;

  @NonNull
  public final AppCompatEditText searchInput;

  private FragmentSearchListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout emptyLayout,
      @NonNull View dividerView, @NonNull LinearLayout footer,
      @NonNull RecyclerViewEmptySupport listView, @NonNull AppCompatEditText searchInput) {
    this.rootView = rootView;
    this.listView = listView;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchListEmptyLayout;
      LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // The divider is taken as a plain View with no cast, so a view of any type with this id
      // passes.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.searchListFooter;
      LinearLayout footer = (LinearLayout) rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerViewEmptySupport listView = (RecyclerViewEmptySupport) rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.searchInput;
      AppCompatEditText searchInput = (AppCompatEditText) rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a RelativeLayout.
      return new FragmentSearchListBinding((RelativeLayout) rootView, emptyLayout, dividerView, footer,
          listView, searchInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation. When attachToParent is true it
   * must be non-null, because the root is added to it afterwards.
   */
  @NonNull
  public static FragmentSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
