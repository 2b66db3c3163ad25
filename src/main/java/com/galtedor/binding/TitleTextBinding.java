/*
 * Wraps an existing TextView as a binding whose root and textView field are the same object; it
 * offers bind only, so callers supply a view they already have.
 */
package com.galtedor.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TitleTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private TitleTextBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleTextBinding bind(@NonNull View rootView) {
    // Rejects null up front, since the cast below would let it through; a root that is not a
    // TextView fails that cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) rootView;

    return new TitleTextBinding((TextView) rootView, textView);
  }
}
