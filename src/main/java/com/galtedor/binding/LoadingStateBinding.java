/*
 * Inflates and binds a loading screen whose FrameLayout root holds an animation, a progress bar,
 * three text views, three buttons, nested layouts, a checkbox group and a footer section. bind
 * looks up each required child in a fixed order. It binds the checkbox group through
 * CheckboxGroupBinding and the footer through SectionBinding, and throws a NullPointerException
 * naming the first id it cannot find. Both inflate overloads delegate to bind, so every instance
 * has passed the same checks. Fields are final and set once in the private constructor.
 */
package com.galtedor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galtedor.R;
import com.galtedor.ui.widget.ButtonWithShadowSupport;

public final class LoadingStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Nested binding built by CheckboxGroupBinding.bind, so the two checkboxes inside this section
   * are required as well.
   */
  @NonNull
  public final CheckboxGroupBinding checkboxSection;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ButtonWithShadowSupport retryButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ButtonWithShadowSupport cancelButton;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final ButtonWithShadowSupport confirmButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView detailsText;

  /**
   * Section binding for the child found under the toolbar id.
   */
  @NonNull
  public final SectionBinding footer;

  private LoadingStateBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull CheckboxGroupBinding checkboxSection,
      @NonNull RelativeLayout contentLayout, @NonNull FrameLayout errorLayout,
      @NonNull ButtonWithShadowSupport retryButton, @NonNull ProgressBar progressBar,
      @NonNull TextView messageText, @NonNull ButtonWithShadowSupport cancelButton,
      @NonNull LinearLayout actionsLayout, @NonNull FrameLayout progressLayout,
      @NonNull ButtonWithShadowSupport confirmButton, @NonNull TextView titleText,
      @NonNull LinearLayout detailsLayout, @NonNull TextView detailsText,
      @NonNull SectionBinding footer) {
    this.root = rootView;
    this.animationView = animationView;
    this.checkboxSection = checkboxSection;
    this.contentLayout = contentLayout;
    this.retryButton = retryButton;
    this.progressBar = progressBar;
    this.messageText = messageText;
    this.cancelButton = cancelButton;
    this.actionsLayout = actionsLayout;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.detailsLayout = detailsLayout;
    this.detailsText = detailsText;
    this.footer = footer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the returned root has no parent after this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. The optional addView below does that instead
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so the throw below reports the lookup that failed. For example,
    // a layout lacking detailsText ends with id equal to R.id.detailsText even though all earlier
    // views were found.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.checkboxSection;
      View checkboxSection = rootView.findViewById(id);
      if (checkboxSection == null) {
        break missingId;
      }
      // CheckboxGroupBinding.bind casts this view and checks its two checkboxes. A failure there
      // throws from inside that call, before any later lookups in this method run.
      CheckboxGroupBinding binding_checkboxSection = CheckboxGroupBinding.bind(checkboxSection);

      id = R.id.contentLayout;
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      FrameLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.retryButton;
      ButtonWithShadowSupport retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ButtonWithShadowSupport cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.actionsLayout;
      LinearLayout actionsLayout = rootView.findViewById(id);
      if (actionsLayout == null) {
        break missingId;
      }

      // progressLayout is the root itself cast to FrameLayout, not a lookup. It cannot take the
      // missing-id path and leaves id unchanged.
      FrameLayout progressLayout = (FrameLayout) rootView;

      id = R.id.confirmButton;
      ButtonWithShadowSupport confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // The title is looked up under the loadingTitleText id, not titleText, so the layout must
      // declare that id.
      id = R.id.loadingTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      LinearLayout detailsLayout = rootView.findViewById(id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.detailsText;
      TextView detailsText = rootView.findViewById(id);
      if (detailsText == null) {
        break missingId;
      }

      // The footer is looked up under the toolbar id, which is the same id ListWithEmptyBinding
      // and AppBarBinding look for.
      id = R.id.toolbar;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      SectionBinding binding_footer = SectionBinding.bind(footer);

      return new LoadingStateBinding((FrameLayout) rootView, animationView,
          binding_checkboxSection, contentLayout, errorLayout, retryButton, progressBar,
          messageText, cancelButton, actionsLayout, progressLayout, confirmButton, titleText,
          detailsLayout, detailsText, binding_footer);
    }
    // This is reached only through a break. getResourceName converts the failed id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
