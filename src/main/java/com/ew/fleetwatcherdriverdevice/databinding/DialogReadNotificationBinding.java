/*
 * Binds the dialog_read_notification layout: a LinearLayout holding three buttons (cancel, no,
 * yes) and two TextViews for a message's date and text. Callers reach the buttons and texts
 * through the public final fields, which are set once in the private constructor. bind performs
 * five lookups in a fixed order: the cancel, no and yes buttons, then the date, then the text. It
 * stops at the first missing id.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class DialogReadNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogCancelBtn;

  @NonNull
  public final Button dialogNoBtn;

  @NonNull
  public final Button dialogYesBtn;

  @NonNull
  public final TextView tvMessageDate;

  @NonNull
  public final TextView tvMessageText;

  private DialogReadNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogCancelBtn, @NonNull Button dialogNoBtn, @NonNull Button dialogYesBtn,
      @NonNull TextView tvMessageDate, @NonNull TextView tvMessageText) {
    this.rootView = rootView;
    this.dialogCancelBtn = dialogCancelBtn;
    this.dialogNoBtn = dialogNoBtn;
    this.dialogYesBtn = dialogYesBtn;
    this.tvMessageDate = tvMessageDate;
    this.tvMessageText = tvMessageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the dialog root; a caller asking to attach must pass
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_read_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReadNotificationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The order decides which view the error names: if dialogNoBtn and tvMessageText are both
      // absent, the exception names dialogNoBtn, because the no button is checked second and the
      // text last.
      id = R.id.dialogCancelBtn;
      Button dialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.dialogNoBtn;
      Button dialogNoBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogNoBtn == null) {
        break missingId;
      }

      id = R.id.dialogYesBtn;
      Button dialogYesBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogYesBtn == null) {
        break missingId;
      }

      // Only reached once all three buttons exist; from here a failure can name only tvMessageDate
      // or tvMessageText.
      id = R.id.tvMessageDate;
      TextView tvMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageDate == null) {
        break missingId;
      }

      id = R.id.tvMessageText;
      TextView tvMessageText = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; all five children are already known to be non-null here.
      return new DialogReadNotificationBinding((LinearLayout) rootView, dialogCancelBtn,
          dialogNoBtn, dialogYesBtn, tvMessageDate, tvMessageText);
    }
    // id holds the last assigned value, which is the one whose lookup returned null, so the
    // message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
