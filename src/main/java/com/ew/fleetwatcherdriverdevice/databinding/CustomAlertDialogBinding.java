/*
 * Binds the custom_alert_dialog layout: a LinearLayout root with one required EditText,
 * customPhaseText, exposed so callers can read or set its text. inflate creates the view tree and
 * hands it to bind. bind checks the single lookup directly and throws a NullPointerException
 * naming customPhaseText if it is missing.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class CustomAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText customPhaseText;

  private CustomAlertDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText customPhaseText) {
    this.rootView = rootView;
    this.customPhaseText = customPhaseText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always returns the layout root; attaching is a separate addView, so the parent is never
    // returned, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAlertDialogBinding bind(@NonNull View rootView) {
    EditText customPhaseText = ViewBindings.findChildViewById(rootView, R.id.customPhaseText);
    if (customPhaseText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.customPhaseText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast needs a LinearLayout at the top of the layout.
    return new CustomAlertDialogBinding((LinearLayout) rootView, customPhaseText);
  }
}
