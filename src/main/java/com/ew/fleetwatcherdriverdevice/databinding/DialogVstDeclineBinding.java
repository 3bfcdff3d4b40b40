/*
 * Binds the dialog_vst_decline layout: a LinearLayout with an EditText for a response, two
 * TextViews (a header and a message) and a decline button. inflate builds the view tree detached,
 * optionally adds it to a parent, and delegates to bind. bind looks up responseTxt, tvMessageText,
 * tvVstRejectHeader and vstDeclineBtn in that order. The first null lookup ends construction with
 * a NullPointerException carrying that id's resource name; otherwise all four references are fixed
 * in the instance.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class DialogVstDeclineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Editable field; reading what was typed into it is left to whoever holds this binding.
   */
  @NonNull
  public final EditText responseTxt;

  @NonNull
  public final TextView tvMessageText;

  @NonNull
  public final TextView tvVstRejectHeader;

  @NonNull
  public final Button vstDeclineBtn;

  private DialogVstDeclineBinding(@NonNull LinearLayout rootView, @NonNull EditText responseTxt,
      @NonNull TextView tvMessageText, @NonNull TextView tvVstRejectHeader,
      @NonNull Button vstDeclineBtn) {
    this.rootView = rootView;
    this.responseTxt = responseTxt;
    this.tvMessageText = tvMessageText;
    this.tvVstRejectHeader = tvVstRejectHeader;
    this.vstDeclineBtn = vstDeclineBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVstDeclineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVstDeclineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vst_decline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVstDeclineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Checked first, so a layout missing every child reports responseTxt.
      id = R.id.responseTxt;
      EditText responseTxt = ViewBindings.findChildViewById(rootView, id);
      if (responseTxt == null) {
        break missingId;
      }

      id = R.id.tvMessageText;
      TextView tvMessageText = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageText == null) {
        break missingId;
      }

      id = R.id.tvVstRejectHeader;
      TextView tvVstRejectHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvVstRejectHeader == null) {
        break missingId;
      }

      // Last lookup; a failure here means the three text views were all found.
      id = R.id.vstDeclineBtn;
      Button vstDeclineBtn = ViewBindings.findChildViewById(rootView, id);
      if (vstDeclineBtn == null) {
        break missingId;
      }

      return new DialogVstDeclineBinding((LinearLayout) rootView, responseTxt, tvMessageText,
          tvVstRejectHeader, vstDeclineBtn);
    }
    // Resolves the failing id to its resource name, for example one ending in id/vstDeclineBtn
    // when only the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
