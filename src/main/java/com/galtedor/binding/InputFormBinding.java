/*
 * Binds the input form layout, whose root must be a LinearLayout, to fifteen text fields, two
 * image selectors, a scroll view, a content layout, a submit button and a nested binding for the
 * app bar section. inflate creates the root without attaching it, optionally adds it to the
 * parent, then passes it to bind. bind looks up every id in a fixed order and wraps the app bar
 * view in its own AppBarBinding. Only then does it construct this binding. The first missing id
 * aborts with a NullPointerException that names that resource.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.input.InputSelectorWithImageView;
import com.galtedor.ui.widget.input.TextFieldView;

public final class InputFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextFieldView firstField;

  @NonNull
  public final TextFieldView secondField;

  @NonNull
  public final TextFieldView thirdField;

  @NonNull
  public final TextFieldView fourthField;

  @NonNull
  public final TextFieldView fifthField;

  @NonNull
  public final TextFieldView sixthField;

  @NonNull
  public final TextFieldView seventhField;

  @NonNull
  public final InputSelectorWithImageView firstSelector;

  @NonNull
  public final InputSelectorWithImageView secondSelector;

  @NonNull
  public final TextFieldView eighthField;

  @NonNull
  public final TextFieldView ninthField;

  @NonNull
  public final TextFieldView tenthField;

  @NonNull
  public final TextFieldView eleventhField;

  @NonNull
  public final TextFieldView twelfthField;

  @NonNull
  public final TextFieldView thirteenthField;

  @NonNull
  public final TextFieldView fourteenthField;

  @NonNull
  public final TextFieldView fifteenthField;

  /**
   * Not a view but a nested binding built from the view with id appBar. That section is reached
   * through this object rather than through a View field.
   */
  @NonNull
  public final AppBarBinding sectionCombinations;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ButtonWithShadowSupport submitButton;

  private InputFormBinding(@NonNull LinearLayout rootView, @NonNull TextFieldView firstField,
      @NonNull TextFieldView secondField, @NonNull TextFieldView thirdField,
      @NonNull TextFieldView fourthField, @NonNull TextFieldView fifthField,
      @NonNull TextFieldView sixthField, @NonNull TextFieldView seventhField,
      @NonNull InputSelectorWithImageView firstSelector,
      @NonNull InputSelectorWithImageView secondSelector, @NonNull TextFieldView eighthField,
      @NonNull TextFieldView ninthField, @NonNull TextFieldView tenthField,
      @NonNull TextFieldView eleventhField, @NonNull TextFieldView twelfthField,
      @NonNull TextFieldView thirteenthField, @NonNull TextFieldView fourteenthField,
      @NonNull TextFieldView fifteenthField, @NonNull AppBarBinding sectionCombinations,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout contentLayout,
      @NonNull ButtonWithShadowSupport submitButton) {
    this.rootView = rootView;
    this.firstField = firstField;
    this.secondField = secondField;
    this.thirdField = thirdField;
    this.fourthField = fourthField;
    this.fifthField = fifthField;
    this.sixthField = sixthField;
    this.seventhField = seventhField;
    this.firstSelector = firstSelector;
    this.secondSelector = secondSelector;
    this.eighthField = eighthField;
    this.ninthField = ninthField;
    this.tenthField = tenthField;
    this.eleventhField = eleventhField;
    this.twelfthField = twelfthField;
    this.thirteenthField = thirteenthField;
    this.fourteenthField = fourteenthField;
    this.fifteenthField = fifteenthField;
    this.sectionCombinations = sectionCombinations;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached and the caller must add getRoot()
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when parent is given, letting parent supply only layout parameters.
    // The optional addView below therefore requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.input_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view not found.
    // The first four fields and the submit button use ids prefixed with form_, while the later
    // fields use unprefixed ids. Renaming an id in the layout must be matched here, or bind fails
    // at that step.
    missingId: {
      id = R.id.form_first_field;
      TextFieldView firstField = rootView.findViewById(id);
      if (firstField == null) {
        break missingId;
      }

      id = R.id.form_second_field;
      TextFieldView secondField = rootView.findViewById(id);
      if (secondField == null) {
        break missingId;
      }

      id = R.id.form_third_field;
      TextFieldView thirdField = rootView.findViewById(id);
      if (thirdField == null) {
        break missingId;
      }

      id = R.id.form_fourth_field;
      TextFieldView fourthField = rootView.findViewById(id);
      if (fourthField == null) {
        break missingId;
      }

      id = R.id.fifth_field;
      TextFieldView fifthField = rootView.findViewById(id);
      if (fifthField == null) {
        break missingId;
      }

      id = R.id.sixth_field;
      TextFieldView sixthField = rootView.findViewById(id);
      if (sixthField == null) {
        break missingId;
      }

      id = R.id.seventh_field;
      TextFieldView seventhField = rootView.findViewById(id);
      if (seventhField == null) {
        break missingId;
      }

      id = R.id.first_selector;
      InputSelectorWithImageView firstSelector = rootView.findViewById(id);
      if (firstSelector == null) {
        break missingId;
      }

      id = R.id.second_selector;
      InputSelectorWithImageView secondSelector = rootView.findViewById(id);
      if (secondSelector == null) {
        break missingId;
      }

      id = R.id.eighth_field;
      TextFieldView eighthField = rootView.findViewById(id);
      if (eighthField == null) {
        break missingId;
      }

      id = R.id.ninth_field;
      TextFieldView ninthField = rootView.findViewById(id);
      if (ninthField == null) {
        break missingId;
      }

      id = R.id.tenth_field;
      TextFieldView tenthField = rootView.findViewById(id);
      if (tenthField == null) {
        break missingId;
      }

      id = R.id.eleventh_field;
      TextFieldView eleventhField = rootView.findViewById(id);
      if (eleventhField == null) {
        break missingId;
      }

      id = R.id.twelfth_field;
      TextFieldView twelfthField = rootView.findViewById(id);
      if (twelfthField == null) {
        break missingId;
      }

      id = R.id.thirteenth_field;
      TextFieldView thirteenthField = rootView.findViewById(id);
      if (thirteenthField == null) {
        break missingId;
      }

      id = R.id.fourteenth_field;
      TextFieldView fourteenthField = rootView.findViewById(id);
      if (fourteenthField == null) {
        break missingId;
      }

      id = R.id.fifteenth_field;
      TextFieldView fifteenthField = rootView.findViewById(id);
      if (fifteenthField == null) {
        break missingId;
      }

      id = R.id.appBar;
      // Found as a plain View, then handed whole to AppBarBinding.bind on the next line to build
      // the nested binding from that view.
      View sectionCombinations = rootView.findViewById(id);
      if (sectionCombinations == null) {
        break missingId;
      }
      // The nested binding is created before scroll_view, content_layout and form_submit_button
      // are checked. Whatever AppBarBinding.bind does with the appBar view therefore happens even
      // if one of those later lookups fails.
      AppBarBinding binding_sectionCombinations = AppBarBinding.bind(sectionCombinations);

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

      id = R.id.form_submit_button;
      ButtonWithShadowSupport submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // This cast is the only check of the root's type. A root that is not a LinearLayout passes
      // every lookup above and then throws ClassCastException here. Same-typed arguments such as
      // the TextFieldView values must stay in constructor order, since a swap would compile and
      // bind the wrong fields.
      return new InputFormBinding((LinearLayout) rootView, firstField, secondField, thirdField,
          fourthField, fifthField, sixthField, seventhField, firstSelector, secondSelector,
          eighthField, ninthField, tenthField, eleventhField, twelfthField, thirteenthField,
          fourteenthField, fifteenthField, binding_sectionCombinations, scrollView, contentLayout,
          submitButton);
    }
    // Example: if every id up to fourteenth_field is found but fifteenth_field is not, id still
    // equals R.id.fifteenth_field and the message ends with ":id/fifteenth_field".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
