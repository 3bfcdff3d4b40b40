/*
 * Binds R.layout.fragment_location_settings_content, a ConstraintLayout root with one TextView, to
 * typed fields. It is used both on its own through inflate and as the nested binding built by
 * FragmentLocationSettingsBinding.bind from an included view. The root is exposed twice: through
 * getRoot and as linearLayout.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class FragmentLocationSettingsContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite the name, a ConstraintLayout, and the very same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView locationSettingsLabel;

  private FragmentLocationSettingsContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout, @NonNull TextView locationSettingsLabel) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.locationSettingsLabel = locationSettingsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationSettingsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationSettingsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_location_settings_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to ConstraintLayout happens before the labeled block, so a root of another type
   * throws ClassCastException before any child lookup takes place.
   */
  @NonNull
  public static FragmentLocationSettingsContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the exception below.
    ConstraintLayout linearLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // The label is the only child that is looked up, so it is the only id the exception can
      // name.
      id = R.id.locationSettingsLabel;
      TextView locationSettingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationSettingsLabel == null) {
        break missingId;
      }

      return new FragmentLocationSettingsContentBinding((ConstraintLayout) rootView, linearLayout,
          locationSettingsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
