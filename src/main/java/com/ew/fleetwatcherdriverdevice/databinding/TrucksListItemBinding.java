/*
 * Binds a list-row layout whose ConstraintLayout root holds one TextView, tvMessageSubject. Both
 * inflate overloads end in bind, which finds that child and returns a binding holding it and the
 * root, or throws naming its ID.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class TrucksListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMessageSubject;

  private TrucksListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMessageSubject) {
    this.rootView = rootView;
    this.tvMessageSubject = tvMessageSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrucksListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrucksListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so a non-null parent only shapes the layout parameters;
    // attaching is done below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.trucks_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrucksListItemBinding bind(@NonNull View rootView) {
    // Looks up the required child view; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      // The only lookup, so a failure always reports this ID.
      id = R.id.tvMessageSubject;
      TextView tvMessageSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageSubject == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException after
      // the child lookup succeeded.
      return new TrucksListItemBinding((ConstraintLayout) rootView, tvMessageSubject);
    }
    // Reached only when tvMessageSubject was not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
