package com.galtedor.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of an included section whose children nobody reads: AppBarBinding, ListWithEmptyBinding
 * and LoadingStateBinding keep it for the view with id toolbar. Any view can be the root.
 */
public final class SectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SectionBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SectionBinding(rootView);
  }
}
