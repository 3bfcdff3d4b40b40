/*
 * Ties the layout R.layout.fragment_get_started to typed fields. Either inflate overload builds
 * the view tree and hands its root to bind. bind looks up six child views by id in a fixed order
 * and passes them, with the root, to the private constructor. An instance exists only once every
 * lookup has succeeded, so callers can read each public field without a null check. The first id
 * that finds no view stops the lookup and is reported by name in a NullPointerException.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

/**
 * Holds one inflated tree: the root plus the children a fragment needs to reach, all final and set
 * once.
 */
public final class FragmentGetStartedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton getStartedBackButton;

  @NonNull
  public final FrameLayout getStartedHeader;

  @NonNull
  public final TextView getStartedHeaderTitle;

  @NonNull
  public final ImageView getStartedIcon;

  @NonNull
  public final Button returnToLoginButton;

  @NonNull
  public final Button scheduleAppointmentButton;

  /**
   * Private so that instances come only from bind, which has already checked each argument against
   * null.
   */
  private FragmentGetStartedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton getStartedBackButton, @NonNull FrameLayout getStartedHeader,
      @NonNull TextView getStartedHeaderTitle, @NonNull ImageView getStartedIcon,
      @NonNull Button returnToLoginButton, @NonNull Button scheduleAppointmentButton) {
    this.rootView = rootView;
    this.getStartedBackButton = getStartedBackButton;
    this.getStartedHeader = getStartedHeader;
    this.getStartedHeaderTitle = getStartedHeaderTitle;
    this.getStartedIcon = getStartedIcon;
    this.returnToLoginButton = returnToLoginButton;
    this.scheduleAppointmentButton = scheduleAppointmentButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetStartedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it, while
    // attaching is left to the next step. A true attachToParent with a null parent therefore fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_get_started, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetStartedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the exception below.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that was not
      // found. For example, if the back button is found but the header is not, id is
      // R.id.getStartedHeader when control reaches the exception.
      id = R.id.getStartedBackButton;
      ImageButton getStartedBackButton = ViewBindings.findChildViewById(rootView, id);
      if (getStartedBackButton == null) {
        break missingId;
      }

      id = R.id.getStartedHeader;
      FrameLayout getStartedHeader = ViewBindings.findChildViewById(rootView, id);
      if (getStartedHeader == null) {
        break missingId;
      }

      id = R.id.getStartedHeaderTitle;
      TextView getStartedHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (getStartedHeaderTitle == null) {
        break missingId;
      }

      id = R.id.getStartedIcon;
      ImageView getStartedIcon = ViewBindings.findChildViewById(rootView, id);
      if (getStartedIcon == null) {
        break missingId;
      }

      id = R.id.returnToLoginButton;
      Button returnToLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (returnToLoginButton == null) {
        break missingId;
      }

      id = R.id.scheduleAppointmentButton;
      Button scheduleAppointmentButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleAppointmentButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, and any other root type
      // throws ClassCastException.
      return new FragmentGetStartedBinding((ConstraintLayout) rootView, getStartedBackButton,
          getStartedHeader, getStartedHeaderTitle, getStartedIcon, returnToLoginButton,
          scheduleAppointmentButton);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message names the
    // view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
