/*
 * Binds the form screen layout, whose root must be a CoordinatorLayout, to typed references for
 * its label, subtitle, buttons, four text fields and collapsing toolbar. inflate always inflates
 * without attaching. When asked, it adds the root to the parent itself and then calls bind. bind
 * looks up every required id in a fixed order and builds the binding only once all are found. The
 * first id not found ends the search and is reported by resource name in a NullPointerException.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.input.TextFieldView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FormScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ButtonWithShadowSupport primaryButton;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final AppCompatButton thirdButton;

  @NonNull
  public final AppCompatButton fourthButton;

  @NonNull
  public final TextFieldView firstField;

  @NonNull
  public final TextFieldView secondField;

  @NonNull
  public final TextFieldView thirdField;

  @NonNull
  public final TextFieldView fourthField;

  @NonNull
  public final ButtonWithShadowSupport submitButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  private FormScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView label,
      @NonNull AppBarLayout appBar, @NonNull ButtonWithShadowSupport primaryButton,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull AppCompatButton thirdButton, @NonNull AppCompatButton fourthButton,
      @NonNull CoordinatorLayout container, @NonNull TextFieldView firstField,
      @NonNull TextFieldView secondField, @NonNull TextFieldView thirdField,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout contentLayout,
      @NonNull TextView title, @NonNull TextFieldView fourthField,
      @NonNull ButtonWithShadowSupport submitButton, @NonNull TextView subtitle,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout collapsingToolbar) {
    this.rootView = rootView;
    this.label = label;
    this.primaryButton = primaryButton;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.firstField = firstField;
    this.secondField = secondField;
    this.thirdField = thirdField;
    this.fourthField = fourthField;
    this.submitButton = submitButton;
    this.subtitle = subtitle;
    this.collapsingToolbar = collapsingToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach. The returned root has no parent, so the
   * caller must place getRoot() in a view hierarchy itself.
   */
  @NonNull
  public static FormScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // parameters. Attaching is done by addView below, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.form_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root rather than on parent, so lookups stay inside this layout's own
    // tree and cannot pick up a sibling with the same id.
    return bind(root);
  }

  @NonNull
  public static FormScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before calling findViewById, so when a break leaves this block, id names
    // the view that was missing. Views are checked in this order and only the first missing one is
    // reported; reordering the steps changes which id a broken layout reports.
    missingId: {
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.primary_button;
      ButtonWithShadowSupport primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.first_button;
      AppCompatButton firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      AppCompatButton secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.third_button;
      AppCompatButton thirdButton = rootView.findViewById(id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.fourth_button;
      AppCompatButton fourthButton = rootView.findViewById(id);
      if (fourthButton == null) {
        break missingId;
      }

      // The root itself serves as the container, so no lookup is needed. This cast throws
      // ClassCastException if the root is not a CoordinatorLayout, and it runs only after the
      // seven lookups above succeed.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.first_field;
      TextFieldView firstField = rootView.findViewById(id);
      if (firstField == null) {
        break missingId;
      }

      id = R.id.second_field;
      TextFieldView secondField = rootView.findViewById(id);
      if (secondField == null) {
        break missingId;
      }

      id = R.id.third_field;
      TextFieldView thirdField = rootView.findViewById(id);
      if (thirdField == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.fourth_field;
      TextFieldView fourthField = rootView.findViewById(id);
      if (fourthField == null) {
        break missingId;
      }

      id = R.id.submit_button;
      ButtonWithShadowSupport submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root is cast again for the constructor's rootView parameter, so getRoot returns this
      // same CoordinatorLayout. Arguments must follow the constructor's parameter order: swapping
      // two of the same type, such as two TextFieldView values, would compile and bind the wrong
      // views.
      return new FormScreenBinding((CoordinatorLayout) rootView, label, appBar, primaryButton,
          firstButton, secondButton, thirdButton, fourthButton, container, firstField, secondField, thirdField,
          scrollView, contentLayout, title, fourthField, submitButton, subtitle,
          toolbar, collapsingToolbar);
    }
    // getResourceName turns the numeric id into its full resource name. If subtitle is the first
    // view not found, the message reads "Missing required view with ID: " followed by the package,
    // then ":id/subtitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
