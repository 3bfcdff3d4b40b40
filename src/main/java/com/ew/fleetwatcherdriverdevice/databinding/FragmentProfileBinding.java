/*
 * Binds the profile screen's view tree to typed fields so callers do not repeat ID lookups.
 * Callers either inflate the fragment_profile layout through one of the two inflate methods, both
 * of which end in bind, or pass an existing root straight to bind. bind looks up fifteen child
 * views in a fixed order and builds the instance through the private constructor only when every
 * one is found. The first missing ID aborts with a NullPointerException naming that ID. The object
 * holds nothing but these final view references.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every public field is final and set once in the constructor, so a binding stays tied to the
 * single view tree it was built from. A new tree needs a new inflate or bind call.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final EditText firstNameInput;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final EditText lastNameInput;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final EditText phoneCellInput;

  @NonNull
  public final TextInputLayout phoneCellLayout;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final ScrollView profileScroll;

  @NonNull
  public final Button submitProfile;

  @NonNull
  public final TextView usernameDisplay;

  @NonNull
  public final TextView usernameLabel;

  /**
   * Private so that bind is the only way to build an instance, which means each argument was found
   * in the tree before it is stored. The constructor itself does no checking.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView, @NonNull Button buttonBack,
      @NonNull EditText firstNameInput, @NonNull TextInputLayout firstNameLayout,
      @NonNull EditText lastNameInput, @NonNull TextInputLayout lastNameLayout,
      @NonNull ImageView logoImageView, @NonNull EditText password,
      @NonNull TextInputLayout passwordLayout, @NonNull EditText phoneCellInput,
      @NonNull TextInputLayout phoneCellLayout, @NonNull LinearLayout profileLayout,
      @NonNull ScrollView profileScroll, @NonNull Button submitProfile,
      @NonNull TextView usernameDisplay, @NonNull TextView usernameLabel) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.firstNameInput = firstNameInput;
    this.firstNameLayout = firstNameLayout;
    this.lastNameInput = lastNameInput;
    this.lastNameLayout = lastNameLayout;
    this.logoImageView = logoImageView;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.phoneCellInput = phoneCellInput;
    this.phoneCellLayout = phoneCellLayout;
    this.profileLayout = profileLayout;
    this.profileScroll = profileScroll;
    this.submitProfile = submitProfile;
    this.usernameDisplay = usernameDisplay;
    this.usernameLabel = usernameLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view object that was passed to bind, already cast to FrameLayout.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout attributes have no parent to produce layout
   * params from, and the result is left detached for the caller to add.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. When attachToParent is true, parent must be non-null, because
   * it is dereferenced to add the new root.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater only uses parent to build layout params
    // and the addView below does the attaching. The returned root is then the inflated view rather
    // than parent, which is the root bind needs.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required view makes this throw after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts a root that must be a FrameLayout containing all fifteen IDs. A root of another type
   * fails with ClassCastException at the constructor call, and a missing ID fails with
   * NullPointerException.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after a failed lookup the code below the block
    // still knows which ID to report.
    int id;
    // A successful pass returns from inside this block. Each break skips that return and falls
    // through to the error path.
    missingId: {
      // Lookup order decides which ID is reported: if both buttonBack and usernameLabel are
      // missing, only buttonBack appears in the message.
      id = R.id.buttonBack;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // rather than throwing when the ID is absent.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      EditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.firstNameLayout;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      EditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.lastNameLayout;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.phoneCellInput;
      EditText phoneCellInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneCellInput == null) {
        break missingId;
      }

      id = R.id.phoneCellLayout;
      TextInputLayout phoneCellLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneCellLayout == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.profileScroll;
      ScrollView profileScroll = ViewBindings.findChildViewById(rootView, id);
      if (profileScroll == null) {
        break missingId;
      }

      id = R.id.submitProfile;
      Button submitProfile = ViewBindings.findChildViewById(rootView, id);
      if (submitProfile == null) {
        break missingId;
      }

      id = R.id.usernameDisplay;
      TextView usernameDisplay = ViewBindings.findChildViewById(rootView, id);
      if (usernameDisplay == null) {
        break missingId;
      }

      id = R.id.usernameLabel;
      TextView usernameLabel = ViewBindings.findChildViewById(rootView, id);
      if (usernameLabel == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the root itself to be a
      // FrameLayout.
      return new FragmentProfileBinding((FrameLayout) rootView, buttonBack, firstNameInput,
          firstNameLayout, lastNameInput, lastNameLayout, logoImageView, password, passwordLayout,
          phoneCellInput, phoneCellLayout, profileLayout, profileScroll, submitProfile,
          usernameDisplay, usernameLabel);
    }
    // getResourceName gives the package:type/entry form, so a missing submit button reports, for
    // example, Missing required view with ID: com.ew.fleetwatcherdriverdevice:id/submitProfile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
