/*
 * Binds the choose-new-truck screen: a FrameLayout root with a back ImageView and an included
 * content layout held as a nested FragmentChooseNewTrucksContentBinding. inflate builds the tree
 * from the layout resource and hands its root to bind. bind finds both children, binds the content
 * view through the nested class and stores all references in final fields.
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

public final class FragmentChooseNewTruckBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivChooseTruckBack;

  @NonNull
  public final FragmentChooseNewTrucksContentBinding layoutFragmentChooseNewTrucksContent;

  /**
   * Same object as rootView, since bind assigns the cast root to it.
   */
  @NonNull
  public final FrameLayout mainChooseNewTrailerTractorLayout;

  private FragmentChooseNewTruckBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivChooseTruckBack,
      @NonNull FragmentChooseNewTrucksContentBinding layoutFragmentChooseNewTrucksContent,
      @NonNull FrameLayout mainChooseNewTrailerTractorLayout) {
    this.rootView = rootView;
    this.ivChooseTruckBack = ivChooseTruckBack;
    this.layoutFragmentChooseNewTrucksContent = layoutFragmentChooseNewTrucksContent;
    this.mainChooseNewTrailerTractorLayout = mainChooseNewTrailerTractorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseNewTruckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseNewTruckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself for bind; the parent only feeds layout params.
    View root = inflater.inflate(R.layout.fragment_choose_new_truck, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseNewTruckBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivChooseTruckBack;
      ImageView ivChooseTruckBack = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseTruckBack == null) {
        break missingId;
      }

      // The included view's id; the nested bind below then checks the content layout's own
      // children.
      id = R.id.layout_fragment_choose_new_trucks_content;
      View layoutFragmentChooseNewTrucksContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragmentChooseNewTrucksContent == null) {
        break missingId;
      }
      // Throws with an inner id if the content layout lacks one of its required views, before the
      // root cast below runs.
      FragmentChooseNewTrucksContentBinding binding_layoutFragmentChooseNewTrucksContent = FragmentChooseNewTrucksContentBinding.bind(layoutFragmentChooseNewTrucksContent);

      // A root that is not a FrameLayout throws ClassCastException here, after both children were
      // found.
      FrameLayout mainChooseNewTrailerTractorLayout = (FrameLayout) rootView;

      return new FragmentChooseNewTruckBinding((FrameLayout) rootView, ivChooseTruckBack,
          binding_layoutFragmentChooseNewTrucksContent, mainChooseNewTrailerTractorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
