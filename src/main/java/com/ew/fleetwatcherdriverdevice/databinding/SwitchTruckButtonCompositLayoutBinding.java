/*
 * Binds a composite button layout made of a ConstraintLayout root, an ImageView and a TextView.
 * Both inflate overloads inflate the layout and delegate to bind. bind checks the two children by
 * ID in order and either returns a binding holding all three views or throws, naming the first
 * missing ID.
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

public final class SwitchTruckButtonCompositLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set to the root view itself in bind, so it and getRoot always return the same object.
   */
  @NonNull
  public final ConstraintLayout switchTruckButtonLayoutId2;

  @NonNull
  public final ImageView switchTruckImageView;

  @NonNull
  public final TextView switchTruckTextView;

  private SwitchTruckButtonCompositLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout switchTruckButtonLayoutId2,
      @NonNull ImageView switchTruckImageView, @NonNull TextView switchTruckTextView) {
    this.rootView = rootView;
    this.switchTruckButtonLayoutId2 = switchTruckButtonLayoutId2;
    this.switchTruckImageView = switchTruckImageView;
    this.switchTruckTextView = switchTruckTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchTruckButtonCompositLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchTruckButtonCompositLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than through the inflater, so true with a null parent
    // throws a NullPointerException on the next line.
    View root = inflater.inflate(R.layout.switch_truck_button_composit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchTruckButtonCompositLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Only a cast, with no lookup, so id is still unset here; that is allowed because nothing
      // reads id before the first lookup assigns it.
      ConstraintLayout switchTruckButtonLayoutId2 = (ConstraintLayout) rootView;

      // The ID is written switch_truck_ImageView, unlike the camel-case switchTruckTextView below,
      // while the field drops the underscores.
      id = R.id.switch_truck_ImageView;
      ImageView switchTruckImageView = ViewBindings.findChildViewById(rootView, id);
      if (switchTruckImageView == null) {
        break missingId;
      }

      id = R.id.switchTruckTextView;
      TextView switchTruckTextView = ViewBindings.findChildViewById(rootView, id);
      if (switchTruckTextView == null) {
        break missingId;
      }

      return new SwitchTruckButtonCompositLayoutBinding((ConstraintLayout) rootView,
          switchTruckButtonLayoutId2, switchTruckImageView, switchTruckTextView);
    }
    // id is the ImageView ID if that lookup failed, otherwise the TextView ID; getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
