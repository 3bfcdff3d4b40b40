/*
 * Wraps the manual_load_content layout so callers reach its views through typed, non-null fields
 * instead of repeated id lookups. Both inflate overloads end in bind, and bind can also be called
 * on a view tree the caller already holds. bind resolves each required child in a fixed order and
 * builds the binding through the private constructor only when every one is present. The first
 * absent id stops the process with a NullPointerException that names that id. getRoot then hands
 * the ConstraintLayout root to whatever hosts the content.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

/**
 * Holds one final reference per bound view, each set once in the constructor. Instances come only
 * from bind, so every field is non-null in any object a caller receives.
 */
public final class ManualLoadContentBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns. It is private, so callers reach it only through the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assetEditText;

  @NonNull
  public final TextView assetTextView;

  /**
   * Same object as rootView. bind fills it by casting the root, not by a child lookup, so it names
   * the root layout a second time.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutDiagnostic;

  @NonNull
  public final TextView destinationEditText;

  @NonNull
  public final TextView destinationLabel;

  @NonNull
  public final View dividerAsset;

  @NonNull
  public final View dividerDest;

  @NonNull
  public final View dividerJobId;

  @NonNull
  public final View dividerMaterial;

  @NonNull
  public final View dividerMaterialSpinner;

  @NonNull
  public final View dividerPhase;

  @NonNull
  public final View dividerProject;

  @NonNull
  public final View dividerSource;

  @NonNull
  public final View dividerTicketNumber;

  @NonNull
  public final View dividerUst;

  @NonNull
  public final EditText jobIdEditText;

  @NonNull
  public final TextView jobIdLabel;

  @NonNull
  public final TextView manualLoadLabel;

  @NonNull
  public final TextView materialEditText;

  @NonNull
  public final TextView materialLabel;

  /**
   * The only Spinner in the binding. Nothing here sets an adapter or a listener on it, so it
   * starts with whatever the layout declares.
   */
  @NonNull
  public final Spinner materialSpinner;

  @NonNull
  public final TextView materialSpinnerLabel;

  @NonNull
  public final EditText netUSTEditText;

  @NonNull
  public final TextView netUSTLabel;

  @NonNull
  public final EditText phaseCodeEditText;

  @NonNull
  public final TextView phaseLabel;

  @NonNull
  public final TextView projectSpinner;

  @NonNull
  public final TextView projectSpinnerLabel;

  @NonNull
  public final TextView sourceEditText;

  @NonNull
  public final TextView sourceLabel;

  @NonNull
  public final Button submitManualButton;

  @NonNull
  public final EditText ticketNumberEditText;

  @NonNull
  public final TextView ticketNumberLabel;

  /**
   * Private so that instances come only from bind, which has already checked each argument. Many
   * adjacent parameters share a type, so the order here must match the argument order in bind; a
   * swap would still compile and would bind the wrong view to a field.
   */
  private ManualLoadContentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView assetEditText,
      @NonNull TextView assetTextView, @NonNull ConstraintLayout constraintLayoutDiagnostic,
      @NonNull TextView destinationEditText, @NonNull TextView destinationLabel,
      @NonNull View dividerAsset, @NonNull View dividerDest, @NonNull View dividerJobId,
      @NonNull View dividerMaterial, @NonNull View dividerMaterialSpinner,
      @NonNull View dividerPhase, @NonNull View dividerProject, @NonNull View dividerSource,
      @NonNull View dividerTicketNumber, @NonNull View dividerUst, @NonNull EditText jobIdEditText,
      @NonNull TextView jobIdLabel, @NonNull TextView manualLoadLabel,
      @NonNull TextView materialEditText, @NonNull TextView materialLabel,
      @NonNull Spinner materialSpinner, @NonNull TextView materialSpinnerLabel,
      @NonNull EditText netUSTEditText, @NonNull TextView netUSTLabel,
      @NonNull EditText phaseCodeEditText, @NonNull TextView phaseLabel,
      @NonNull TextView projectSpinner, @NonNull TextView projectSpinnerLabel,
      @NonNull TextView sourceEditText, @NonNull TextView sourceLabel,
      @NonNull Button submitManualButton, @NonNull EditText ticketNumberEditText,
      @NonNull TextView ticketNumberLabel) {
    this.rootView = rootView;
    this.assetEditText = assetEditText;
    this.assetTextView = assetTextView;
    this.constraintLayoutDiagnostic = constraintLayoutDiagnostic;
    this.destinationEditText = destinationEditText;
    this.destinationLabel = destinationLabel;
    this.dividerAsset = dividerAsset;
    this.dividerDest = dividerDest;
    this.dividerJobId = dividerJobId;
    this.dividerMaterial = dividerMaterial;
    this.dividerMaterialSpinner = dividerMaterialSpinner;
    this.dividerPhase = dividerPhase;
    this.dividerProject = dividerProject;
    this.dividerSource = dividerSource;
    this.dividerTicketNumber = dividerTicketNumber;
    this.dividerUst = dividerUst;
    this.jobIdEditText = jobIdEditText;
    this.jobIdLabel = jobIdLabel;
    this.manualLoadLabel = manualLoadLabel;
    this.materialEditText = materialEditText;
    this.materialLabel = materialLabel;
    this.materialSpinner = materialSpinner;
    this.materialSpinnerLabel = materialSpinnerLabel;
    this.netUSTEditText = netUSTEditText;
    this.netUSTLabel = netUSTLabel;
    this.phaseCodeEditText = phaseCodeEditText;
    this.phaseLabel = phaseLabel;
    this.projectSpinner = projectSpinner;
    this.projectSpinnerLabel = projectSpinnerLabel;
    this.sourceEditText = sourceEditText;
    this.sourceLabel = sourceLabel;
    this.submitManualButton = submitManualButton;
    this.ticketNumberEditText = ticketNumberEditText;
    this.ticketNumberLabel = ticketNumberLabel;
  }

  /**
   * Returns the same ConstraintLayout that bind received, so changes made through it show in the
   * live view tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root has no parent and is not added to any
   * view group.
   */
  @NonNull
  public static ManualLoadContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static ManualLoadContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for that
    // parent. It still returns the inflated root rather than the parent, so bind below receives
    // the layout root.
    View root = inflater.inflate(R.layout.manual_load_content, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation, so the value passed to bind is still the layout
      // root itself.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all the required ids. The root must be a ConstraintLayout,
   * otherwise the casts below throw ClassCastException.
   */
  @NonNull
  public static ManualLoadContentBinding bind(@NonNull View rootView) {
    // Set just before each lookup. After a break it still holds the id that failed, and that is
    // the id the error message reports.
    int id;
    // Labeled block: every missing view leaves through break to the shared error path after the
    // block. Only the path where all lookups succeed returns from inside it.
    missingId: {
      id = R.id.assetEditText;
      // findChildViewById is generic, so the type of the local decides the cast. A view of another
      // class under this id throws ClassCastException rather than yielding null.
      TextView assetEditText = ViewBindings.findChildViewById(rootView, id);
      if (assetEditText == null) {
        break missingId;
      }

      id = R.id.assetTextView;
      TextView assetTextView = ViewBindings.findChildViewById(rootView, id);
      if (assetTextView == null) {
        break missingId;
      }

      // Taken from rootView directly instead of looked up. A root of another class therefore fails
      // here, but only after both asset views were found.
      ConstraintLayout constraintLayoutDiagnostic = (ConstraintLayout) rootView;

      id = R.id.destinationEditText;
      TextView destinationEditText = ViewBindings.findChildViewById(rootView, id);
      if (destinationEditText == null) {
        break missingId;
      }

      id = R.id.destinationLabel;
      TextView destinationLabel = ViewBindings.findChildViewById(rootView, id);
      if (destinationLabel == null) {
        break missingId;
      }

      id = R.id.dividerAsset;
      View dividerAsset = ViewBindings.findChildViewById(rootView, id);
      if (dividerAsset == null) {
        break missingId;
      }

      id = R.id.dividerDest;
      View dividerDest = ViewBindings.findChildViewById(rootView, id);
      if (dividerDest == null) {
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

      id = R.id.dividerProject;
      View dividerProject = ViewBindings.findChildViewById(rootView, id);
      if (dividerProject == null) {
        break missingId;
      }

      id = R.id.dividerSource;
      View dividerSource = ViewBindings.findChildViewById(rootView, id);
      if (dividerSource == null) {
        break missingId;
      }

      id = R.id.dividerTicketNumber;
      View dividerTicketNumber = ViewBindings.findChildViewById(rootView, id);
      if (dividerTicketNumber == null) {
        break missingId;
      }

      id = R.id.dividerUst;
      View dividerUst = ViewBindings.findChildViewById(rootView, id);
      if (dividerUst == null) {
        break missingId;
      }

      id = R.id.jobIdEditText;
      EditText jobIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (jobIdEditText == null) {
        break missingId;
      }

      id = R.id.jobIdLabel;
      TextView jobIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (jobIdLabel == null) {
        break missingId;
      }

      id = R.id.manualLoadLabel;
      TextView manualLoadLabel = ViewBindings.findChildViewById(rootView, id);
      if (manualLoadLabel == null) {
        break missingId;
      }

      id = R.id.materialEditText;
      TextView materialEditText = ViewBindings.findChildViewById(rootView, id);
      if (materialEditText == null) {
        break missingId;
      }

      id = R.id.materialLabel;
      TextView materialLabel = ViewBindings.findChildViewById(rootView, id);
      if (materialLabel == null) {
        break missingId;
      }

      id = R.id.materialSpinner;
      // The Spinner type of this local means the view under this id must be a Spinner, or the
      // assignment throws ClassCastException.
      Spinner materialSpinner = ViewBindings.findChildViewById(rootView, id);
      if (materialSpinner == null) {
        break missingId;
      }

      id = R.id.materialSpinnerLabel;
      TextView materialSpinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (materialSpinnerLabel == null) {
        break missingId;
      }

      id = R.id.netUSTEditText;
      EditText netUSTEditText = ViewBindings.findChildViewById(rootView, id);
      if (netUSTEditText == null) {
        break missingId;
      }

      id = R.id.netUSTLabel;
      TextView netUSTLabel = ViewBindings.findChildViewById(rootView, id);
      if (netUSTLabel == null) {
        break missingId;
      }

      id = R.id.phaseCodeEditText;
      EditText phaseCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (phaseCodeEditText == null) {
        break missingId;
      }

      id = R.id.phaseLabel;
      TextView phaseLabel = ViewBindings.findChildViewById(rootView, id);
      if (phaseLabel == null) {
        break missingId;
      }

      id = R.id.projectSpinner;
      TextView projectSpinner = ViewBindings.findChildViewById(rootView, id);
      if (projectSpinner == null) {
        break missingId;
      }

      id = R.id.projectSpinnerLabel;
      TextView projectSpinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (projectSpinnerLabel == null) {
        break missingId;
      }

      id = R.id.sourceEditText;
      TextView sourceEditText = ViewBindings.findChildViewById(rootView, id);
      if (sourceEditText == null) {
        break missingId;
      }

      id = R.id.sourceLabel;
      TextView sourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (sourceLabel == null) {
        break missingId;
      }

      id = R.id.submitManualButton;
      // No click listener is set in this class, so the button does nothing until the holder of the
      // binding wires it.
      Button submitManualButton = ViewBindings.findChildViewById(rootView, id);
      if (submitManualButton == null) {
        break missingId;
      }

      id = R.id.ticketNumberEditText;
      EditText ticketNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (ticketNumberEditText == null) {
        break missingId;
      }

      id = R.id.ticketNumberLabel;
      TextView ticketNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (ticketNumberLabel == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded. The root is cast again here, so the rootView
      // and constraintLayoutDiagnostic fields hold the same object.
      return new ManualLoadContentBinding((ConstraintLayout) rootView, assetEditText, assetTextView,
          constraintLayoutDiagnostic, destinationEditText, destinationLabel, dividerAsset,
          dividerDest, dividerJobId, dividerMaterial, dividerMaterialSpinner, dividerPhase,
          dividerProject, dividerSource, dividerTicketNumber, dividerUst, jobIdEditText, jobIdLabel,
          manualLoadLabel, materialEditText, materialLabel, materialSpinner, materialSpinnerLabel,
          netUSTEditText, netUSTLabel, phaseCodeEditText, phaseLabel, projectSpinner,
          projectSpinnerLabel, sourceEditText, sourceLabel, submitManualButton, ticketNumberEditText,
          ticketNumberLabel);
    }
    // getResourceName turns the int id into its full resource name, so the message is readable.
    // Example: if every view through dividerUst is found but jobIdEditText is absent, id holds
    // R.id.jobIdEditText here, and later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need not declare it. A
    // missing view surfaces at runtime on the first binding attempt.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
