/*
 * Gathers the login screen's views from an inflated fragment_login tree: the app bar include, the
 * two text fields, the text view, the button and the scroll view. inflate builds the tree and
 * hands the root to bind. bind checks the ids in a fixed order, throws with the resource name of
 * the first absent view, and otherwise builds the binding. The app bar is an include, so it is
 * held as its own nested binding, not as a view.
 */
package com.galtedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galtedor.R;
import com.galtedor.binding.AppBarBinding;
import com.galtedor.ui.widget.ButtonWithShadowSupport;
import com.galtedor.ui.widget.input.TextFieldView;

/**
 * Binding for fragment_login: the app bar, the email and password fields, the sign-up link and the log-in button.
 */
public final class FragmentLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds a nested binding of the included app bar layout. Its views are reached through this
     * object, not through findViewById on the root.
     */
    @NonNull
    public final AppBarBinding appBar;

    @NonNull
    public final TextFieldView emailTextFieldView;

    /**
     * The id mentions a forgotten password, while the class description calls it a sign-up link.
     * Either way it is a plain TextView found by id.
     */
    @NonNull
    public final TextView forgotMyPasswordTextView;

    @NonNull
    public final ButtonWithShadowSupport loginButton;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final TextFieldView passwordTextFieldView;

    private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
            @NonNull TextFieldView emailTextFieldView, @NonNull TextView forgotMyPasswordTextView,
            @NonNull ButtonWithShadowSupport loginButton, @NonNull NestedScrollView nestedScrollView,
            @NonNull TextFieldView passwordTextFieldView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.emailTextFieldView = emailTextFieldView;
        this.forgotMyPasswordTextView = forgotMyPasswordTextView;
        this.loginButton = loginButton;
        this.nestedScrollView = nestedScrollView;
        this.passwordTextFieldView = passwordTextFieldView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so parent only provides layout params. If attachToParent is true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error names the first view that is absent.
        int id;
        missingId: {
            id = R.id.appBar;
            // The include is fetched as a plain View, since its type depends on the included
            // layout's root. It then goes to AppBarBinding.bind.
            View appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }
            // The nested bind runs before any later id is checked. Any error it raises for the app
            // bar's own views surfaces ahead of a missing email field or button.
            AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

            id = R.id.emailTextFieldView;
            // findViewById searches rootView and all its descendants. Views inside
            // nestedScrollView can therefore be found directly from the root.
            TextFieldView emailTextFieldView = (TextFieldView) rootView.findViewById(id);
            if (emailTextFieldView == null) {
                break missingId;
            }

            id = R.id.forgotMyPasswordTextView;
            TextView forgotMyPasswordTextView = (TextView) rootView.findViewById(id);
            if (forgotMyPasswordTextView == null) {
                break missingId;
            }

            id = R.id.loginButton;
            ButtonWithShadowSupport loginButton = (ButtonWithShadowSupport) rootView.findViewById(id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.passwordTextFieldView;
            TextFieldView passwordTextFieldView = (TextFieldView) rootView.findViewById(id);
            if (passwordTextFieldView == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed. A root that is not a LinearLayout throws
            // ClassCastException here.
            return new FragmentLoginBinding((LinearLayout) rootView, binding_appBar, emailTextFieldView,
                    forgotMyPasswordTextView, loginButton, nestedScrollView, passwordTextFieldView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
