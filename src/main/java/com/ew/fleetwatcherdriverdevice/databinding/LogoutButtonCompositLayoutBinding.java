/*
 * Binds a composite layout of a ConstraintLayout root holding an image view and a text view. The
 * root is kept both as rootView and as logoutButtonLayoutId2. Only the two children are looked up,
 * in order, and the first missing one is reported by ID through a NullPointerException.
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

public final class LogoutButtonCompositLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout logoutButtonLayoutId2;

  @NonNull
  public final ImageView logoutImageView;

  @NonNull
  public final TextView logoutTextView;

  private LogoutButtonCompositLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout logoutButtonLayoutId2, @NonNull ImageView logoutImageView,
      @NonNull TextView logoutTextView) {
    this.rootView = rootView;
    this.logoutButtonLayoutId2 = logoutButtonLayoutId2;
    this.logoutImageView = logoutImageView;
    this.logoutTextView = logoutTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutButtonCompositLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutButtonCompositLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is this layout. Attaching then goes through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.logout_button_composit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutButtonCompositLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast here, before any lookup, because findChildViewById never matches the
      // root. A root that is not a ConstraintLayout throws ClassCastException before any missing
      // ID could be reported.
      ConstraintLayout logoutButtonLayoutId2 = (ConstraintLayout) rootView;

      // The resource name here is logout_ImageView, not the field name, so an error reads, for
      // example, com.ew.fleetwatcherdriverdevice:id/logout_ImageView.
      id = R.id.logout_ImageView;
      ImageView logoutImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoutImageView == null) {
        break missingId;
      }

      id = R.id.logoutTextView;
      TextView logoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (logoutTextView == null) {
        break missingId;
      }

      return new LogoutButtonCompositLayoutBinding((ConstraintLayout) rootView,
          logoutButtonLayoutId2, logoutImageView, logoutTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
