/*
 * Wraps the crop_editor layout, whose root is a RelativeLayout, exposing its bottom action view
 * and crop view as typed fields. Either inflate method creates the layout and hands its root to
 * bind, which looks up both children by id and throws naming the first one absent.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.bottomaction.editproduct.ProductPhotoEditorBottomActionView;
import com.galtedor.ui.widget.crop.CropView;

public final class CropEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProductPhotoEditorBottomActionView bottomActionView;

  @NonNull
  public final CropView cropView;

  private CropEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull ProductPhotoEditorBottomActionView bottomActionView, @NonNull CropView cropView) {
    this.rootView = rootView;
    this.bottomActionView = bottomActionView;
    this.cropView = cropView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent supply layout params for the root
    // without adding it; the root is added below only when asked, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.crop_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropEditorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A failed lookup breaks out here with id set to the missing view's id; if bottomActionView
    // exists but cropView does not, the message names the cropView id.
    missingId: {
      id = R.id.bottomActionView;
      ProductPhotoEditorBottomActionView bottomActionView =
          (ProductPhotoEditorBottomActionView) rootView.findViewById(id);
      if (bottomActionView == null) {
        break missingId;
      }

      id = R.id.cropView;
      CropView cropView = (CropView) rootView.findViewById(id);
      if (cropView == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if bind is handed a root of another
      // type.
      return new CropEditorBinding((RelativeLayout) rootView, bottomActionView, cropView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
