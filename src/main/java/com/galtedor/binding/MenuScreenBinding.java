/*
 * Binds the menu screen tree, rooted at a LinearLayout, that inflate builds from the
 * fragment_contact_us layout. bind looks up twelve children by id in a fixed order and throws
 * NullPointerException naming the first one absent. The view with id appBar is wrapped in a nested
 * AppBarBinding, exposed as headerInclude. The five menu items, the scroll view and the sign-out
 * button are kept as fields. The title, name, thumbnail and subtitle views must exist but are not
 * stored.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.menu.MenuItemView;

public final class MenuScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MenuItemView aboutItem;

  @NonNull
  public final MenuItemView accountItem;

  @NonNull
  public final MenuItemView feedbackItem;

  @NonNull
  public final MenuItemView helpItem;

  /**
   * Nested binding for the included app bar, built from the view with id appBar rather than
   * holding that view directly.
   */
  @NonNull
  public final AppBarBinding headerInclude;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MenuItemView settingsItem;

  @NonNull
  public final ButtonWithShadowSupport signOutButton;

  private MenuScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull AppBarBinding headerInclude, @NonNull TextView nameView,
      @NonNull MenuItemView aboutItem, @NonNull ImageView thumbnailImage,
      @NonNull TextView subtitleView, @NonNull MenuItemView accountItem,
      @NonNull NestedScrollView scrollView, @NonNull MenuItemView feedbackItem,
      @NonNull ButtonWithShadowSupport signOutButton, @NonNull MenuItemView helpItem,
      @NonNull MenuItemView settingsItem) {
    this.rootView = rootView;
    this.aboutItem = aboutItem;
    this.accountItem = accountItem;
    this.feedbackItem = feedbackItem;
    this.helpItem = helpItem;
    this.headerInclude = headerInclude;
    this.scrollView = scrollView;
    this.settingsItem = settingsItem;
    this.signOutButton = signOutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuScreenTitleView;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.appBar;
      // Fetched as a plain View because it is handed to AppBarBinding.bind instead of being cast.
      // That nested bind runs before the later lookups here, so it runs even when a later child
      // turns out to be missing.
      View headerInclude = rootView.findViewById(id);
      if (headerInclude == null) {
        break missingId;
      }
      AppBarBinding binding_headerInclude = AppBarBinding.bind(headerInclude);

      id = R.id.menuScreenNameView;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.aboutItem;
      MenuItemView aboutItem = (MenuItemView) rootView.findViewById(id);
      if (aboutItem == null) {
        break missingId;
      }

      id = R.id.menuScreenThumbnailImage;
      ImageView thumbnailImage = (ImageView) rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.menuScreenSubtitleView;
      TextView subtitleView = (TextView) rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.accountItem;
      MenuItemView accountItem = (MenuItemView) rootView.findViewById(id);
      if (accountItem == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.feedbackItem;
      MenuItemView feedbackItem = (MenuItemView) rootView.findViewById(id);
      if (feedbackItem == null) {
        break missingId;
      }

      id = R.id.signOutButton;
      ButtonWithShadowSupport signOutButton = (ButtonWithShadowSupport) rootView.findViewById(id);
      if (signOutButton == null) {
        break missingId;
      }

      // The help and settings items use menuScreen-prefixed ids while their fields drop the
      // prefix. The ids, not the field names, are what must match the layout.
      id = R.id.menuScreenHelpItem;
      MenuItemView helpItem = (MenuItemView) rootView.findViewById(id);
      if (helpItem == null) {
        break missingId;
      }

      id = R.id.menuScreenSettingsItem;
      MenuItemView settingsItem = (MenuItemView) rootView.findViewById(id);
      if (settingsItem == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. Any other root type throws ClassCastException here,
      // after all twelve lookups succeed.
      return new MenuScreenBinding((LinearLayout) rootView, titleView, binding_headerInclude,
          nameView, aboutItem, thumbnailImage, subtitleView, accountItem, scrollView,
          feedbackItem, signOutButton, helpItem, settingsItem);
    }
    // Only the id of the first missing view reaches the message, because each break leaves id at
    // the value just searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MenuScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches. When attachToParent is true, parent must be non-null for the addView
   * call.
   */
  @NonNull
  public static MenuScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
