/*
 * Binds the customers screen: a FrameLayout root with a background ImageView and an included
 * content layout held as a nested FragmentCustomersContentBinding. inflate builds the tree from
 * the layout resource and hands its root to bind. bind finds both children, binds the content
 * through the nested class's bind, and stores the references in final fields.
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

public final class FragmentCustomersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCustomersBackground;

  @NonNull
  public final FragmentCustomersContentBinding layoutFragmentCustomersContent;

  /**
   * Same object as rootView, since bind assigns the cast root to it.
   */
  @NonNull
  public final FrameLayout mainChooseNewTrailerTractorLayout;

  private FragmentCustomersBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCustomersBackground,
      @NonNull FragmentCustomersContentBinding layoutFragmentCustomersContent,
      @NonNull FrameLayout mainChooseNewTrailerTractorLayout) {
    this.rootView = rootView;
    this.ivCustomersBackground = ivCustomersBackground;
    this.layoutFragmentCustomersContent = layoutFragmentCustomersContent;
    this.mainChooseNewTrailerTractorLayout = mainChooseNewTrailerTractorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root for bind; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_customers, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomersBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivCustomersBackground;
      ImageView ivCustomersBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomersBackground == null) {
        break missingId;
      }

      id = R.id.layout_fragment_customers_content;
      View layoutFragmentCustomersContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragmentCustomersContent == null) {
        break missingId;
      }
      // Nothing here catches an exception from the nested bind, so it leaves this method
      // unchanged.
      FragmentCustomersContentBinding binding_layoutFragmentCustomersContent = FragmentCustomersContentBinding.bind(layoutFragmentCustomersContent);

      // A non-FrameLayout root throws ClassCastException here, after both lookups passed.
      FrameLayout mainChooseNewTrailerTractorLayout = (FrameLayout) rootView;

      return new FragmentCustomersBinding((FrameLayout) rootView, ivCustomersBackground,
          binding_layoutFragmentCustomersContent, mainChooseNewTrailerTractorLayout);
    }
    // id names the first failed lookup; with both children missing the message names
    // ivCustomersBackground.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
