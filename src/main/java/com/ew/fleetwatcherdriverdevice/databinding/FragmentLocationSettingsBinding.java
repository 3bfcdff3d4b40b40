/*
 * Binds R.layout.fragment_location_settings, whose FrameLayout root contains two included
 * sub-layouts and an ImageView. For each included layout, bind first finds the container view by
 * id and then hands that view to the sub-layout's own bind. The result is a field that is itself a
 * binding, rather than a single view. A failure in either the outer lookup or a nested bind ends
 * construction with an exception.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class FragmentLocationSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding for the included content layout, reached through its own fields, for example
   * locationSettingsLabel.
   */
  @NonNull
  public final FragmentLocationSettingsContentBinding layoutFragmentLocationSettingsContent;

  @NonNull
  public final LocationSettingsButtonCompositLayoutBinding layoutLocationSettingsButtonCompositLayout;

  /**
   * The same object as the root, exposed under the root's id, because the root carries that id.
   */
  @NonNull
  public final FrameLayout settingsFrame;

  @NonNull
  public final ImageView textViewDELETE;

  /**
   * Receives bindings already built from the included views, so nested fields are ready as soon as
   * this object exists.
   */
  private FragmentLocationSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentLocationSettingsContentBinding layoutFragmentLocationSettingsContent,
      @NonNull LocationSettingsButtonCompositLayoutBinding layoutLocationSettingsButtonCompositLayout,
      @NonNull FrameLayout settingsFrame, @NonNull ImageView textViewDELETE) {
    this.rootView = rootView;
    this.layoutFragmentLocationSettingsContent = layoutFragmentLocationSettingsContent;
    this.layoutLocationSettingsButtonCompositLayout = layoutLocationSettingsButtonCompositLayout;
    this.settingsFrame = settingsFrame;
    this.textViewDELETE = textViewDELETE;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overloads, a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_location_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the exception below.
    int id;
    missingId: {
      // Only the container is found here. Its inner views are checked by the nested bind on the
      // next line, which throws its own NullPointerException, naming the inner id, when one is
      // absent.
      id = R.id.layout_fragment_location_settings_content;
      View layoutFragmentLocationSettingsContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragmentLocationSettingsContent == null) {
        break missingId;
      }
      // FragmentLocationSettingsContentBinding.bind casts this view to ConstraintLayout, so the
      // included layout's root must have that type.
      FragmentLocationSettingsContentBinding binding_layoutFragmentLocationSettingsContent = FragmentLocationSettingsContentBinding.bind(layoutFragmentLocationSettingsContent);

      id = R.id.layout_location_settings_button_composit_layout;
      View layoutLocationSettingsButtonCompositLayout = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationSettingsButtonCompositLayout == null) {
        break missingId;
      }
      LocationSettingsButtonCompositLayoutBinding binding_layoutLocationSettingsButtonCompositLayout = LocationSettingsButtonCompositLayoutBinding.bind(layoutLocationSettingsButtonCompositLayout);

      // The root is taken by cast instead of a child lookup, since the view with this id is the
      // root itself and not one of its children.
      FrameLayout settingsFrame = (FrameLayout) rootView;

      id = R.id.textViewDELETE;
      ImageView textViewDELETE = ViewBindings.findChildViewById(rootView, id);
      if (textViewDELETE == null) {
        break missingId;
      }

      // rootView and settingsFrame are passed as the same reference.
      return new FragmentLocationSettingsBinding((FrameLayout) rootView,
          binding_layoutFragmentLocationSettingsContent,
          binding_layoutLocationSettingsButtonCompositLayout, settingsFrame, textViewDELETE);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
