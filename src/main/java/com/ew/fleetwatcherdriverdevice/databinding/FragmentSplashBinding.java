/*
 * Binds the splash layout, whose root is a ConstraintLayout, to two containers, two buttons, a
 * logo and a subtitle. Both inflate methods inflate fragment_splash and end in bind. bind checks
 * the six IDs in a fixed order and constructs the binding only when all are present. The first
 * missing ID stops binding with a NullPointerException that names it.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

/**
 * Instances carry only final view references, so nothing about them changes after bind.
 */
public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout splashActions;

  @NonNull
  public final LinearLayout splashBrandContainer;

  @NonNull
  public final Button splashGetStartedButton;

  @NonNull
  public final Button splashLoginButton;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final TextView splashSubtitle;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private FragmentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout splashActions, @NonNull LinearLayout splashBrandContainer,
      @NonNull Button splashGetStartedButton, @NonNull Button splashLoginButton,
      @NonNull ImageView splashLogo, @NonNull TextView splashSubtitle) {
    this.rootView = rootView;
    this.splashActions = splashActions;
    this.splashBrandContainer = splashBrandContainer;
    this.splashGetStartedButton = splashGetStartedButton;
    this.splashLoginButton = splashLoginButton;
    this.splashLogo = splashLogo;
    this.splashSubtitle = splashSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not turned into layout params, and
    // the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the returned root is this layout and not parent, then
    // attaches by hand when asked. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // The label lets any failed lookup skip straight past the constructor call, with id still
    // holding the ID that failed.
    int id;
    missingId: {
      id = R.id.splashActions;
      LinearLayout splashActions = ViewBindings.findChildViewById(rootView, id);
      if (splashActions == null) {
        break missingId;
      }

      id = R.id.splashBrandContainer;
      LinearLayout splashBrandContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashBrandContainer == null) {
        break missingId;
      }

      id = R.id.splashGetStartedButton;
      Button splashGetStartedButton = ViewBindings.findChildViewById(rootView, id);
      if (splashGetStartedButton == null) {
        break missingId;
      }

      id = R.id.splashLoginButton;
      Button splashLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (splashLoginButton == null) {
        break missingId;
      }

      id = R.id.splashLogo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      id = R.id.splashSubtitle;
      TextView splashSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (splashSubtitle == null) {
        break missingId;
      }

      // If splashActions and splashLogo were both missing, only splashActions would have been
      // reported, because it is checked first.
      return new FragmentSplashBinding((ConstraintLayout) rootView, splashActions,
          splashBrandContainer, splashGetStartedButton, splashLoginButton, splashLogo,
          splashSubtitle);
    }
    // The resource name is looked up only on this failure path, through the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
