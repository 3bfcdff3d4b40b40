/*
 * Binds the content layout fragment_ready_to_go_content, whose root must be a LinearLayout, to one
 * image view and two text views. FragmentReadyToGoBinding calls bind here on an included view, and
 * the layout can also be inflated on its own through either inflate method.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class FragmentReadyToGoContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView redyToGoImageView;

  @NonNull
  public final TextView tvDrivingTruckAssetName;

  @NonNull
  public final TextView tvDrivingTruckLabel;

  private FragmentReadyToGoContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView redyToGoImageView, @NonNull TextView tvDrivingTruckAssetName,
      @NonNull TextView tvDrivingTruckLabel) {
    this.rootView = rootView;
    this.redyToGoImageView = redyToGoImageView;
    this.tvDrivingTruckAssetName = tvDrivingTruckAssetName;
    this.tvDrivingTruckLabel = tvDrivingTruckLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view passed to bind. When this binding is nested, it is the same view the outer
    // binding found under layout_fragment_ready_to_go_content.
    return rootView;
  }

  @NonNull
  public static FragmentReadyToGoContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadyToGoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ready_to_go_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadyToGoContentBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the error path can name it. For example, a missing
    // tvDrivingTruckLabel is reported only after the first two lookups succeed.
    int id;
    missingId: {
      id = R.id.redyToGoImageView;
      ImageView redyToGoImageView = ViewBindings.findChildViewById(rootView, id);
      if (redyToGoImageView == null) {
        break missingId;
      }

      id = R.id.tvDrivingTruckAssetName;
      TextView tvDrivingTruckAssetName = ViewBindings.findChildViewById(rootView, id);
      if (tvDrivingTruckAssetName == null) {
        break missingId;
      }

      id = R.id.tvDrivingTruckLabel;
      TextView tvDrivingTruckLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDrivingTruckLabel == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a nested caller passing an include root of another
      // type would fail here with ClassCastException.
      return new FragmentReadyToGoContentBinding((LinearLayout) rootView, redyToGoImageView,
          tvDrivingTruckAssetName, tvDrivingTruckLabel);
    }
    // Example message for a missing label: Missing required view with ID:
    // com.ew.fleetwatcherdriverdevice:id/tvDrivingTruckLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
