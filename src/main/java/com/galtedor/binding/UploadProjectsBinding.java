/*
 * Binds the fragment_upload_projects tree, rooted at a ConstraintLayout, including two nested
 * bindings for included layouts. bind first looks up the app bar include and wraps it in
 * AppBarBinding, then finds the shadow frame and action button. It then wraps the footer include
 * in TitleTextBinding and checks the select-all box, project list and banner. It throws
 * NullPointerException naming the first absent id. inflate builds the tree and always routes its
 * root through bind.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.ShadowFrameLayout;
import com.galtedor.ui.widget.UploadProjectsBannerView;

public final class UploadProjectsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UploadProjectsBannerView bannerView;

  @NonNull
  public final ButtonWithShadowSupport actionButton;

  @NonNull
  public final AppBarBinding headerInclude;

  /**
   * Nested binding for the view with id footerInclude, created through TitleTextBinding.bind.
   */
  @NonNull
  public final TitleTextBinding footerInclude;

  @NonNull
  public final RecyclerView projectList;

  @NonNull
  public final AppCompatCheckBox selectAllCheckBox;

  @NonNull
  public final ShadowFrameLayout shadowFrame;

  /**
   * Receives the root twice, as rootView and as constraintLayout; only rootView is stored.
   */
  private UploadProjectsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding headerInclude, @NonNull ShadowFrameLayout shadowFrame,
      @NonNull ButtonWithShadowSupport actionButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull TitleTextBinding footerInclude, @NonNull AppCompatCheckBox selectAllCheckBox,
      @NonNull RecyclerView projectList, @NonNull UploadProjectsBannerView bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.actionButton = actionButton;
    this.headerInclude = headerInclude;
    this.footerInclude = footerInclude;
    this.projectList = projectList;
    this.selectAllCheckBox = selectAllCheckBox;
    this.shadowFrame = shadowFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadProjectsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      // Taken as a plain View because it is wrapped by AppBarBinding.bind rather than cast. That
      // nested bind runs before any later lookup.
      View headerInclude = rootView.findViewById(id);
      if (headerInclude == null) {
        break missingId;
      }
      AppBarBinding binding_headerInclude = AppBarBinding.bind(headerInclude);

      id = R.id.shadowFrame;
      ShadowFrameLayout shadowFrame = (ShadowFrameLayout) rootView.findViewById(id);
      if (shadowFrame == null) {
        break missingId;
      }

      id = R.id.uploadProjectsActionButton;
      ButtonWithShadowSupport actionButton = (ButtonWithShadowSupport) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      // The constructor's constraintLayout argument is the root itself, cast here without an id
      // lookup, so it can never be reported missing. A root of another type throws
      // ClassCastException at this line, before the footer is searched.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.footerInclude;
      View footerInclude = rootView.findViewById(id);
      if (footerInclude == null) {
        break missingId;
      }
      TitleTextBinding binding_footerInclude = TitleTextBinding.bind(footerInclude);

      id = R.id.selectAllCheckBox;
      AppCompatCheckBox selectAllCheckBox = (AppCompatCheckBox) rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.projectList;
      RecyclerView projectList = (RecyclerView) rootView.findViewById(id);
      if (projectList == null) {
        break missingId;
      }

      id = R.id.bannerView;
      UploadProjectsBannerView bannerView = (UploadProjectsBannerView) rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      return new UploadProjectsBinding((ConstraintLayout) rootView, binding_headerInclude,
          shadowFrame, actionButton, constraintLayout, binding_footerInclude, selectAllCheckBox,
          projectList, bannerView);
    }
    // The message names only the first id whose lookup returned null, in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static UploadProjectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches. When attachToParent is true the root is added with addView, so
   * parent must then be non-null.
   */
  @NonNull
  public static UploadProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_upload_projects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
