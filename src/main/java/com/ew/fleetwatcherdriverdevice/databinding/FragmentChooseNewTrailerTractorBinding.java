/*
 * Holds direct references to the views of the choose-trailer-tractor screen: a FrameLayout root, a
 * back ImageView and a nested binding for the included content layout. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind looks up each required child,
 * binds the content layout through its own bind, and wraps everything in final fields. Nothing
 * changes after construction.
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

public final class FragmentChooseNewTrailerTractorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivChooseTruckBack;

  /**
   * Built by FragmentChooseNewTrailerTractorContentBinding.bind on the included view, so the
   * content widgets are reached through this field.
   */
  @NonNull
  public final FragmentChooseNewTrailerTractorContentBinding layoutFragmentChooseNewTrailerTractorContent;

  /**
   * The same object as rootView, since bind casts the root itself rather than looking up a child.
   */
  @NonNull
  public final FrameLayout mainChooseNewTrailerTractorLayout;

  private FragmentChooseNewTrailerTractorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivChooseTruckBack,
      @NonNull FragmentChooseNewTrailerTractorContentBinding layoutFragmentChooseNewTrailerTractorContent,
      @NonNull FrameLayout mainChooseNewTrailerTractorLayout) {
    this.rootView = rootView;
    this.ivChooseTruckBack = ivChooseTruckBack;
    this.layoutFragmentChooseNewTrailerTractorContent = layoutFragmentChooseNewTrailerTractorContent;
    this.mainChooseNewTrailerTractorLayout = mainChooseNewTrailerTractorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseNewTrailerTractorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseNewTrailerTractorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent, so bind gets
    // the right view; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_choose_new_trailer_tractor, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseNewTrailerTractorBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivChooseTruckBack;
      ImageView ivChooseTruckBack = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseTruckBack == null) {
        break missingId;
      }

      id = R.id.layout_fragment_choose_new_trailer_tractor_content;
      View layoutFragmentChooseNewTrailerTractorContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragmentChooseNewTrailerTractorContent == null) {
        break missingId;
      }
      // A view missing inside the content layout makes this call throw with that inner id.
      FragmentChooseNewTrailerTractorContentBinding binding_layoutFragmentChooseNewTrailerTractorContent = FragmentChooseNewTrailerTractorContentBinding.bind(layoutFragmentChooseNewTrailerTractorContent);

      FrameLayout mainChooseNewTrailerTractorLayout = (FrameLayout) rootView;

      return new FragmentChooseNewTrailerTractorBinding((FrameLayout) rootView, ivChooseTruckBack,
          binding_layoutFragmentChooseNewTrailerTractorContent, mainChooseNewTrailerTractorLayout);
    }
    // id holds the first failed lookup, so with both children missing only ivChooseTruckBack is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
