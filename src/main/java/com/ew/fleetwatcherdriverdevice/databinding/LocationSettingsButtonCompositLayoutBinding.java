/*
 * Binds a small composite layout made of a ConstraintLayout root with an image view and a text
 * view inside it. The root is stored twice, as rootView and as locationSettingsButtonLayout, and
 * only the two children are looked up. A missing child raises a NullPointerException naming its
 * ID.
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

public final class LocationSettingsButtonCompositLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed as a public field so callers can use the root under this
   * name.
   */
  @NonNull
  public final ConstraintLayout locationSettingsButtonLayout;

  @NonNull
  public final ImageView locationSettingsImageView;

  @NonNull
  public final TextView locationSettingsTextView;

  private LocationSettingsButtonCompositLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout locationSettingsButtonLayout,
      @NonNull ImageView locationSettingsImageView, @NonNull TextView locationSettingsTextView) {
    this.rootView = rootView;
    this.locationSettingsButtonLayout = locationSettingsButtonLayout;
    this.locationSettingsImageView = locationSettingsImageView;
    this.locationSettingsTextView = locationSettingsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationSettingsButtonCompositLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationSettingsButtonCompositLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching goes through addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.location_settings_button_composit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationSettingsButtonCompositLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken straight from the root instead of searched for, because findChildViewById only looks
      // among descendants and would not find the root. The cast happens before any lookup, so a
      // root of the wrong type fails with ClassCastException before any ID is checked.
      ConstraintLayout locationSettingsButtonLayout = (ConstraintLayout) rootView;

      id = R.id.locationSettingsImageView;
      ImageView locationSettingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationSettingsImageView == null) {
        break missingId;
      }

      id = R.id.locationSettingsTextView;
      TextView locationSettingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationSettingsTextView == null) {
        break missingId;
      }

      return new LocationSettingsButtonCompositLayoutBinding((ConstraintLayout) rootView,
          locationSettingsButtonLayout, locationSettingsImageView, locationSettingsTextView);
    }
    // id is always assigned before the first break, because that break follows the first lookup,
    // so it holds the failing ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
