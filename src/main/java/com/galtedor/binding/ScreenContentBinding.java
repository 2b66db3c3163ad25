/*
 * Inflates and binds a full-screen layout with a ConstraintLayout root. The layout holds an app
 * bar, a shadow container, two buttons, title and subtitle texts, an empty state, a recycler view,
 * a scroll view, a swipe refresh layout and a view switcher. bind resolves each required child in
 * a fixed order, binds the app bar through AppBarBinding, and throws a NullPointerException naming
 * the first id it cannot find. Both inflate overloads end in bind, and the children the binding
 * exposes are kept as public final fields.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.ShadowFrameLayout;

public final class ScreenContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Nested binding for the app bar child. Its root is an AppBarLayout that must itself contain a
   * child with the toolbar id.
   */
  @NonNull
  public final AppBarBinding toolbar;

  @NonNull
  public final ShadowFrameLayout shadowContainer;

  @NonNull
  public final ButtonWithShadowSupport primaryButton;

  @NonNull
  public final ButtonWithShadowSupport secondaryButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  private ScreenContentBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding toolbar,
      @NonNull ShadowFrameLayout shadowContainer, @NonNull ButtonWithShadowSupport primaryButton,
      @NonNull ButtonWithShadowSupport secondaryButton, @NonNull ConstraintLayout contentRoot,
      @NonNull TextView titleText, @NonNull ConstraintLayout emptyLayout,
      @NonNull ImageView emptyIcon, @NonNull TextView subtitleText,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull TextView emptyText, @NonNull TextView hintText,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ViewSwitcher viewSwitcher) {
    this.root = rootView;
    this.toolbar = toolbar;
    this.shadowContainer = shadowContainer;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.emptyText = emptyText;
    this.refreshLayout = refreshLayout;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScreenContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root carries no parent layout params until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does, and it requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_screen_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenContentBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, and each break leaves it at the failed id. A missing hintText,
    // for example, reports R.id.hintText even though every earlier view was found.
    missingId: {
      id = R.id.appBar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // AppBarBinding.bind casts this view to AppBarLayout and requires its toolbar child. A wrong
      // type or a missing toolbar therefore fails inside that call, before the remaining lookups
      // here run.
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      id = R.id.shadowContainer;
      ShadowFrameLayout shadowContainer = rootView.findViewById(id);
      if (shadowContainer == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      ButtonWithShadowSupport primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      ButtonWithShadowSupport secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      // contentRoot is the root cast directly rather than looked up, so it cannot take the
      // missing-id path. The same ConstraintLayout cast is applied again for root when the binding
      // is built.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      // The title, subtitle and empty text are looked up under the screenTitleText,
      // screenSubtitleText and screenEmptyText ids, so the layout must use those ids.
      id = R.id.screenTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.emptyIcon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.screenSubtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.screenEmptyText;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.viewSwitcher;
      ViewSwitcher viewSwitcher = rootView.findViewById(id);
      if (viewSwitcher == null) {
        break missingId;
      }

      return new ScreenContentBinding((ConstraintLayout) rootView, binding_toolbar,
          shadowContainer, primaryButton, secondaryButton, contentRoot, titleText, emptyLayout,
          emptyIcon, subtitleText, recyclerView, scrollView, emptyText, hintText, refreshLayout,
          viewSwitcher);
    }
    // This is reached only by a break from the block above; the message carries the resource name
    // of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
