/*
 * Holds typed references to the views of the logged-in main menu layout, so callers reach them
 * without repeated lookups. Both inflate overloads turn the layout resource into a view tree and
 * pass it to bind. bind finds each required child by id and casts it, and on the first missing id
 * it fails with that id's resource name. bind can also be called directly on a tree inflated
 * elsewhere. The resulting instance never changes, and getRoot returns the scroll container that
 * callers put on screen.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.menu.MenuItemView;

import com.galtedor.R;

public final class AccountMenuBinding implements ViewBinding {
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
   * Holds the binding that CaptionFrameBinding.bind produced from the header view, not the header
   * view itself.
   */
  @NonNull
  public final CaptionFrameBinding sectionHeader;

  @NonNull
  public final MenuItemView ordersItem;

  @NonNull
  public final MenuItemView helpItem;

  @NonNull
  public final MenuItemView logoutItem;

  @NonNull
  public final MenuItemView settingsItem;

  @NonNull
  public final ButtonWithShadowSupport actionButton;

  @NonNull
  public final TextView versionText;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private AccountMenuBinding(@NonNull NestedScrollView rootView,
      @NonNull MenuItemView profileItem, @NonNull MenuItemView addressItem,
      @NonNull ImageView closeButton, @NonNull MenuItemView paymentItem,
      @NonNull CaptionFrameBinding sectionHeader, @NonNull MenuItemView ordersItem,
      @NonNull MenuItemView helpItem, @NonNull MenuItemView logoutItem,
      @NonNull MenuItemView settingsItem, @NonNull ButtonWithShadowSupport actionButton,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.profileItem = profileItem;
    this.addressItem = addressItem;
    this.closeButton = closeButton;
    this.paymentItem = paymentItem;
    this.sectionHeader = sectionHeader;
    this.ordersItem = ordersItem;
    this.helpItem = helpItem;
    this.logoutItem = logoutItem;
    this.settingsItem = settingsItem;
    this.actionButton = actionButton;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout_ attributes on the root element are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the
    // parent's type while leaving attachment to the step below; the returned view is the layout's
    // own top view.
    View root = inflater.inflate(R.layout.fragment_main_menu_logged_in, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, or addView is called on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths and direct callers share this one lookup and validation path.
    return bind(root);
  }

  @NonNull
  public static AccountMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its
    // resource name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below with id still holding the id that was not found.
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

      // The layout must declare this id or the lookup fails.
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

      id = R.id.accountMenuSectionHeader;
      // Looked up as a plain View because it is handed whole to CaptionFrameBinding.bind instead
      // of being cast to a widget type.
      View sectionHeader = rootView.findViewById(id);
      if (sectionHeader == null) {
        break missingId;
      }
      CaptionFrameBinding binding_sectionHeader = CaptionFrameBinding.bind(sectionHeader);

      id = R.id.ordersItem;
      MenuItemView ordersItem = (MenuItemView) rootView.findViewById(id);
      if (ordersItem == null) {
        break missingId;
      }

      id = R.id.accountMenuHelpItem;
      MenuItemView helpItem = (MenuItemView) rootView.findViewById(id);
      if (helpItem == null) {
        break missingId;
      }

      id = R.id.logoutItem;
      MenuItemView logoutItem = (MenuItemView) rootView.findViewById(id);
      if (logoutItem == null) {
        break missingId;
      }

      id = R.id.accountMenuSettingsItem;
      MenuItemView settingsItem = (MenuItemView) rootView.findViewById(id);
      if (settingsItem == null) {
        break missingId;
      }

      id = R.id.accountMenuActionButton;
      ButtonWithShadowSupport actionButton = (ButtonWithShadowSupport) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = (TextView) rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast needs the layout's top view to be a
      // NestedScrollView, otherwise ClassCastException is thrown even though every child was
      // found.
      return new AccountMenuBinding((NestedScrollView) rootView, profileItem, addressItem,
          closeButton, paymentItem, binding_sectionHeader, ordersItem, helpItem, logoutItem,
          settingsItem, actionButton, versionText);
    }
    // getResourceName returns the package:type/entry form, so if only versionText is missing the
    // message ends with id/versionText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
