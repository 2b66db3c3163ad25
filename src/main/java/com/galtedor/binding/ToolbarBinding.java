/*
 * Wraps a view that is itself a Toolbar, with no child lookups; bind casts it and stores it as
 * both the root and the toolbar field.
 */
package com.galtedor.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Checked explicitly so a null argument throws NullPointerException naming rootView rather
    // than producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a Toolbar throws ClassCastException here.
    Toolbar toolbar = (Toolbar) rootView;
    return new ToolbarBinding(toolbar, toolbar);
  }
}
