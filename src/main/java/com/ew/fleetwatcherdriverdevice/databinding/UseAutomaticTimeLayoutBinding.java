/*
 * Wraps the inflated use_automatic_time_layout view tree, whose root must be a LinearLayout, and
 * exposes its one required TextView as a field. Both inflate overloads funnel into bind, which
 * looks the child up by id and either builds the binding or throws a NullPointerException naming
 * the id it could not find.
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

public final class UseAutomaticTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView materialDialog;

  private UseAutomaticTimeLayoutBinding(@NonNull LinearLayout rootView,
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
  public static UseAutomaticTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UseAutomaticTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view.
    // Adding happens below only on request, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.use_automatic_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UseAutomaticTimeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the constructor and reaches the error path with id
    // still holding the view that was not found.
    missingId: {
      id = R.id.material_dialog;
      TextView materialDialog = ViewBindings.findChildViewById(rootView, id);
      if (materialDialog == null) {
        break missingId;
      }

      return new UseAutomaticTimeLayoutBinding((LinearLayout) rootView, materialDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
