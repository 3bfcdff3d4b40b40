/*
 * Binds a composite button layout: a ConstraintLayout root holding an ImageView and a TextView.
 * inflate builds the view tree and passes it to bind. bind finds the two children by ID and wraps
 * them with the root in a binding whose fields never change after construction.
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

public final class SwitchStartStopButtonCompositLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind assigns it from rootView instead of finding it by ID, so it can
   * never be reported missing.
   */
  @NonNull
  public final ConstraintLayout switchStartStopButtonLayoutId2;

  @NonNull
  public final ImageView switchStartStopImageView;

  @NonNull
  public final TextView switchStartStopTextView;

  private SwitchStartStopButtonCompositLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout switchStartStopButtonLayoutId2,
      @NonNull ImageView switchStartStopImageView, @NonNull TextView switchStartStopTextView) {
    this.rootView = rootView;
    this.switchStartStopButtonLayoutId2 = switchStartStopButtonLayoutId2;
    this.switchStartStopImageView = switchStartStopImageView;
    this.switchStartStopTextView = switchStartStopTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchStartStopButtonCompositLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchStartStopButtonCompositLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only supplies layout parameters, and
    // attachment happens by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.switch_start_stop_button_composit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchStartStopButtonCompositLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // This runs before id is first assigned. That is allowed because no break can happen until a
      // lookup has set id. A root that is not a ConstraintLayout fails here with
      // ClassCastException rather than a missing-ID error.
      ConstraintLayout switchStartStopButtonLayoutId2 = (ConstraintLayout) rootView;

      id = R.id.switchStartStopImageView;
      ImageView switchStartStopImageView = ViewBindings.findChildViewById(rootView, id);
      if (switchStartStopImageView == null) {
        break missingId;
      }

      id = R.id.switchStartStopTextView;
      TextView switchStartStopTextView = ViewBindings.findChildViewById(rootView, id);
      if (switchStartStopTextView == null) {
        break missingId;
      }

      return new SwitchStartStopButtonCompositLayoutBinding((ConstraintLayout) rootView,
          switchStartStopButtonLayoutId2, switchStartStopImageView, switchStartStopTextView);
    }
    // Reached only by a break, so id names whichever of the two children failed first. The
    // ImageView is tried before the TextView, so if both are absent the ImageView ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
