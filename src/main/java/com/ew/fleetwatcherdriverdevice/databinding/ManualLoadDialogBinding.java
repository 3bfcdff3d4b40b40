/*
 * Wraps the manual_load_dialog layout, a LinearLayout root with eight TextViews, and exposes each
 * TextView as a final field. Both inflate overloads end in bind, which looks up the eight ids in a
 * fixed order and builds the binding only when every one is found. Otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class ManualLoadDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assetNameDialog;

  @NonNull
  public final TextView destDialog;

  @NonNull
  public final TextView jobIdDialog;

  @NonNull
  public final TextView materialDialog;

  @NonNull
  public final TextView phaseCodeDialog;

  @NonNull
  public final TextView sourceDialog;

  @NonNull
  public final TextView ticketNumberDialog;

  @NonNull
  public final TextView tonnageDialog;

  /**
   * Private so that only bind, after checking every view, can build an instance. All eight
   * TextView parameters share a type, so their order must match the call in bind, or fields would
   * silently point at the wrong views.
   */
  private ManualLoadDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assetNameDialog, @NonNull TextView destDialog,
      @NonNull TextView jobIdDialog, @NonNull TextView materialDialog,
      @NonNull TextView phaseCodeDialog, @NonNull TextView sourceDialog,
      @NonNull TextView ticketNumberDialog, @NonNull TextView tonnageDialog) {
    this.rootView = rootView;
    this.assetNameDialog = assetNameDialog;
    this.destDialog = destDialog;
    this.jobIdDialog = jobIdDialog;
    this.materialDialog = materialDialog;
    this.phaseCodeDialog = phaseCodeDialog;
    this.sourceDialog = sourceDialog;
    this.ticketNumberDialog = ticketNumberDialog;
    this.tonnageDialog = tonnageDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualLoadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, parent.addView throws
   * NullPointerException. Inflating against parent with false still returns the layout root, which
   * bind requires.
   */
  @NonNull
  public static ManualLoadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manual_load_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualLoadDialogBinding bind(@NonNull View rootView) {
    // Written before each lookup so that, on break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.asset_name_dialog;
      TextView assetNameDialog = ViewBindings.findChildViewById(rootView, id);
      if (assetNameDialog == null) {
        break missingId;
      }

      id = R.id.dest_dialog;
      TextView destDialog = ViewBindings.findChildViewById(rootView, id);
      if (destDialog == null) {
        break missingId;
      }

      id = R.id.jobId_dialog;
      TextView jobIdDialog = ViewBindings.findChildViewById(rootView, id);
      if (jobIdDialog == null) {
        break missingId;
      }

      id = R.id.material_dialog;
      TextView materialDialog = ViewBindings.findChildViewById(rootView, id);
      if (materialDialog == null) {
        break missingId;
      }

      id = R.id.phase_code_dialog;
      TextView phaseCodeDialog = ViewBindings.findChildViewById(rootView, id);
      if (phaseCodeDialog == null) {
        break missingId;
      }

      id = R.id.source_dialog;
      TextView sourceDialog = ViewBindings.findChildViewById(rootView, id);
      if (sourceDialog == null) {
        break missingId;
      }

      id = R.id.ticket_number_dialog;
      TextView ticketNumberDialog = ViewBindings.findChildViewById(rootView, id);
      if (ticketNumberDialog == null) {
        break missingId;
      }

      id = R.id.tonnage_dialog;
      TextView tonnageDialog = ViewBindings.findChildViewById(rootView, id);
      if (tonnageDialog == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after all lookups. A root of another class that holds every
      // id passes each check and then throws ClassCastException here.
      return new ManualLoadDialogBinding((LinearLayout) rootView, assetNameDialog, destDialog,
          jobIdDialog, materialDialog, phaseCodeDialog, sourceDialog, ticketNumberDialog,
          tonnageDialog);
    }
    // Example: if jobId_dialog is absent, id still holds R.id.jobId_dialog when the block exits.
    // The message then carries that resource's full name, and material_dialog and the later ids
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
