/*
 * Binds the battery_optimization_layout layout, whose LinearLayout root contains a single required
 * TextView exposed as materialDialog. With only one child to find, bind checks it directly instead
 * of using the labelled-block pattern of the multi-view bindings. Both inflate overloads funnel
 * into that same check.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class BatteryOptimizationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView materialDialog;

  private BatteryOptimizationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView materialDialog) {
    this.rootView = rootView;
    this.materialDialog = materialDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryOptimizationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryOptimizationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.battery_optimization_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryOptimizationLayoutBinding bind(@NonNull View rootView) {
    // A null result means the layout lacks material_dialog; that id's resource name is then put
    // into the NullPointerException message.
    TextView materialDialog = ViewBindings.findChildViewById(rootView, R.id.material_dialog);
    if (materialDialog == null) {
      String missingId = rootView.getResources().getResourceName(R.id.material_dialog);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must be a LinearLayout for this cast to succeed.
    return new BatteryOptimizationLayoutBinding((LinearLayout) rootView, materialDialog);
  }
}
