/*
 * Binds the login layout R.layout.fragment_login to typed fields for its form, inputs, action text
 * and back button. inflate builds the tree and bind resolves eight children by id, in the order
 * the fields are declared. Construction happens only when all eight are found. The first absent id
 * is reported by resource name in a NullPointerException, and the remaining lookups are skipped.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An AutoCompleteTextView, so it accepts typed text and can also offer suggestions from an
   * adapter.
   */
  @NonNull
  public final AutoCompleteTextView email;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final ImageView imageNotificationBg;

  @NonNull
  public final TextView loginAction;

  @NonNull
  public final ImageButton loginBackButton;

  /**
   * The ScrollView and the LinearLayout inside the form are both exposed, so code can reach either
   * the scroll container or the form's own layout.
   */
  @NonNull
  public final ScrollView loginForm;

  /**
   * The Material TextInputEditText, paired with passwordInputLayout below; both come from the
   * Material components library.
   */
  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  /**
   * Private so that every instance comes from bind with all eight views already non-null.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView email, @NonNull LinearLayout emailLoginForm,
      @NonNull ImageView imageNotificationBg, @NonNull TextView loginAction,
      @NonNull ImageButton loginBackButton, @NonNull ScrollView loginForm,
      @NonNull TextInputEditText password, @NonNull TextInputLayout passwordInputLayout) {
    this.rootView = rootView;
    this.email = email;
    this.emailLoginForm = emailLoginForm;
    this.imageNotificationBg = imageNotificationBg;
    this.loginAction = loginAction;
    this.loginBackButton = loginBackButton;
    this.loginForm = loginForm;
    this.password = password;
    this.passwordInputLayout = passwordInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done by hand below; this means
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the exception below.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first miss. For example, if email and
      // emailLoginForm exist but imageNotificationBg does not, id equals R.id.imageNotificationBg
      // at the break, and that name appears in the message.
      id = R.id.email;
      AutoCompleteTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.imageNotificationBg;
      ImageView imageNotificationBg = ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationBg == null) {
        break missingId;
      }

      id = R.id.loginAction;
      TextView loginAction = ViewBindings.findChildViewById(rootView, id);
      if (loginAction == null) {
        break missingId;
      }

      id = R.id.loginBackButton;
      ImageButton loginBackButton = ViewBindings.findChildViewById(rootView, id);
      if (loginBackButton == null) {
        break missingId;
      }

      id = R.id.loginForm;
      ScrollView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.password;
      // The declared type must match the view in the layout, because the value found is assigned
      // straight to a TextInputEditText variable.
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException after
      // every lookup has succeeded.
      return new FragmentLoginBinding((ConstraintLayout) rootView, email, emailLoginForm,
          imageNotificationBg, loginAction, loginBackButton, loginForm, password,
          passwordInputLayout);
    }
    // getResourceName yields the package:type/entry name of the missing view's id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
