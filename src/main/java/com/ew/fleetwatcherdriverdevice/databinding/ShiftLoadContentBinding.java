/*
 * Binds a form layout whose root is a ConstraintLayout holding labels, dividers, text inputs, two
 * Spinners and several Buttons. Callers get an instance from one of two routes. They can inflate
 * the layout and bind it in one step, or pass an already inflated view to bind. Either way bind
 * resolves every child by ID in a fixed order and stops at the first one missing. On success it
 * hands all views to the private constructor, so each public field is filled once and never
 * changes. Callers use the fields directly, and getRoot returns the view to place on screen.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class ShiftLoadContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The capitalised name matches R.id.JobIdLabel as it stands; renaming it means renaming the
   * layout ID too.
   */
  @NonNull
  public final TextView JobIdLabel;

  /**
   * Declared as TextView, not EditText, so only TextView methods are available on it without a
   * cast.
   */
  @NonNull
  public final TextView assetNameEditText;

  @NonNull
  public final TextView assetNameLabel;

  /**
   * Not found by ID: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutDiagnostic;

  @NonNull
  public final View dividerAsset;

  @NonNull
  public final View dividerJobId;

  @NonNull
  public final View dividerMaterial;

  @NonNull
  public final View dividerMaterialSpinner;

  @NonNull
  public final View dividerPhase;

  @NonNull
  public final View dividerPhaseSpinner;

  @NonNull
  public final View dividerShift;

  @NonNull
  public final View dividerUst;

  @NonNull
  public final TextView jobIdShiftText;

  @NonNull
  public final TextView materialLabel;

  /**
   * Holds whatever adapter and selection callers set on it; nothing here populates it.
   */
  @NonNull
  public final Spinner materialShiftSpinner;

  @NonNull
  public final EditText materialShiftText;

  @NonNull
  public final TextView materialSpinnerLabel;

  @NonNull
  public final TextView netUSTLabel;

  /**
   * One of three EditText fields in this binding, together with materialShiftText and
   * phaseCodeShiftText.
   */
  @NonNull
  public final EditText netUSTShiftText;

  @NonNull
  public final TextView phaseCodeLabel;

  @NonNull
  public final EditText phaseCodeShiftText;

  @NonNull
  public final Spinner phaseShiftSpinner;

  @NonNull
  public final TextView phaseSpinnerLabel;

  @NonNull
  public final Button returnShiftButton;

  @NonNull
  public final Button shiftDestButton;

  /**
   * Typed as TextView like assetNameEditText, so editing-specific methods need a cast to EditText.
   */
  @NonNull
  public final TextView shiftEditText;

  @NonNull
  public final Button shiftSourceButton;

  @NonNull
  public final TextView shiftTextView;

  /**
   * A LinearLayout found by ID like the other children, so a layout that drops it makes bind fail
   * even if its contents remain.
   */
  @NonNull
  public final LinearLayout sourceDestButtons;

  @NonNull
  public final Button submitShiftManualButton;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   */
  private ShiftLoadContentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView JobIdLabel,
      @NonNull TextView assetNameEditText, @NonNull TextView assetNameLabel,
      @NonNull ConstraintLayout constraintLayoutDiagnostic, @NonNull View dividerAsset,
      @NonNull View dividerJobId, @NonNull View dividerMaterial,
      @NonNull View dividerMaterialSpinner, @NonNull View dividerPhase,
      @NonNull View dividerPhaseSpinner, @NonNull View dividerShift, @NonNull View dividerUst,
      @NonNull TextView jobIdShiftText, @NonNull TextView materialLabel,
      @NonNull Spinner materialShiftSpinner, @NonNull EditText materialShiftText,
      @NonNull TextView materialSpinnerLabel, @NonNull TextView netUSTLabel,
      @NonNull EditText netUSTShiftText, @NonNull TextView phaseCodeLabel,
      @NonNull EditText phaseCodeShiftText, @NonNull Spinner phaseShiftSpinner,
      @NonNull TextView phaseSpinnerLabel, @NonNull Button returnShiftButton,
      @NonNull Button shiftDestButton, @NonNull TextView shiftEditText,
      @NonNull Button shiftSourceButton, @NonNull TextView shiftTextView,
      @NonNull LinearLayout sourceDestButtons, @NonNull Button submitShiftManualButton) {
    this.rootView = rootView;
    this.JobIdLabel = JobIdLabel;
    this.assetNameEditText = assetNameEditText;
    this.assetNameLabel = assetNameLabel;
    this.constraintLayoutDiagnostic = constraintLayoutDiagnostic;
    this.dividerAsset = dividerAsset;
    this.dividerJobId = dividerJobId;
    this.dividerMaterial = dividerMaterial;
    this.dividerMaterialSpinner = dividerMaterialSpinner;
    this.dividerPhase = dividerPhase;
    this.dividerPhaseSpinner = dividerPhaseSpinner;
    this.dividerShift = dividerShift;
    this.dividerUst = dividerUst;
    this.jobIdShiftText = jobIdShiftText;
    this.materialLabel = materialLabel;
    this.materialShiftSpinner = materialShiftSpinner;
    this.materialShiftText = materialShiftText;
    this.materialSpinnerLabel = materialSpinnerLabel;
    this.netUSTLabel = netUSTLabel;
    this.netUSTShiftText = netUSTShiftText;
    this.phaseCodeLabel = phaseCodeLabel;
    this.phaseCodeShiftText = phaseCodeShiftText;
    this.phaseShiftSpinner = phaseShiftSpinner;
    this.phaseSpinnerLabel = phaseSpinnerLabel;
    this.returnShiftButton = returnShiftButton;
    this.shiftDestButton = shiftDestButton;
    this.shiftEditText = shiftEditText;
    this.shiftSourceButton = shiftSourceButton;
    this.shiftTextView = shiftTextView;
    this.sourceDestButtons = sourceDestButtons;
    this.submitShiftManualButton = submitShiftManualButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShiftLoadContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout parameters from a container until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShiftLoadContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the code below, so the value passed to the inflater is always false
    // whatever attachToParent says.
    View root = inflater.inflate(R.layout.shift_load_content, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    // Both inflate overloads funnel into bind, so a missing child view fails here right after
    // inflation.
    return bind(root);
  }

  @NonNull
  public static ShiftLoadContentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID just
    // tried. The code after the block can therefore name the missing view, and reaching the return
    // inside means every lookup succeeded.
    missingId: {
      // Lookups run in this fixed order, which decides what is reported when several views are
      // absent. For example, with both dividerAsset and materialLabel missing, the error names
      // dividerAsset because it is tried first.
      id = R.id.JobIdLabel;
      TextView JobIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (JobIdLabel == null) {
        break missingId;
      }

      id = R.id.assetNameEditText;
      TextView assetNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (assetNameEditText == null) {
        break missingId;
      }

      id = R.id.assetNameLabel;
      TextView assetNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (assetNameLabel == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is reused for this field and id keeps its
      // previous value, so this step can never be the one reported.
      ConstraintLayout constraintLayoutDiagnostic = (ConstraintLayout) rootView;

      id = R.id.dividerAsset;
      View dividerAsset = ViewBindings.findChildViewById(rootView, id);
      if (dividerAsset == null) {
        break missingId;
      }

      id = R.id.dividerJobId;
      View dividerJobId = ViewBindings.findChildViewById(rootView, id);
      if (dividerJobId == null) {
        break missingId;
      }

      id = R.id.dividerMaterial;
      View dividerMaterial = ViewBindings.findChildViewById(rootView, id);
      if (dividerMaterial == null) {
        break missingId;
      }

      id = R.id.dividerMaterialSpinner;
      View dividerMaterialSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dividerMaterialSpinner == null) {
        break missingId;
      }

      id = R.id.dividerPhase;
      View dividerPhase = ViewBindings.findChildViewById(rootView, id);
      if (dividerPhase == null) {
        break missingId;
      }

      id = R.id.dividerPhaseSpinner;
      View dividerPhaseSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dividerPhaseSpinner == null) {
        break missingId;
      }

      id = R.id.dividerShift;
      View dividerShift = ViewBindings.findChildViewById(rootView, id);
      if (dividerShift == null) {
        break missingId;
      }

      id = R.id.dividerUst;
      View dividerUst = ViewBindings.findChildViewById(rootView, id);
      if (dividerUst == null) {
        break missingId;
      }

      id = R.id.jobIdShiftText;
      TextView jobIdShiftText = ViewBindings.findChildViewById(rootView, id);
      if (jobIdShiftText == null) {
        break missingId;
      }

      id = R.id.materialLabel;
      TextView materialLabel = ViewBindings.findChildViewById(rootView, id);
      if (materialLabel == null) {
        break missingId;
      }

      id = R.id.materialShiftSpinner;
      // findChildViewById is generic, so its result is assigned straight to Spinner. A view with
      // this ID but a different class throws ClassCastException rather than the missing-ID
      // exception.
      Spinner materialShiftSpinner = ViewBindings.findChildViewById(rootView, id);
      if (materialShiftSpinner == null) {
        break missingId;
      }

      id = R.id.materialShiftText;
      EditText materialShiftText = ViewBindings.findChildViewById(rootView, id);
      if (materialShiftText == null) {
        break missingId;
      }

      id = R.id.materialSpinnerLabel;
      TextView materialSpinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (materialSpinnerLabel == null) {
        break missingId;
      }

      id = R.id.netUSTLabel;
      TextView netUSTLabel = ViewBindings.findChildViewById(rootView, id);
      if (netUSTLabel == null) {
        break missingId;
      }

      id = R.id.netUSTShiftText;
      EditText netUSTShiftText = ViewBindings.findChildViewById(rootView, id);
      if (netUSTShiftText == null) {
        break missingId;
      }

      id = R.id.phaseCodeLabel;
      TextView phaseCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (phaseCodeLabel == null) {
        break missingId;
      }

      id = R.id.phaseCodeShiftText;
      EditText phaseCodeShiftText = ViewBindings.findChildViewById(rootView, id);
      if (phaseCodeShiftText == null) {
        break missingId;
      }

      id = R.id.phaseShiftSpinner;
      Spinner phaseShiftSpinner = ViewBindings.findChildViewById(rootView, id);
      if (phaseShiftSpinner == null) {
        break missingId;
      }

      id = R.id.phaseSpinnerLabel;
      TextView phaseSpinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (phaseSpinnerLabel == null) {
        break missingId;
      }

      id = R.id.returnShiftButton;
      Button returnShiftButton = ViewBindings.findChildViewById(rootView, id);
      if (returnShiftButton == null) {
        break missingId;
      }

      // The resource ID uses underscores while the field is camel case, so a search for the field
      // name will not find this ID in the layout.
      id = R.id.shift_dest_button;
      Button shiftDestButton = ViewBindings.findChildViewById(rootView, id);
      if (shiftDestButton == null) {
        break missingId;
      }

      id = R.id.shiftEditText;
      TextView shiftEditText = ViewBindings.findChildViewById(rootView, id);
      if (shiftEditText == null) {
        break missingId;
      }

      id = R.id.shift_source_button;
      Button shiftSourceButton = ViewBindings.findChildViewById(rootView, id);
      if (shiftSourceButton == null) {
        break missingId;
      }

      id = R.id.shiftTextView;
      TextView shiftTextView = ViewBindings.findChildViewById(rootView, id);
      if (shiftTextView == null) {
        break missingId;
      }

      id = R.id.source_dest_buttons;
      // Found by ID, not by type, so the LinearLayout check only happens when the result is
      // assigned.
      LinearLayout sourceDestButtons = ViewBindings.findChildViewById(rootView, id);
      if (sourceDestButtons == null) {
        break missingId;
      }

      id = R.id.submitShiftManualButton;
      Button submitShiftManualButton = ViewBindings.findChildViewById(rootView, id);
      if (submitShiftManualButton == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; it and constraintLayoutDiagnostic
      // end up as the same view.
      return new ShiftLoadContentBinding((ConstraintLayout) rootView, JobIdLabel, assetNameEditText,
          assetNameLabel, constraintLayoutDiagnostic, dividerAsset, dividerJobId, dividerMaterial,
          dividerMaterialSpinner, dividerPhase, dividerPhaseSpinner, dividerShift, dividerUst,
          jobIdShiftText, materialLabel, materialShiftSpinner, materialShiftText,
          materialSpinnerLabel, netUSTLabel, netUSTShiftText, phaseCodeLabel, phaseCodeShiftText,
          phaseShiftSpinner, phaseSpinnerLabel, returnShiftButton, shiftDestButton, shiftEditText,
          shiftSourceButton, shiftTextView, sourceDestButtons, submitShiftManualButton);
    }
    // Reached only through a break, so id always holds an ID that was just looked up.
    // getResourceName turns that number into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so the inflate methods pass it on unchanged and callers
    // need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
