/*
 * Binds one checkable_row layout: a LinearLayout root with four required TextViews for a check
 * mark, an id, a subtitle and main text. The inflate overloads inflate detached and optionally
 * attach, then call bind. bind looks up each TextView in the order check mark, id, subtitle, text,
 * and stops at the first absent one. The returned object only holds references, and callers set
 * content through the public fields.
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

public final class CheckableRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These public final fields are assigned once in the constructor and never reassigned, so one
   * binding always points at the same row views.
   */
  @NonNull
  public final TextView writeInListCheckMark;

  @NonNull
  public final TextView writeInListId;

  @NonNull
  public final TextView writeInListSubtitle;

  @NonNull
  public final TextView writeInListText;

  private CheckableRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView writeInListCheckMark, @NonNull TextView writeInListId,
      @NonNull TextView writeInListSubtitle, @NonNull TextView writeInListText) {
    this.rootView = rootView;
    this.writeInListCheckMark = writeInListCheckMark;
    this.writeInListId = writeInListId;
    this.writeInListSubtitle = writeInListSubtitle;
    this.writeInListText = writeInListText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the returned View is the row itself; if attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.checkable_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckableRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Order matters for the error: if write_in_list_checkMark and write_in_list_text are both
      // absent, only write_in_list_checkMark is reported.
      id = R.id.write_in_list_checkMark;
      TextView writeInListCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (writeInListCheckMark == null) {
        break missingId;
      }

      id = R.id.write_in_list_id;
      TextView writeInListId = ViewBindings.findChildViewById(rootView, id);
      if (writeInListId == null) {
        break missingId;
      }

      id = R.id.write_in_list_subtitle;
      TextView writeInListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (writeInListSubtitle == null) {
        break missingId;
      }

      id = R.id.write_in_list_text;
      TextView writeInListText = ViewBindings.findChildViewById(rootView, id);
      if (writeInListText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; rootView is cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new CheckableRowBinding((LinearLayout) rootView, writeInListCheckMark, writeInListId,
          writeInListSubtitle, writeInListText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
