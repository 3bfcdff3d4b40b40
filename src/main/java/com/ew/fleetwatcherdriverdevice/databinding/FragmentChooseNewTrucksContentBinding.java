/*
 * Wraps the truck-choice content layout: a header, a truck RecyclerView, two TextViews and a
 * cancel button under a ConstraintLayout root. bind finds each view by id in a fixed order, stops
 * at the first absent one and reports its resource name, else passes all of them to the private
 * constructor; inflate only builds the tree first. FragmentChooseNewTruckBinding reaches this
 * class through bind on its included view.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class FragmentChooseNewTrucksContentBinding implements ViewBinding {
  /**
   * Unlike the trailer content binding, the root is not exposed as a second public field; getRoot
   * is the only access.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelChoice;

  @NonNull
  public final ConstraintLayout chooseTruckHeader;

  @NonNull
  public final RecyclerView rvTrucksList;

  @NonNull
  public final TextView tvChooseTruckLabel;

  @NonNull
  public final TextView tvStayOnTruck;

  private FragmentChooseNewTrucksContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelChoice, @NonNull ConstraintLayout chooseTruckHeader,
      @NonNull RecyclerView rvTrucksList, @NonNull TextView tvChooseTruckLabel,
      @NonNull TextView tvStayOnTruck) {
    this.rootView = rootView;
    this.btnCancelChoice = btnCancelChoice;
    this.chooseTruckHeader = chooseTruckHeader;
    this.rvTrucksList = rvTrucksList;
    this.tvChooseTruckLabel = tvChooseTruckLabel;
    this.tvStayOnTruck = tvStayOnTruck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseNewTrucksContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseNewTrucksContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root for bind; attaching is done below.
    View root = inflater.inflate(R.layout.fragment_choose_new_trucks_content, parent, false);
    // A true flag needs a non-null parent, else addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseNewTrucksContentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id for the error message.
    int id;
    // Lookups follow field order, so with chooseTruckHeader and tvStayOnTruck both missing the
    // message names chooseTruckHeader.
    missingId: {
      id = R.id.btnCancelChoice;
      Button btnCancelChoice = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelChoice == null) {
        break missingId;
      }

      id = R.id.chooseTruckHeader;
      ConstraintLayout chooseTruckHeader = ViewBindings.findChildViewById(rootView, id);
      if (chooseTruckHeader == null) {
        break missingId;
      }

      id = R.id.rv_trucks_list;
      // Uses the same rv_trucks_list id as the trailer content layout; each bind looks only under
      // its own rootView.
      RecyclerView rvTrucksList = ViewBindings.findChildViewById(rootView, id);
      if (rvTrucksList == null) {
        break missingId;
      }

      id = R.id.tvChooseTruckLabel;
      TextView tvChooseTruckLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseTruckLabel == null) {
        break missingId;
      }

      id = R.id.tvStayOnTruck;
      TextView tvStayOnTruck = ViewBindings.findChildViewById(rootView, id);
      if (tvStayOnTruck == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups succeed, so a wrong root class throws
      // ClassCastException only when no view is missing.
      return new FragmentChooseNewTrucksContentBinding((ConstraintLayout) rootView, btnCancelChoice,
          chooseTruckHeader, rvTrucksList, tvChooseTruckLabel, tvStayOnTruck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
