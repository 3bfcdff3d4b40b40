/*
 * Binds a login button layout: a ConstraintLayout root with an ImageView and a TextView inside.
 * inflate creates the views and passes the root to bind. bind looks up the image first, then the
 * text, and throws on the first one absent. Otherwise it returns a binding whose final fields
 * point at the root and both children.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class TloginButtonCompositLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by ID: bind fills it from the root view, so it always refers to the same object as
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout loginButtonLayoutId;

  @NonNull
  public final ImageView loginImageView;

  @NonNull
  public final TextView loginTextView;

  private TloginButtonCompositLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loginButtonLayoutId, @NonNull ImageView loginImageView,
      @NonNull TextView loginTextView) {
    this.rootView = rootView;
    this.loginButtonLayoutId = loginButtonLayoutId;
    this.loginImageView = loginImageView;
    this.loginTextView = loginTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TloginButtonCompositLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TloginButtonCompositLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.tlogin_button_composit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TloginButtonCompositLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Runs before id is assigned. A root that is not a ConstraintLayout throws
      // ClassCastException here, before any child lookup.
      ConstraintLayout loginButtonLayoutId = (ConstraintLayout) rootView;

      id = R.id.loginImageView;
      ImageView loginImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginImageView == null) {
        break missingId;
      }

      id = R.id.loginTextView;
      TextView loginTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginTextView == null) {
        break missingId;
      }

      return new TloginButtonCompositLayoutBinding((ConstraintLayout) rootView,
          loginButtonLayoutId, loginImageView, loginTextView);
    }
    // Only a failed lookup reaches this point, so id is set. It holds loginImageView or
    // loginTextView, whichever was missing first in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
