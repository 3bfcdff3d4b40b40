/*
 * Holds typed references to every view of the diagnostics content layout: mostly TextViews, plus
 * three Buttons and thirteen dividers held as plain View. inflate creates the tree from the layout
 * resource and passes its root to bind, which resolves each child by id in a fixed order and
 * throws at the first one not found. The root itself must be a ConstraintLayout, and it also
 * serves as the constraintLayoutDiagnostic field. FragmentDiagnosticBinding.bind calls bind here
 * on its included content view, so a missing child here also makes that outer bind fail.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

/**
 * A view binding class for the layout 'fragment_diagnostic_content.xml'.
 * Includes a static inflate method to inflate and bind objects to views.
 */
public final class FragmentDiagnosticContentBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the view it was given, so this is the very object passed
   * to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Value fields and their label fields are separate views under distinct ids, and bind requires
   * both, so removing a label from the layout makes bind throw.
   */
  @NonNull
  public final TextView accelThreshold;

  @NonNull
  public final TextView accelThresholdLabel;

  @NonNull
  public final TextView brakeThreshold;

  @NonNull
  public final TextView brakeThresholdLabel;

  /**
   * Typed as Button, and the assignment in bind casts the found view, so a view of an unrelated
   * type under this id throws ClassCastException rather than the missing-view exception. No
   * listeners are attached anywhere in this class.
   */
  @NonNull
  public final Button buttonBack;

  /**
   * Not looked up by id: bind fills it by casting the root, so it is the same object as rootView
   * and getRoot.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutDiagnostic;

  @NonNull
  public final TextView diagnosticsLabel;

  /**
   * Dividers are held as plain View, so a view of any type under these ids binds; each one is
   * still required, and any absent one aborts bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider10;

  @NonNull
  public final View divider11;

  @NonNull
  public final View divider12;

  @NonNull
  public final View divider13;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final View divider9;

  /**
   * As with the other value fields, nothing in this class writes text into it; any content is set
   * through this reference.
   */
  @NonNull
  public final TextView freqUpdate;

  @NonNull
  public final TextView freqUpdateLabel;

  @NonNull
  public final TextView ipAddress;

  @NonNull
  public final TextView ipLabel;

  @NonNull
  public final TextView latitudeLabel;

  @NonNull
  public final TextView leftThreshold;

  @NonNull
  public final TextView leftThresholdLabel;

  @NonNull
  public final TextView longitudeLabel;

  @NonNull
  public final TextView messageSequenceLabel;

  @NonNull
  public final TextView messageSequenceNumber;

  @NonNull
  public final TextView mobileId;

  @NonNull
  public final TextView portLabel;

  @NonNull
  public final TextView portNumber;

  @NonNull
  public final TextView positionAccuracy;

  @NonNull
  public final TextView positionAccuracyLabel;

  @NonNull
  public final TextView positionLatitude;

  @NonNull
  public final TextView positionLongitude;

  @NonNull
  public final TextView rightThreshold;

  @NonNull
  public final TextView rightThresholdLabel;

  @NonNull
  public final Button sendDiagnodticsButton;

  @NonNull
  public final Button testConnectionButton;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView unsentMessagesCount;

  @NonNull
  public final TextView unsentMessagesLabel;

  /**
   * Private, so instances come only from bind, which guarantees that every argument was found. The
   * parameter order must match the call in bind exactly: many parameters share the type TextView
   * or View, so swapping two of them would still compile.
   */
  private FragmentDiagnosticContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accelThreshold, @NonNull TextView accelThresholdLabel,
      @NonNull TextView brakeThreshold, @NonNull TextView brakeThresholdLabel,
      @NonNull Button buttonBack, @NonNull ConstraintLayout constraintLayoutDiagnostic,
      @NonNull TextView diagnosticsLabel, @NonNull View divider, @NonNull View divider10,
      @NonNull View divider11, @NonNull View divider12, @NonNull View divider13,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull View divider5, @NonNull View divider6, @NonNull View divider7,
      @NonNull View divider8, @NonNull View divider9, @NonNull TextView freqUpdate,
      @NonNull TextView freqUpdateLabel, @NonNull TextView ipAddress, @NonNull TextView ipLabel,
      @NonNull TextView latitudeLabel, @NonNull TextView leftThreshold,
      @NonNull TextView leftThresholdLabel, @NonNull TextView longitudeLabel,
      @NonNull TextView messageSequenceLabel, @NonNull TextView messageSequenceNumber,
      @NonNull TextView mobileId, @NonNull TextView portLabel, @NonNull TextView portNumber,
      @NonNull TextView positionAccuracy, @NonNull TextView positionAccuracyLabel,
      @NonNull TextView positionLatitude, @NonNull TextView positionLongitude,
      @NonNull TextView rightThreshold, @NonNull TextView rightThresholdLabel,
      @NonNull Button sendDiagnodticsButton, @NonNull Button testConnectionButton,
      @NonNull TextView textView4, @NonNull TextView unsentMessagesCount,
      @NonNull TextView unsentMessagesLabel) {
    // Every field is final, so the view references cannot be pointed elsewhere after bind.
    this.rootView = rootView;
    this.accelThreshold = accelThreshold;
    this.accelThresholdLabel = accelThresholdLabel;
    this.brakeThreshold = brakeThreshold;
    this.brakeThresholdLabel = brakeThresholdLabel;
    this.buttonBack = buttonBack;
    this.constraintLayoutDiagnostic = constraintLayoutDiagnostic;
    this.diagnosticsLabel = diagnosticsLabel;
    this.divider = divider;
    this.divider10 = divider10;
    this.divider11 = divider11;
    this.divider12 = divider12;
    this.divider13 = divider13;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.freqUpdate = freqUpdate;
    this.freqUpdateLabel = freqUpdateLabel;
    this.ipAddress = ipAddress;
    this.ipLabel = ipLabel;
    this.latitudeLabel = latitudeLabel;
    this.leftThreshold = leftThreshold;
    this.leftThresholdLabel = leftThresholdLabel;
    this.longitudeLabel = longitudeLabel;
    this.messageSequenceLabel = messageSequenceLabel;
    this.messageSequenceNumber = messageSequenceNumber;
    this.mobileId = mobileId;
    this.portLabel = portLabel;
    this.portNumber = portNumber;
    this.positionAccuracy = positionAccuracy;
    this.positionAccuracyLabel = positionAccuracyLabel;
    this.positionLatitude = positionLatitude;
    this.positionLongitude = positionLongitude;
    this.rightThreshold = rightThreshold;
    this.rightThresholdLabel = rightThresholdLabel;
    this.sendDiagnodticsButton = sendDiagnodticsButton;
    this.testConnectionButton = testConnectionButton;
    this.textView4 = textView4;
    this.unsentMessagesCount = unsentMessagesCount;
    this.unsentMessagesLabel = unsentMessagesLabel;
  }

  /**
   * Declares the ConstraintLayout return type so callers can use constraint-layout methods without
   * a cast; the value is the root view that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attaching. Without a parent,
   * the layout_ attributes on the root tag have no parent to build LayoutParams from.
   */
  @NonNull
  public static FragmentDiagnosticContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. A layout edit that drops or retypes a required view shows up
   * as an exception from bind, not from inflation.
   */
  @NonNull
  public static FragmentDiagnosticContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind needs, instead of the
    // parent; a given parent only supplies LayoutParams at this point.
    View root = inflater.inflate(R.layout.fragment_diagnostic_content, parent, false);
    // Attaching happens after inflation and before binding; when attachToParent is true, parent
    // must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a tree that is already inflated, such as the included view found inside
   * FragmentDiagnosticBinding, without inflating anything.
   */
  @NonNull
  public static FragmentDiagnosticContentBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress; each break leaves the labeled block with id still set to the
    // view that was not found, and the code after the block turns it into the message.
    int id;
    missingId: {
      // Lookups follow the lexicographic order of the field names, so divider10 through divider13
      // come before divider2. When several views are absent, only the first in this order is
      // reported; for example, with both divider2 and divider10 gone, the message names divider10.
      id = R.id.accelThreshold;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when nothing matches. The result is cast to the declared type on
      // assignment.
      TextView accelThreshold = ViewBindings.findChildViewById(rootView, id);
      if (accelThreshold == null) {
        break missingId;
      }

      id = R.id.accelThresholdLabel;
      TextView accelThresholdLabel = ViewBindings.findChildViewById(rootView, id);
      if (accelThresholdLabel == null) {
        break missingId;
      }

      id = R.id.brakeThreshold;
      TextView brakeThreshold = ViewBindings.findChildViewById(rootView, id);
      if (brakeThreshold == null) {
        break missingId;
      }

      id = R.id.brakeThresholdLabel;
      TextView brakeThresholdLabel = ViewBindings.findChildViewById(rootView, id);
      if (brakeThresholdLabel == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here: after the five lookups above
      // succeed, and before any of the lookups below run.
      ConstraintLayout constraintLayoutDiagnostic = (ConstraintLayout) rootView;

      id = R.id.diagnosticsLabel;
      TextView diagnosticsLabel = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticsLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider10;
      View divider10 = ViewBindings.findChildViewById(rootView, id);
      if (divider10 == null) {
        break missingId;
      }

      id = R.id.divider11;
      View divider11 = ViewBindings.findChildViewById(rootView, id);
      if (divider11 == null) {
        break missingId;
      }

      id = R.id.divider12;
      View divider12 = ViewBindings.findChildViewById(rootView, id);
      if (divider12 == null) {
        break missingId;
      }

      id = R.id.divider13;
      View divider13 = ViewBindings.findChildViewById(rootView, id);
      if (divider13 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.divider9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

      id = R.id.freqUpdate;
      TextView freqUpdate = ViewBindings.findChildViewById(rootView, id);
      if (freqUpdate == null) {
        break missingId;
      }

      id = R.id.freqUpdateLabel;
      TextView freqUpdateLabel = ViewBindings.findChildViewById(rootView, id);
      if (freqUpdateLabel == null) {
        break missingId;
      }

      id = R.id.ipAddress;
      TextView ipAddress = ViewBindings.findChildViewById(rootView, id);
      if (ipAddress == null) {
        break missingId;
      }

      id = R.id.ipLabel;
      TextView ipLabel = ViewBindings.findChildViewById(rootView, id);
      if (ipLabel == null) {
        break missingId;
      }

      id = R.id.latitudeLabel;
      TextView latitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (latitudeLabel == null) {
        break missingId;
      }

      id = R.id.leftThreshold;
      TextView leftThreshold = ViewBindings.findChildViewById(rootView, id);
      if (leftThreshold == null) {
        break missingId;
      }

      id = R.id.leftThresholdLabel;
      TextView leftThresholdLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftThresholdLabel == null) {
        break missingId;
      }

      id = R.id.longitudeLabel;
      TextView longitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (longitudeLabel == null) {
        break missingId;
      }

      id = R.id.messageSequenceLabel;
      TextView messageSequenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageSequenceLabel == null) {
        break missingId;
      }

      id = R.id.messageSequenceNumber;
      TextView messageSequenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (messageSequenceNumber == null) {
        break missingId;
      }

      id = R.id.mobileId;
      TextView mobileId = ViewBindings.findChildViewById(rootView, id);
      if (mobileId == null) {
        break missingId;
      }

      id = R.id.portLabel;
      TextView portLabel = ViewBindings.findChildViewById(rootView, id);
      if (portLabel == null) {
        break missingId;
      }

      id = R.id.portNumber;
      TextView portNumber = ViewBindings.findChildViewById(rootView, id);
      if (portNumber == null) {
        break missingId;
      }

      id = R.id.positionAccuracy;
      TextView positionAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (positionAccuracy == null) {
        break missingId;
      }

      id = R.id.positionAccuracyLabel;
      TextView positionAccuracyLabel = ViewBindings.findChildViewById(rootView, id);
      if (positionAccuracyLabel == null) {
        break missingId;
      }

      id = R.id.positionLatitude;
      TextView positionLatitude = ViewBindings.findChildViewById(rootView, id);
      if (positionLatitude == null) {
        break missingId;
      }

      id = R.id.positionLongitude;
      TextView positionLongitude = ViewBindings.findChildViewById(rootView, id);
      if (positionLongitude == null) {
        break missingId;
      }

      id = R.id.rightThreshold;
      TextView rightThreshold = ViewBindings.findChildViewById(rootView, id);
      if (rightThreshold == null) {
        break missingId;
      }

      id = R.id.rightThresholdLabel;
      TextView rightThresholdLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightThresholdLabel == null) {
        break missingId;
      }

      id = R.id.sendDiagnodticsButton;
      Button sendDiagnodticsButton = ViewBindings.findChildViewById(rootView, id);
      if (sendDiagnodticsButton == null) {
        break missingId;
      }

      id = R.id.testConnectionButton;
      Button testConnectionButton = ViewBindings.findChildViewById(rootView, id);
      if (testConnectionButton == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.unsentMessagesCount;
      TextView unsentMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (unsentMessagesCount == null) {
        break missingId;
      }

      id = R.id.unsentMessagesLabel;
      TextView unsentMessagesLabel = ViewBindings.findChildViewById(rootView, id);
      if (unsentMessagesLabel == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so the binding never holds a null view;
      // the argument list mirrors the constructor's parameter order.
      return new FragmentDiagnosticContentBinding((ConstraintLayout) rootView, accelThreshold,
          accelThresholdLabel, brakeThreshold, brakeThresholdLabel, buttonBack,
          constraintLayoutDiagnostic, diagnosticsLabel, divider, divider10, divider11, divider12,
          divider13, divider2, divider3, divider4, divider5, divider6, divider7, divider8, divider9,
          freqUpdate, freqUpdateLabel, ipAddress, ipLabel, latitudeLabel, leftThreshold,
          leftThresholdLabel, longitudeLabel, messageSequenceLabel, messageSequenceNumber, mobileId,
          portLabel, portNumber, positionAccuracy, positionAccuracyLabel, positionLatitude,
          positionLongitude, rightThreshold, rightThresholdLabel, sendDiagnodticsButton,
          testConnectionButton, textView4, unsentMessagesCount, unsentMessagesLabel);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. The
    // method throws instead of returning, so callers never receive a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
