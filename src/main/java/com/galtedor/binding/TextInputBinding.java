/*
 * Inflates and binds a one-line text input whose layout root is the TextInputEditText itself. The
 * binding therefore holds only that root and does no child lookups. inflate always passes its
 * result through bind.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.google.android.material.textfield.TextInputEditText;

public final class TextInputBinding implements ViewBinding {
  @NonNull
  private final TextInputEditText root;

  private TextInputBinding(@NonNull TextInputEditText rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public TextInputEditText getRoot() {
    return root;
  }

  @NonNull
  public static TextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, so parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.item_text_input_one_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputBinding bind(@NonNull View rootView) {
    // The explicit check fails a null root with the message rootView before the cast. A non-null
    // view that is not a TextInputEditText fails the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextInputBinding((TextInputEditText) rootView);
  }
}
