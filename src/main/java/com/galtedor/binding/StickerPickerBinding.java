/*
 * Binds the sticker_picker layout, whose root is itself the StickerPickerView, so the root and the
 * pickerView field refer to the same object and bind performs no child lookup.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.sticker.StickerPickerView;

public final class StickerPickerBinding implements ViewBinding {
  @NonNull
  private final StickerPickerView rootView;

  @NonNull
  public final StickerPickerView pickerView;

  private StickerPickerBinding(@NonNull StickerPickerView rootView,
      @NonNull StickerPickerView pickerView) {
    this.rootView = rootView;
    this.pickerView = pickerView;
  }

  @Override
  @NonNull
  public StickerPickerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sticker_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerPickerBinding bind(@NonNull View rootView) {
    // Explicit because casting null succeeds in Java; without this check a binding holding null
    // would be built instead of failing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    StickerPickerView pickerView = (StickerPickerView) rootView;

    return new StickerPickerBinding((StickerPickerView) rootView, pickerView);
  }
}
