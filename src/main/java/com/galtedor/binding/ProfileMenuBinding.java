/*
 * Holds typed references to the profile menu layout's menu rows, close button, section header and
 * action button on a NestedScrollView root. inflate builds the tree from the layout resource and
 * calls bind. bind looks up each required id in order and wraps the header view through
 * SingleTextBinding.bind. It throws with the resource name of the first missing id. bind can also
 * be used on a tree inflated elsewhere, and the instance never changes after construction.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.menu.MenuItemView;

import com.galtedor.R;

public final class ProfileMenuBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MenuItemView profileItem;

  @NonNull
  public final MenuItemView addressItem;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MenuItemView paymentItem;

  /**
   * Holds the binding that SingleTextBinding.bind produced from the header view, not the view
   * itself.
   */
  @NonNull
  public final SingleTextBinding sectionHeader;

  @NonNull
  public final MenuItemView ordersItem;

  @NonNull
  public final MenuItemView helpItem;

  @NonNull
  public final MenuItemView logoutItem;

  @NonNull
  public final ButtonWithShadowSupport actionButton;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private ProfileMenuBinding(@NonNull NestedScrollView rootView,
      @NonNull MenuItemView profileItem, @NonNull MenuItemView addressItem,
      @NonNull ImageView closeButton, @NonNull MenuItemView paymentItem,
      @NonNull SingleTextBinding sectionHeader, @NonNull MenuItemView ordersItem,
      @NonNull MenuItemView helpItem, @NonNull MenuItemView logoutItem,
      @NonNull ButtonWithShadowSupport actionButton) {
    this.rootView = rootView;
    this.profileItem = profileItem;
    this.addressItem = addressItem;
    this.closeButton = closeButton;
    this.paymentItem = paymentItem;
    this.sectionHeader = sectionHeader;
    this.ordersItem = ordersItem;
    this.helpItem = helpItem;
    this.logoutItem = logoutItem;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root element yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to derive layout params here; attaching happens below.
    View root = inflater.inflate(R.layout.fragment_profile_menu, parent, false);
    // When attachToParent is true the caller must supply parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its
    // resource name.
    int id;
    // A failed lookup breaks to the throw below with id left at the missing view's id, so no later
    // lookups run.
    missingId: {
      id = R.id.profileItem;
      MenuItemView profileItem = (MenuItemView) rootView.findViewById(id);
      if (profileItem == null) {
        break missingId;
      }

      id = R.id.addressItem;
      MenuItemView addressItem = (MenuItemView) rootView.findViewById(id);
      if (addressItem == null) {
        break missingId;
      }

      // The layout must carry this exact id.
      id = R.id.closeButton;
      ImageView closeButton = (ImageView) rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.paymentItem;
      MenuItemView paymentItem = (MenuItemView) rootView.findViewById(id);
      if (paymentItem == null) {
        break missingId;
      }

      id = R.id.profileMenuSectionHeader;
      // Kept as a plain View because it is passed whole to SingleTextBinding.bind.
      View sectionHeader = rootView.findViewById(id);
      if (sectionHeader == null) {
        break missingId;
      }
      SingleTextBinding binding_sectionHeader = SingleTextBinding.bind(sectionHeader);

      id = R.id.ordersItem;
      MenuItemView ordersItem = (MenuItemView) rootView.findViewById(id);
      if (ordersItem == null) {
        break missingId;
      }

      id = R.id.logoutItem;
      MenuItemView helpItem = (MenuItemView) rootView.findViewById(id);
      if (helpItem == null) {
        break missingId;
      }

      id = R.id.accountMenuSettingsItem;
      MenuItemView logoutItem = (MenuItemView) rootView.findViewById(id);
      if (logoutItem == null) {
        break missingId;
      }

      id = R.id.accountMenuActionButton;
      ButtonWithShadowSupport actionButton = (ButtonWithShadowSupport) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      // The layout's top view must be a NestedScrollView for this cast to succeed, even when every
      // child was found.
      return new ProfileMenuBinding((NestedScrollView) rootView, profileItem, addressItem,
          closeButton, paymentItem, binding_sectionHeader, ordersItem, helpItem, logoutItem,
          actionButton);
    }
    // For example, a missing profileItem stops the walk at the first check and the message ends
    // with id/profileItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
