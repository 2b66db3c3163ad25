/*
 * Wraps the product_editor layout, rooted in a ConstraintLayout, mixing plain view fields with
 * nested bindings for included layouts. For each include, bind finds the included root by id and
 * passes it to that layout's own binding class, so the nested binding covers the included subtree.
 * inflate builds the layout and hands its root to bind, which returns only when every required id
 * resolves and otherwise throws naming the first missing one.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.ButtonWithShadowSupport;

public final class ProductEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the header include, created from the view whose id is headerLayout.
   */
  @NonNull
  public final IncludeImageTextRowBinding headerLayout;

  /**
   * Built from the view whose id is bottomPanel, not bottomActionView, and wrapped as a
   * TextPairBinding.
   */
  @NonNull
  public final TextPairBinding bottomActionView;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final LinearLayout layoutScrollView;

  @NonNull
  public final ButtonWithShadowSupport btnSupport;

  @NonNull
  public final TextView cost;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView information;

  private ProductEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeImageTextRowBinding headerLayout, @NonNull TextPairBinding bottomActionView,
      @NonNull NestedScrollView nestedScroll, @NonNull LinearLayout layoutScrollView,
      @NonNull ButtonWithShadowSupport btnSupport, @NonNull TextView cost,
      @NonNull ToolbarBinding toolbar, @NonNull TextView amount,
      @NonNull TextView information) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.bottomActionView = bottomActionView;
    this.nestedScroll = nestedScroll;
    this.layoutScrollView = layoutScrollView;
    this.btnSupport = btnSupport;
    this.cost = cost;
    this.amount = amount;
    this.information = information;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; adding happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.product_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductEditorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Plain views and include roots share the same break-on-null path, so id always names
    // whichever lookup failed first.
    missingId: {
      id = R.id.headerLayout;
      View headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, so any exception from
      // IncludeImageTextRowBinding.bind propagates from here before the lookups further down run.
      IncludeImageTextRowBinding binding_headerLayout = IncludeImageTextRowBinding.bind(headerLayout);

      // Looked up by R.id.bottomPanel; a layout lacking that id gets a message naming bottomPanel.
      id = R.id.bottomPanel;
      View bottomActionView = rootView.findViewById(id);
      if (bottomActionView == null) {
        break missingId;
      }
      TextPairBinding binding_bottomActionView = TextPairBinding.bind(bottomActionView);

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = (NestedScrollView) rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.layoutScrollView;
      LinearLayout layoutScrollView = (LinearLayout) rootView.findViewById(id);
      if (layoutScrollView == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      ButtonWithShadowSupport btnSupport = (ButtonWithShadowSupport) rootView.findViewById(id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.cost;
      TextView cost = (TextView) rootView.findViewById(id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is found as a plain View and wrapped by ToolbarBinding.bind, like the other
      // includes; it must be present for bind to succeed.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.amount;
      TextView amount = (TextView) rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.information;
      TextView information = (TextView) rootView.findViewById(id);
      if (information == null) {
        break missingId;
      }

      // The cast assumes bind received the ConstraintLayout root of product_editor.
      return new ProductEditorBinding((ConstraintLayout) rootView, binding_headerLayout,
          binding_bottomActionView, nestedScroll, layoutScrollView, btnSupport, cost,
          binding_toolbar, amount, information);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
