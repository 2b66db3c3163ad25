/*
 * Wraps the card_item layout's views in typed fields so callers need no id lookups. inflate adds
 * the layout's children straight into the given parent and then calls bind on that parent, so the
 * parent becomes the root and must be non-null. bind finds each required child by id and throws if
 * any is absent.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView information;

  private CardItemBinding(@NonNull View rootView, @NonNull CardView basketCard,
      @NonNull ImageView thumb, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull TextView edit, @NonNull TextView information) {
    this.rootView = rootView;
    this.thumb = thumb;
    this.title = title;
    this.subtitle = subtitle;
    this.information = information;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's children are attached directly to parent, and bind then treats parent as the
    // root, so there is nothing to bind to without it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated content to parent and returns parent itself,
    // which is why bind receives parent rather than a newly created view.
    inflater.inflate(R.layout.card_item, parent);
    return bind(parent);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Every failed lookup breaks out of this block with id still holding the id just tried,
    // skipping the return and reaching the throw below. For example, if basketCard is found but
    // thumb is not, id equals R.id.thumb and the message ends with its resource name, of the form
    // package:id/thumb.
    missingId: {
      id = R.id.basketCard;
      // basketCard is a required child: a card_item root without it fails here, before any other
      // lookup runs.
      CardView basketCard = (CardView) rootView.findViewById(id);
      if (basketCard == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = (ImageView) rootView.findViewById(id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.cardSubtitle;
      TextView subtitle = (TextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = (TextView) rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.cardInformation;
      TextView information = (TextView) rootView.findViewById(id);
      if (information == null) {
        break missingId;
      }

      return new CardItemBinding(rootView, basketCard, thumb, title, subtitle, edit, information);
    }
    // getResourceName turns the numeric id into its name for the message; the exception is thrown
    // instead of returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
