/*
 * Inflates a layout with four text views directly into a parent and binds them. inflate attaches
 * the layout's views to parent and then calls bind on parent itself, so parent becomes the
 * binding's root. bind finds firstText through fourthText in order and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

import java.util.Objects;

public final class QuadTextBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever view bind receives; after inflate, that
   * view is the parent.
   */
  @NonNull
  private final View root;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  private QuadTextBinding(@NonNull View rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText) {
    this.root = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static QuadTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent is mandatory because the two-argument inflate attaches to it and bind searches it. A
    // null parent fails here with the message parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument form attaches the inflated views to parent, so unlike the other bindings
    // there is no attachToParent choice.
    inflater.inflate(R.layout.merge_item_text_quad_lines, parent);
    return bind(parent);
  }

  @NonNull
  public static QuadTextBinding bind(@NonNull View rootView) {
    int id;
    // id is left at the failed lookup on a break; no fourthText child, for example, reports
    // R.id.fourthText.
    missingId: {
      id = R.id.firstText;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourthText;
      TextView fourthText = rootView.findViewById(id);
      if (fourthText == null) {
        break missingId;
      }

      // The root is not cast, so any View that contains all four ids will bind.
      return new QuadTextBinding(rootView, firstText, secondText, thirdText, fourthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
