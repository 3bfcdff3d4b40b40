/*
 * Binds the ready-to-go screen. It inflates fragment_ready_to_go, finds a scroll view, and finds
 * an included sub-tree that it hands to FragmentReadyToGoContentBinding.bind so the inner views
 * arrive as a nested binding. Lookups run in order, and the first missing ID ends binding with a
 * NullPointerException naming it.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class FragmentReadyToGoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView drivingTruckForm;

  /**
   * Nested binding for the included sub-tree; its own fields reach the views inside it.
   */
  @NonNull
  public final FragmentReadyToGoContentBinding layoutFragmentReadyToGoContent;

  private FragmentReadyToGoBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView drivingTruckForm,
      @NonNull FragmentReadyToGoContentBinding layoutFragmentReadyToGoContent) {
    this.rootView = rootView;
    this.drivingTruckForm = drivingTruckForm;
    this.layoutFragmentReadyToGoContent = layoutFragmentReadyToGoContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadyToGoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadyToGoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches manually below, so the returned root is the inflated view rather
    // than parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ready_to_go, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadyToGoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.driving_truck_form;
      ScrollView drivingTruckForm = ViewBindings.findChildViewById(rootView, id);
      if (drivingTruckForm == null) {
        break missingId;
      }

      // The include is first found as a plain View, because its root is handed to the nested bind
      // rather than stored.
      View layoutFragmentReadyToGoContent;
      id = R.id.layout_fragment_ready_to_go_content;
      layoutFragmentReadyToGoContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragmentReadyToGoContent == null) {
        break missingId;
      }
      // The nested bind can throw for IDs inside the included layout. That message names the inner
      // ID, not layout_fragment_ready_to_go_content, because the inner bind reports its own
      // lookup.
      FragmentReadyToGoContentBinding binding_layoutFragmentReadyToGoContent = FragmentReadyToGoContentBinding.bind(layoutFragmentReadyToGoContent);

      return new FragmentReadyToGoBinding((FrameLayout) rootView, drivingTruckForm,
          binding_layoutFragmentReadyToGoContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
