/*
 * Exposes the three MenuItemView rows of the menu group layout as typed fields on a LinearLayout
 * root. inflate turns the layout into a view tree and delegates to bind. bind looks the rows up in
 * the order first, second, third and stops at the first missing one. It then throws
 * NullPointerException with that row's resource name.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.menu.MenuItemView;

public final class MenuGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MenuItemView firstItem;

  @NonNull
  public final MenuItemView secondItem;

  @NonNull
  public final MenuItemView thirdItem;

  private MenuGroupBinding(@NonNull LinearLayout rootView, @NonNull MenuItemView firstItem,
      @NonNull MenuItemView secondItem, @NonNull MenuItemView thirdItem) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_menu_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its
    // resource name.
    int id;
    missingId: {
      id = R.id.firstItem;
      // The cast assumes the view with this id is a MenuItemView; another view type here raises
      // ClassCastException rather than the missing-view error.
      MenuItemView firstItem = (MenuItemView) rootView.findViewById(id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.secondItem;
      MenuItemView secondItem = (MenuItemView) rootView.findViewById(id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.thirdItem;
      MenuItemView thirdItem = (MenuItemView) rootView.findViewById(id);
      if (thirdItem == null) {
        break missingId;
      }

      // Casting the root needs the layout's top view to be a LinearLayout.
      return new MenuGroupBinding((LinearLayout) rootView, firstItem, secondItem, thirdItem);
    }
    // For example, if only thirdItem is missing, id still holds R.id.thirdItem and the message
    // ends with id/thirdItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
