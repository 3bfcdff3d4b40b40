/*
 * Binds a list-row layout whose root is a LinearLayout with two TextViews, shift_desc_text and
 * shift_title_text. Both inflate overloads end in bind, which finds the children once and keeps
 * them in final fields. Callers then read the views without repeated lookups.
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

public final class ShiftListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView shiftDescText;

  @NonNull
  public final TextView shiftTitleText;

  private ShiftListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView shiftDescText,
      @NonNull TextView shiftTitleText) {
    this.rootView = rootView;
    this.shiftDescText = shiftDescText;
    this.shiftTitleText = shiftTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShiftListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShiftListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout
    // parameters. Attaching is done by hand on the next line, so passing true with a null parent
    // fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.shift_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShiftListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.shift_desc_text;
      TextView shiftDescText = ViewBindings.findChildViewById(rootView, id);
      if (shiftDescText == null) {
        break missingId;
      }

      id = R.id.shift_title_text;
      TextView shiftTitleText = ViewBindings.findChildViewById(rootView, id);
      if (shiftTitleText == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast assumes the layout root is a
      // LinearLayout; a root of any other type throws ClassCastException here instead of taking
      // the missing-ID path.
      return new ShiftListItemBinding((LinearLayout) rootView, shiftDescText, shiftTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
