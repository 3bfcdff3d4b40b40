/*
 * Wraps the inflated customers-content layout and hands out its root plus typed references to a
 * list view and a text label. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each required child by id, stops at the first one not found, and throws with
 * that id's resource name. Otherwise it builds an immutable holder whose fields never change
 * afterward.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

/**
 * A view binding class for the layout 'fragment_customers_content.xml'.
 * Includes a static inflate method to inflate and bind objects to views.
 */
public final class FragmentCustomersContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind fills it by casting the root instead of looking it up by
   * id.
   */
  @NonNull
  public final ConstraintLayout mainChooseNewTrailerTractorLayout;

  @NonNull
  public final RecyclerView rvCustomerList;

  @NonNull
  public final TextView tvChooseCompanyLabel;

  private FragmentCustomersContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainChooseNewTrailerTractorLayout,
      @NonNull RecyclerView rvCustomerList, @NonNull TextView tvChooseCompanyLabel) {
    this.rootView = rootView;
    this.mainChooseNewTrailerTractorLayout = mainChooseNewTrailerTractorLayout;
    this.rvCustomerList = rvCustomerList;
    this.tvChooseCompanyLabel = tvChooseCompanyLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomersContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomersContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root, which bind
    // needs, rather than the parent; the parent still supplies layout parameters. Attaching is
    // done by hand below, so passing true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_customers_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomersContentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress when a break leaves the block, so the exception below
    // names the first absent view in lookup order.
    int id;
    missingId: {
      // The root is cast first, so a root that is not a ConstraintLayout throws ClassCastException
      // before either child is looked up.
      ConstraintLayout mainChooseNewTrailerTractorLayout = (ConstraintLayout) rootView;

      id = R.id.rv_customer_list;
      RecyclerView rvCustomerList = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomerList == null) {
        break missingId;
      }

      id = R.id.tvChooseCompanyLabel;
      TextView tvChooseCompanyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseCompanyLabel == null) {
        break missingId;
      }

      return new FragmentCustomersContentBinding((ConstraintLayout) rootView,
          mainChooseNewTrailerTractorLayout, rvCustomerList, tvChooseCompanyLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
