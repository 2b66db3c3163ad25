/*
 * Binds the order summary layout to its text views, summary field views, divider and footer texts.
 * inflate attaches the layout's views directly into a required parent and then binds that parent,
 * so the binding's root is the parent view, whatever its type. bind may also be called on an
 * existing tree. bind checks fifteen ids in a fixed order and stops at the first missing one,
 * throwing a NullPointerException with its resource name. Otherwise it constructs the binding from
 * the views it found.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.ui.widget.review.order.OrderSummaryFieldView;

import java.util.Objects;

public final class OrderSummaryBinding implements ViewBinding {
  /**
   * Kept as a plain View with no cast anywhere, so bind accepts any root type that contains the
   * required ids.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView acceptanceText;

  @NonNull
  public final TextView cancellationText;

  @NonNull
  public final TextView commentsText;

  @NonNull
  public final OrderSummaryFieldView deliveryDetailsSummary;

  @NonNull
  public final OrderSummaryFieldView layoutSummary;

  @NonNull
  public final OrderSummaryFieldView paymentDetailsSummary;

  @NonNull
  public final OrderSummaryFieldView pricingSummary;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView footerTotalText;

  @NonNull
  public final TextView footerValueText;

  @NonNull
  public final OrderSummaryFieldView selectedPageFormatSummary;

  @NonNull
  public final OrderSummaryFieldView selectedPageFormatVolumeSummary;

  @NonNull
  public final OrderSummaryFieldView totalSummary;

  private OrderSummaryBinding(@NonNull View rootView, @NonNull TextView acceptanceText,
      @NonNull TextView cancellationText, @NonNull TextView commentsText,
      @NonNull OrderSummaryFieldView deliveryDetailsSummary,
      @NonNull OrderSummaryFieldView layoutSummary,
      @NonNull OrderSummaryFieldView paymentDetailsSummary,
      @NonNull OrderSummaryFieldView pricingSummary, @NonNull View copyrightSpacer,
      @NonNull View divider, @NonNull TextView footerTotalText, @NonNull TextView footerValueText,
      @NonNull TextView footerNoteText,
      @NonNull OrderSummaryFieldView selectedPageFormatSummary,
      @NonNull OrderSummaryFieldView selectedPageFormatVolumeSummary,
      @NonNull OrderSummaryFieldView totalSummary) {
    this.rootView = rootView;
    this.acceptanceText = acceptanceText;
    this.cancellationText = cancellationText;
    this.commentsText = commentsText;
    this.deliveryDetailsSummary = deliveryDetailsSummary;
    this.layoutSummary = layoutSummary;
    this.paymentDetailsSummary = paymentDetailsSummary;
    this.pricingSummary = pricingSummary;
    this.divider = divider;
    this.footerTotalText = footerTotalText;
    this.footerValueText = footerValueText;
    this.selectedPageFormatSummary = selectedPageFormatSummary;
    this.selectedPageFormatVolumeSummary = selectedPageFormatVolumeSummary;
    this.totalSummary = totalSummary;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a message naming it, before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent and returns parent. No
    // separate root view is kept from this call.
    inflater.inflate(R.layout.order_summary, parent);
    // Binding parent means findViewById searches all of its descendants, including views that were
    // there before inflation. If parent already held a view with one of these ids, that view may
    // be the one returned.
    return bind(parent);
  }

  @NonNull
  public static OrderSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it names the first view not found. The order
    // here decides which id is reported when several are missing.
    missingId: {
      id = R.id.acceptance_text;
      TextView acceptanceText = rootView.findViewById(id);
      if (acceptanceText == null) {
        break missingId;
      }

      id = R.id.cancellation_text;
      TextView cancellationText = rootView.findViewById(id);
      if (cancellationText == null) {
        break missingId;
      }

      id = R.id.comments_text;
      TextView commentsText = rootView.findViewById(id);
      if (commentsText == null) {
        break missingId;
      }

      id = R.id.delivery_details_summary;
      OrderSummaryFieldView deliveryDetailsSummary = rootView.findViewById(id);
      if (deliveryDetailsSummary == null) {
        break missingId;
      }

      id = R.id.layout_summary;
      OrderSummaryFieldView layoutSummary = rootView.findViewById(id);
      if (layoutSummary == null) {
        break missingId;
      }

      id = R.id.payment_details_summary;
      OrderSummaryFieldView paymentDetailsSummary = rootView.findViewById(id);
      if (paymentDetailsSummary == null) {
        break missingId;
      }

      id = R.id.pricing_summary;
      OrderSummaryFieldView pricingSummary = rootView.findViewById(id);
      if (pricingSummary == null) {
        break missingId;
      }

      id = R.id.copyright_spacer;
      View copyrightSpacer = rootView.findViewById(id);
      if (copyrightSpacer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.footer_total_text;
      TextView footerTotalText = rootView.findViewById(id);
      if (footerTotalText == null) {
        break missingId;
      }

      id = R.id.footer_value_text;
      TextView footerValueText = rootView.findViewById(id);
      if (footerValueText == null) {
        break missingId;
      }

      id = R.id.footer_note_text;
      TextView footerNoteText = rootView.findViewById(id);
      if (footerNoteText == null) {
        break missingId;
      }

      id = R.id.selected_page_format_summary;
      OrderSummaryFieldView selectedPageFormatSummary = rootView.findViewById(id);
      if (selectedPageFormatSummary == null) {
        break missingId;
      }

      id = R.id.selected_page_format_volume_summary;
      OrderSummaryFieldView selectedPageFormatVolumeSummary = rootView.findViewById(id);
      if (selectedPageFormatVolumeSummary == null) {
        break missingId;
      }

      id = R.id.total_summary;
      OrderSummaryFieldView totalSummary = rootView.findViewById(id);
      if (totalSummary == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two of the same type, such as
      // two OrderSummaryFieldView values, would compile and bind the wrong views to the public
      // fields.
      return new OrderSummaryBinding(rootView, acceptanceText, cancellationText, commentsText,
          deliveryDetailsSummary, layoutSummary, paymentDetailsSummary, pricingSummary,
          copyrightSpacer, divider, footerTotalText, footerValueText, footerNoteText,
          selectedPageFormatSummary, selectedPageFormatVolumeSummary, totalSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
