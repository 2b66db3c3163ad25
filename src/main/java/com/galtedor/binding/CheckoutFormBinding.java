/*
 * Gives typed access to the checkout form layout's app bar, two text fields, title, submit button
 * and scroll container. inflate builds the tree from the layout resource and hands it to bind.
 * bind checks each required child by id in a fixed order and throws with the resource name of the
 * first one absent. On success bind returns an instance whose fields never change, and getRoot
 * returns the top-level LinearLayout.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.input.TextFieldView;

public final class CheckoutFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding that AppBarBinding.bind produced from the appBar view, not that view itself.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final TextFieldView inputField;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ButtonWithShadowSupport submitButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextFieldView secondaryInput;

  /**
   * Private; instances are created only by bind after every lookup has succeeded.
   */
  private CheckoutFormBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull AppCompatButton mobileCountryCode, @NonNull AppCompatButton termsAndCondition,
      @NonNull AppCompatButton mobileButton, @NonNull AppCompatButton emailButton,
      @NonNull TextFieldView inputField, @NonNull TextView titleText,
      @NonNull ButtonWithShadowSupport submitButton, @NonNull NestedScrollView scrollView,
      @NonNull TextFieldView secondaryInput, @NonNull View viewLine) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.inputField = inputField;
    this.titleText = titleText;
    this.submitButton = submitButton;
    this.scrollView = scrollView;
    this.secondaryInput = secondaryInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root element do not yield layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching lets the parent's type shape the root's layout
    // params; the addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_checkout_form, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its
    // resource name.
    int id;
    // A null lookup breaks to the throw after this block, with id left at the failing lookup's id,
    // so later ids are never checked.
    missingId: {
      id = R.id.appBar;
      // Kept as a plain View because it is passed to AppBarBinding.bind rather than cast to a
      // widget type.
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      // The layout must contain each of these buttons with this exact type, or bind throws before
      // building the instance.
      id = R.id.mobileCountryCode;
      AppCompatButton mobileCountryCode = (AppCompatButton) rootView.findViewById(id);
      if (mobileCountryCode == null) {
        break missingId;
      }

      id = R.id.termsAndCondition;
      AppCompatButton termsAndCondition = (AppCompatButton) rootView.findViewById(id);
      if (termsAndCondition == null) {
        break missingId;
      }

      id = R.id.mobileButton;
      AppCompatButton mobileButton = (AppCompatButton) rootView.findViewById(id);
      if (mobileButton == null) {
        break missingId;
      }

      id = R.id.emailButton;
      AppCompatButton emailButton = (AppCompatButton) rootView.findViewById(id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.checkoutFormInputField;
      TextFieldView inputField = (TextFieldView) rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.checkoutFormTitleText;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.checkoutFormSubmitButton;
      ButtonWithShadowSupport submitButton = (ButtonWithShadowSupport) rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secondaryInput;
      TextFieldView secondaryInput = (TextFieldView) rootView.findViewById(id);
      if (secondaryInput == null) {
        break missingId;
      }

      id = R.id.viewLine;
      // Only its presence is checked, so a view of any type with this id satisfies the lookup.
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout; otherwise
      // ClassCastException is thrown after all children were found.
      return new CheckoutFormBinding((LinearLayout) rootView, binding_appBar, mobileCountryCode,
          termsAndCondition, mobileButton, emailButton, inputField, titleText, submitButton,
          scrollView, secondaryInput, viewLine);
    }
    // For example, if secondaryInput is the only missing child, id still holds R.id.secondaryInput
    // and the message ends with id/secondaryInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
