/*
 * Gives typed access to an inflated app bar view. bind casts the given root to AppBarLayout, which
 * serves as both the private root and the public appBar field. It then requires a child with the
 * toolbar id and hands it to SectionBinding.bind before building the instance through the private
 * constructor.
 */
package com.galtedor.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout root;

  @NonNull
  public final AppBarLayout appBar;

  private AppBarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull SectionBinding toolbar) {
    this.root = rootView;
    this.appBar = appBar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    AppBarLayout appBar = (AppBarLayout) rootView;

    // If the toolbar child is absent, binding fails at once with a NullPointerException that
    // carries the toolbar id's resource name.
    View toolbar = rootView.findViewById(R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar)));
    }
    SectionBinding binding_toolbar = SectionBinding.bind(toolbar);

    return new AppBarBinding((AppBarLayout) rootView, appBar, binding_toolbar);
  }
}
