/*
 * Binds an inflated option group to typed fields. bind casts the root to
 * OneOptionSelectedCheckboxViewGroup, which is stored as both root and optionGroup. It then looks
 * up the two checkbox children by id and returns a binding that holds all three. A missing child
 * ends binding with a NullPointerException naming the id that was not found.
 */
package com.galtedor.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.input.CheckboxInputFieldView;
import com.galtedor.ui.widget.input.OneOptionSelectedCheckboxViewGroup;

public final class CheckboxGroupBinding implements ViewBinding {
  @NonNull
  private final OneOptionSelectedCheckboxViewGroup root;

  @NonNull
  public final OneOptionSelectedCheckboxViewGroup optionGroup;

  @NonNull
  public final CheckboxInputFieldView firstCheckbox;

  @NonNull
  public final CheckboxInputFieldView secondCheckbox;

  private CheckboxGroupBinding(@NonNull OneOptionSelectedCheckboxViewGroup rootView,
      @NonNull OneOptionSelectedCheckboxViewGroup optionGroup,
      @NonNull CheckboxInputFieldView firstCheckbox,
      @NonNull CheckboxInputFieldView secondCheckbox) {
    this.root = rootView;
    this.optionGroup = optionGroup;
    this.firstCheckbox = firstCheckbox;
    this.secondCheckbox = secondCheckbox;
  }

  @Override
  @NonNull
  public OneOptionSelectedCheckboxViewGroup getRoot() {
    return root;
  }

  @NonNull
  public static CheckboxGroupBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // rather than the missing-view message.
    OneOptionSelectedCheckboxViewGroup optionGroup = (OneOptionSelectedCheckboxViewGroup) rootView;

    int id;
    // id holds the id currently being searched. A break leaves the labeled block with id still set
    // to the failed lookup, so the single throw below can name it. For example, a missing
    // secondCheckbox reports R.id.secondCheckbox.
    missingId: {
      id = R.id.firstCheckbox;
      CheckboxInputFieldView firstCheckbox = rootView.findViewById(id);
      if (firstCheckbox == null) {
        break missingId;
      }

      id = R.id.secondCheckbox;
      CheckboxInputFieldView secondCheckbox = rootView.findViewById(id);
      if (secondCheckbox == null) {
        break missingId;
      }

      return new CheckboxGroupBinding((OneOptionSelectedCheckboxViewGroup) rootView, optionGroup,
          firstCheckbox, secondCheckbox);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
