/*
 * Binds the custom_snackbar_content layout, whose button, image and message text are inflated
 * straight into a caller-supplied parent rather than under a root of their own. For that reason
 * the only inflate overload requires a parent, and the binding's root is that parent, not a new
 * view. bind then looks up the three children in order and throws on the first missing one.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class CustomSnackbarContentBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the content was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button customButton;

  @NonNull
  public final ImageView customImage;

  @NonNull
  public final TextView customMessage;

  private CustomSnackbarContentBinding(@NonNull View rootView, @NonNull Button customButton,
      @NonNull ImageView customImage, @NonNull TextView customMessage) {
    this.rootView = rootView;
    this.customButton = customButton;
    this.customImage = customImage;
    this.customMessage = customMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSnackbarContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here with a
    // NullPointerException naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so its views become parent's
    // children and inflate's return value is not needed.
    inflater.inflate(R.layout.custom_snackbar_content, parent);
    // Binding on parent makes getRoot return parent itself rather than any inflated view.
    return bind(parent);
  }

  @NonNull
  public static CustomSnackbarContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.customButton;
      Button customButton = ViewBindings.findChildViewById(rootView, id);
      if (customButton == null) {
        break missingId;
      }

      id = R.id.customImage;
      ImageView customImage = ViewBindings.findChildViewById(rootView, id);
      if (customImage == null) {
        break missingId;
      }

      id = R.id.customMessage;
      TextView customMessage = ViewBindings.findChildViewById(rootView, id);
      if (customMessage == null) {
        break missingId;
      }

      // rootView is passed through uncast, so any View type is accepted as root.
      return new CustomSnackbarContentBinding(rootView, customButton, customImage, customMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
