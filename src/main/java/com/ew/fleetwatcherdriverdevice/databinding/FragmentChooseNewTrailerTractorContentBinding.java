/*
 * Wraps the content part of the choose-trailer-tractor screen in one object of final view
 * references: header, truck list, the chosen truck, three numbered trailer slots and the control
 * buttons. inflate builds the tree from the layout resource and passes its root to bind. bind
 * looks up every required view by id in a fixed order, fails on the first absent one, and only
 * then calls the private constructor. FragmentChooseNewTrailerTractorBinding obtains an instance
 * by calling bind on its included content view rather than inflating it.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class FragmentChooseNewTrailerTractorContentBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot; it is the same object as mainConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnAddTrailer, btnCancelChoice and btnStartDriving are plain Buttons while the remove buttons
   * are ImageButtons; bind checks each view against its own declared class.
   */
  @NonNull
  public final Button btnAddTrailer;

  @NonNull
  public final Button btnCancelChoice;

  /**
   * The trailer views come in three sets numbered 1 to 3, each a container, icon, label and remove
   * button; the binding keeps no list of them, so code that walks the slots must name each field,
   * and a fourth slot would need new fields here, in the constructor and in bind.
   */
  @NonNull
  public final ImageButton btnRemoveTrailer1;

  @NonNull
  public final ImageButton btnRemoveTrailer2;

  @NonNull
  public final ImageButton btnRemoveTrailer3;

  @NonNull
  public final Button btnStartDriving;

  @NonNull
  public final ConstraintLayout chooseTruckHeader;

  @NonNull
  public final ConstraintLayout controlButtons;

  @NonNull
  public final ConstraintLayout currentTrailer1;

  @NonNull
  public final ConstraintLayout currentTrailer2;

  @NonNull
  public final ConstraintLayout currentTrailer3;

  @NonNull
  public final ConstraintLayout currentlyChosenTrailers;

  @NonNull
  public final ConstraintLayout currentlyChosenTruck;

  /**
   * Typed only as View, so bind applies no subclass cast and any widget class with this id is
   * accepted.
   */
  @NonNull
  public final View divBeforeTruckList;

  @NonNull
  public final ImageView iconTrailerChoice1;

  @NonNull
  public final ImageView iconTrailerChoice2;

  @NonNull
  public final ImageView iconTrailerChoice3;

  @NonNull
  public final ImageView iconTruckChoice;

  /**
   * Not looked up by id: bind assigns the cast root itself here.
   */
  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  /**
   * Only the RecyclerView reference is bound; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvTrucksList;

  @NonNull
  public final TextView tvCurrentlyChosenTrailer1;

  @NonNull
  public final TextView tvCurrentlyChosenTrailer2;

  @NonNull
  public final TextView tvCurrentlyChosenTrailer3;

  @NonNull
  public final TextView tvCurrentlyChosenTruck;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentChooseNewTrailerTractorContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddTrailer, @NonNull Button btnCancelChoice,
      @NonNull ImageButton btnRemoveTrailer1, @NonNull ImageButton btnRemoveTrailer2,
      @NonNull ImageButton btnRemoveTrailer3, @NonNull Button btnStartDriving,
      @NonNull ConstraintLayout chooseTruckHeader, @NonNull ConstraintLayout controlButtons,
      @NonNull ConstraintLayout currentTrailer1, @NonNull ConstraintLayout currentTrailer2,
      @NonNull ConstraintLayout currentTrailer3,
      @NonNull ConstraintLayout currentlyChosenTrailers,
      @NonNull ConstraintLayout currentlyChosenTruck, @NonNull View divBeforeTruckList,
      @NonNull ImageView iconTrailerChoice1, @NonNull ImageView iconTrailerChoice2,
      @NonNull ImageView iconTrailerChoice3, @NonNull ImageView iconTruckChoice,
      @NonNull ConstraintLayout mainConstraintLayout, @NonNull RecyclerView rvTrucksList,
      @NonNull TextView tvCurrentlyChosenTrailer1, @NonNull TextView tvCurrentlyChosenTrailer2,
      @NonNull TextView tvCurrentlyChosenTrailer3, @NonNull TextView tvCurrentlyChosenTruck) {
    this.rootView = rootView;
    this.btnAddTrailer = btnAddTrailer;
    this.btnCancelChoice = btnCancelChoice;
    this.btnRemoveTrailer1 = btnRemoveTrailer1;
    this.btnRemoveTrailer2 = btnRemoveTrailer2;
    this.btnRemoveTrailer3 = btnRemoveTrailer3;
    this.btnStartDriving = btnStartDriving;
    this.chooseTruckHeader = chooseTruckHeader;
    this.controlButtons = controlButtons;
    this.currentTrailer1 = currentTrailer1;
    this.currentTrailer2 = currentTrailer2;
    this.currentTrailer3 = currentTrailer3;
    this.currentlyChosenTrailers = currentlyChosenTrailers;
    this.currentlyChosenTruck = currentlyChosenTruck;
    this.divBeforeTruckList = divBeforeTruckList;
    this.iconTrailerChoice1 = iconTrailerChoice1;
    this.iconTrailerChoice2 = iconTrailerChoice2;
    this.iconTrailerChoice3 = iconTrailerChoice3;
    this.iconTruckChoice = iconTruckChoice;
    this.mainConstraintLayout = mainConstraintLayout;
    this.rvTrucksList = rvTrucksList;
    this.tvCurrentlyChosenTrailer1 = tvCurrentlyChosenTrailer1;
    this.tvCurrentlyChosenTrailer2 = tvCurrentlyChosenTrailer2;
    this.tvCurrentlyChosenTrailer3 = tvCurrentlyChosenTrailer3;
    this.tvCurrentlyChosenTruck = tvCurrentlyChosenTruck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that the outer binding found and passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentChooseNewTrailerTractorContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, since the
    // inflater has no parent to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseNewTrailerTractorContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the inflated root, which bind needs; attaching happens below
    // instead.
    View root = inflater.inflate(R.layout.fragment_choose_new_trailer_tractor_content, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseNewTrailerTractorContentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id for the error message.
    int id;
    // Lookups run in field order, except mainConstraintLayout which needs none; the first null
    // ends the block, so if btnAddTrailer and tvCurrentlyChosenTruck were both missing only
    // btnAddTrailer would be reported.
    missingId: {
      id = R.id.btnAddTrailer;
      // findChildViewById returns a generic type, so a view with this id but another class fails
      // with ClassCastException at this assignment, not with the missing-view error; the same
      // holds for each lookup below.
      Button btnAddTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTrailer == null) {
        break missingId;
      }

      id = R.id.btnCancelChoice;
      Button btnCancelChoice = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelChoice == null) {
        break missingId;
      }

      id = R.id.btnRemoveTrailer1;
      ImageButton btnRemoveTrailer1 = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveTrailer1 == null) {
        break missingId;
      }

      id = R.id.btnRemoveTrailer2;
      ImageButton btnRemoveTrailer2 = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveTrailer2 == null) {
        break missingId;
      }

      id = R.id.btnRemoveTrailer3;
      ImageButton btnRemoveTrailer3 = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveTrailer3 == null) {
        break missingId;
      }

      id = R.id.btnStartDriving;
      Button btnStartDriving = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDriving == null) {
        break missingId;
      }

      id = R.id.chooseTruckHeader;
      ConstraintLayout chooseTruckHeader = ViewBindings.findChildViewById(rootView, id);
      if (chooseTruckHeader == null) {
        break missingId;
      }

      id = R.id.controlButtons;
      ConstraintLayout controlButtons = ViewBindings.findChildViewById(rootView, id);
      if (controlButtons == null) {
        break missingId;
      }

      id = R.id.currentTrailer1;
      ConstraintLayout currentTrailer1 = ViewBindings.findChildViewById(rootView, id);
      if (currentTrailer1 == null) {
        break missingId;
      }

      id = R.id.currentTrailer2;
      ConstraintLayout currentTrailer2 = ViewBindings.findChildViewById(rootView, id);
      if (currentTrailer2 == null) {
        break missingId;
      }

      id = R.id.currentTrailer3;
      ConstraintLayout currentTrailer3 = ViewBindings.findChildViewById(rootView, id);
      if (currentTrailer3 == null) {
        break missingId;
      }

      id = R.id.currentlyChosenTrailers;
      ConstraintLayout currentlyChosenTrailers = ViewBindings.findChildViewById(rootView, id);
      if (currentlyChosenTrailers == null) {
        break missingId;
      }

      id = R.id.currentlyChosenTruck;
      ConstraintLayout currentlyChosenTruck = ViewBindings.findChildViewById(rootView, id);
      if (currentlyChosenTruck == null) {
        break missingId;
      }

      id = R.id.divBeforeTruckList;
      View divBeforeTruckList = ViewBindings.findChildViewById(rootView, id);
      if (divBeforeTruckList == null) {
        break missingId;
      }

      id = R.id.iconTrailerChoice1;
      ImageView iconTrailerChoice1 = ViewBindings.findChildViewById(rootView, id);
      if (iconTrailerChoice1 == null) {
        break missingId;
      }

      id = R.id.iconTrailerChoice2;
      ImageView iconTrailerChoice2 = ViewBindings.findChildViewById(rootView, id);
      if (iconTrailerChoice2 == null) {
        break missingId;
      }

      id = R.id.iconTrailerChoice3;
      ImageView iconTrailerChoice3 = ViewBindings.findChildViewById(rootView, id);
      if (iconTrailerChoice3 == null) {
        break missingId;
      }

      id = R.id.iconTruckChoice;
      ImageView iconTruckChoice = ViewBindings.findChildViewById(rootView, id);
      if (iconTruckChoice == null) {
        break missingId;
      }

      // The root cast sits after eighteen successful lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException only when all of them are present; with one
      // missing, the missing-view error comes first.
      ConstraintLayout mainConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.rv_trucks_list;
      RecyclerView rvTrucksList = ViewBindings.findChildViewById(rootView, id);
      if (rvTrucksList == null) {
        break missingId;
      }

      id = R.id.tvCurrentlyChosenTrailer1;
      TextView tvCurrentlyChosenTrailer1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentlyChosenTrailer1 == null) {
        break missingId;
      }

      id = R.id.tvCurrentlyChosenTrailer2;
      TextView tvCurrentlyChosenTrailer2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentlyChosenTrailer2 == null) {
        break missingId;
      }

      id = R.id.tvCurrentlyChosenTrailer3;
      TextView tvCurrentlyChosenTrailer3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentlyChosenTrailer3 == null) {
        break missingId;
      }

      id = R.id.tvCurrentlyChosenTruck;
      TextView tvCurrentlyChosenTruck = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentlyChosenTruck == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each constructor argument is non-null as its
      // @NonNull annotation states.
      return new FragmentChooseNewTrailerTractorContentBinding((ConstraintLayout) rootView,
          btnAddTrailer, btnCancelChoice, btnRemoveTrailer1, btnRemoveTrailer2, btnRemoveTrailer3,
          btnStartDriving, chooseTruckHeader, controlButtons, currentTrailer1, currentTrailer2,
          currentTrailer3, currentlyChosenTrailers, currentlyChosenTruck, divBeforeTruckList,
          iconTrailerChoice1, iconTrailerChoice2, iconTrailerChoice3, iconTruckChoice,
          mainConstraintLayout, rvTrucksList, tvCurrentlyChosenTrailer1, tvCurrentlyChosenTrailer2,
          tvCurrentlyChosenTrailer3, tvCurrentlyChosenTruck);
    }
    // id still holds the failing lookup; getResourceName turns it into a full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind see NullPointerException for a missing view and ClassCastException for a
    // view of the wrong type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
