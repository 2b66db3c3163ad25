/*
 * Wraps the recycler_layout screen, a LinearLayout holding basket title, total, list, empty-state,
 * confirm and delivery views, in typed fields. Its only inflate creates the layout against an
 * optional parent and binds the new root. bind requires all six children and throws naming the
 * first one it cannot find.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

public final class RecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView basketTitle;

  @NonNull
  public final TextView basketTotal;

  @NonNull
  public final RecyclerView basketList;

  @NonNull
  public final TextView basketEmpty;

  @NonNull
  public final TextView basketDelivery;

  private RecyclerLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView basketTitle,
      @NonNull TextView basketTotal, @NonNull RecyclerView basketList,
      @NonNull TextView basketEmpty, @NonNull TextView basketConfirm,
      @NonNull TextView basketDelivery) {
    this.rootView = rootView;
    this.basketTitle = basketTitle;
    this.basketTotal = basketTotal;
    this.basketList = basketList;
    this.basketEmpty = basketEmpty;
    this.basketDelivery = basketDelivery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, provides layout params for the root; addView below needs a non-null
    // parent if attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each lookup writes its id before searching, so a break leaves id pointing at the missing
    // view. With title, total, list and empty present but basketConfirm absent, the message names
    // basketConfirm and basketDelivery is never searched.
    missingId: {
      id = R.id.basketTitle;
      TextView basketTitle = (TextView) rootView.findViewById(id);
      if (basketTitle == null) {
        break missingId;
      }

      id = R.id.basketTotal;
      TextView basketTotal = (TextView) rootView.findViewById(id);
      if (basketTotal == null) {
        break missingId;
      }

      id = R.id.basketList;
      // basketList must be a RecyclerView; a view of another class with that id fails the cast
      // with ClassCastException.
      RecyclerView basketList = (RecyclerView) rootView.findViewById(id);
      if (basketList == null) {
        break missingId;
      }

      id = R.id.basketEmpty;
      TextView basketEmpty = (TextView) rootView.findViewById(id);
      if (basketEmpty == null) {
        break missingId;
      }

      // basketConfirm is required too: without it bind throws even if every other view exists.
      id = R.id.basketConfirm;
      TextView basketConfirm = (TextView) rootView.findViewById(id);
      if (basketConfirm == null) {
        break missingId;
      }

      id = R.id.basketDelivery;
      TextView basketDelivery = (TextView) rootView.findViewById(id);
      if (basketDelivery == null) {
        break missingId;
      }

      // The cast to LinearLayout requires bind to receive the layout's root.
      return new RecyclerLayoutBinding((LinearLayout) rootView, basketTitle, basketTotal,
          basketList, basketEmpty, basketConfirm, basketDelivery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
