/*
 * Binds one project row, rooted at a ConstraintLayout and inflated from item_project_row. bind
 * looks up six children in order and throws NullPointerException naming the first one absent. The
 * avatar image must exist, but only the icon, name, status, subtitle and time views are kept.
 */
package com.galtedor.binding;

import com.galtedor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProjectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  /**
   * Parameter order follows the lookup order in bind, not the field order. avatarImage and
   * iconView are both ImageViews, so swapping their arguments would still compile.
   */
  private ProjectItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImage,
      @NonNull TextView nameView, @NonNull TextView statusView, @NonNull ImageView iconView,
      @NonNull TextView subtitleView, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.nameView = nameView;
    this.statusView = statusView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // avatarImage is checked first, so a layout lacking it reports that id even if other views
      // are also missing.
      id = R.id.projectItemAvatarImage;
      ImageView avatarImage = (ImageView) rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.projectItemNameView;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = (TextView) rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.projectItemIconView;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.projectItemSubtitleView;
      TextView subtitleView = (TextView) rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = (TextView) rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if bind receives a different root.
      return new ProjectItemBinding((ConstraintLayout) rootView, avatarImage, nameView, statusView,
          iconView, subtitleView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflation never attaches. With attachToParent true the root is added via addView, so parent
   * must then be non-null.
   */
  @NonNull
  public static ProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_project_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
