/*
 * Binds the views of the fragment_contact_form layout to typed fields, so callers can reach them
 * without doing their own lookups. Either inflate method creates the layout and hands its root to
 * bind. bind finds each required view by id beneath that root and throws if any is absent. bind
 * can also be called directly on a root that was inflated elsewhere. Once built, the instance
 * holds final references, and the views stay owned by whatever hierarchy the root belongs to.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.input.PhoneTextFieldView;
import com.galtedor.ui.widget.input.TextFieldView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactFormBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns the same CoordinatorLayout that bind
     * cast from its argument.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ButtonWithShadowSupport submitButton;

    @NonNull
    public final TextFieldView nameField;

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final TextFieldView emailField;

    @NonNull
    public final PhoneTextFieldView phoneField;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView captionText;

    /**
     * Private, so instances come only from bind, after every lookup there has returned a non-null
     * view.
     */
    private ContactFormBinding(@NonNull CoordinatorLayout rootView,
                               @NonNull ButtonWithShadowSupport submitButton,
                               @NonNull View loginCircle, @NonNull View signupCircle,
                               @NonNull View splashCircle, @NonNull TextFieldView nameField,
                               @NonNull CircleImageView avatarImage,
                               @NonNull TextFieldView emailField,
                               @NonNull PhoneTextFieldView phoneField,
                               @NonNull ImageView logoImage, @NonNull TextView captionText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.nameField = nameField;
        this.avatarImage = avatarImage;
        this.emailField = emailField;
        this.phoneField = phoneField;
        this.logoImage = logoImage;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactFormBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. When any check fails, control falls through to
        // the throw with id still set to the first view that was not found. For example, if the
        // submit button is found but R.id.loginCircle is not, the message names loginCircle's
        // resource, and the later ids are never looked up.
        int id;
        id = R.id.contactFormSubmitButton;
        // findViewById also matches the root itself. A view that has the id but another class
        // makes the cast throw ClassCastException instead of the missing-view exception.
        ButtonWithShadowSupport submitButton = (ButtonWithShadowSupport) rootView.findViewById(id);
        if (submitButton != null) {
            id = R.id.loginCircle;
            View loginCircle = rootView.findViewById(id);
            if (loginCircle != null) {
                id = R.id.signupCircle;
                View signupCircle = rootView.findViewById(id);
                if (signupCircle != null) {
                    id = R.id.splashCircle;
                    View splashCircle = rootView.findViewById(id);
                    if (splashCircle != null) {
                        id = R.id.nameField;
                        TextFieldView nameField = (TextFieldView) rootView.findViewById(id);
                        if (nameField != null) {
                            id = R.id.contactFormAvatarImage;
                            CircleImageView avatarImage = (CircleImageView) rootView.findViewById(id);
                            if (avatarImage != null) {
                                id = R.id.emailField;
                                TextFieldView emailField = (TextFieldView) rootView.findViewById(id);
                                if (emailField != null) {
                                    id = R.id.phoneField;
                                    PhoneTextFieldView phoneField = (PhoneTextFieldView) rootView.findViewById(id);
                                    if (phoneField != null) {
                                        id = R.id.logoImage;
                                        ImageView logoImage = (ImageView) rootView.findViewById(id);
                                        if (logoImage != null) {
                                            id = R.id.captionText;
                                            TextView captionText = (TextView) rootView.findViewById(id);
                                            if (captionText != null) {
                                                // The root must be a CoordinatorLayout, or this cast
                                                // throws after all ten lookups have passed.
                                                return new ContactFormBinding((CoordinatorLayout) rootView,
                                                        submitButton, loginCircle, signupCircle,
                                                        splashCircle, nameField, avatarImage,
                                                        emailField, phoneField, logoImage,
                                                        captionText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ContactFormBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no parent-generated layout params and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactFormBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view, while a non-null parent still
        // supplies layout params. Attaching is done separately below, so bind always receives the
        // layout root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_contact_form, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
