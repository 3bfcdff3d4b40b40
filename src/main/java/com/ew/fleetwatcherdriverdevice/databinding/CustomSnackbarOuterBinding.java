/*
 * Binds the custom_snackbar_outer layout, whose root is a CustomSnackbarView with no child views
 * exposed. bind only checks for null and casts, so the binding is a typed handle to that root
 * view.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ew.fleetwatcherdriverdevice.R;
import com.ew.fleetwatcherdriverdevice.presentation.customview.CustomSnackbarView;

public final class CustomSnackbarOuterBinding implements ViewBinding {
  @NonNull
  private final CustomSnackbarView rootView;

  private CustomSnackbarOuterBinding(@NonNull CustomSnackbarView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomSnackbarView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSnackbarOuterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSnackbarOuterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root is the CustomSnackbarView itself, inflated detached and added to parent
    // only when requested.
    View root = inflater.inflate(R.layout.custom_snackbar_outer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSnackbarOuterBinding bind(@NonNull View rootView) {
    // An explicit null check is needed because there are no child lookups that would otherwise
    // fail on a null root; the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the passed view is not a CustomSnackbarView.
    return new CustomSnackbarOuterBinding((CustomSnackbarView) rootView);
  }
}
