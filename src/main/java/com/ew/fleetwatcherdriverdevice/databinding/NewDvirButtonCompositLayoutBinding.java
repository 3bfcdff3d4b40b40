/*
 * Binds the new_dvir_button_composit_layout layout: a ConstraintLayout root with one ImageView and
 * one TextView under it. Both inflate overloads end in bind. bind checks the two child ids in
 * order, reuses the root itself as newDvirButtonLayoutId, and throws a NullPointerException naming
 * the first missing id.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class NewDvirButtonCompositLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView NewDvirImageView;

  /**
   * Not a child view: bind sets it to the root, so it and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout newDvirButtonLayoutId;

  @NonNull
  public final TextView newDvirTextView;

  private NewDvirButtonCompositLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView NewDvirImageView, @NonNull ConstraintLayout newDvirButtonLayoutId,
      @NonNull TextView newDvirTextView) {
    this.rootView = rootView;
    this.NewDvirImageView = NewDvirImageView;
    this.newDvirButtonLayoutId = newDvirButtonLayoutId;
    this.newDvirTextView = newDvirTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewDvirButtonCompositLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, otherwise addView throws NullPointerException.
   * With false, the root is returned unattached.
   */
  @NonNull
  public static NewDvirButtonCompositLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_dvir_button_composit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewDvirButtonCompositLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.New_Dvir_ImageView;
      ImageView NewDvirImageView = ViewBindings.findChildViewById(rootView, id);
      if (NewDvirImageView == null) {
        break missingId;
      }

      // The root cast sits between the two lookups. A root that is not a ConstraintLayout but
      // holds the image view fails here with ClassCastException before the text view is checked.
      ConstraintLayout newDvirButtonLayoutId = (ConstraintLayout) rootView;

      id = R.id.newDvirTextView;
      TextView newDvirTextView = ViewBindings.findChildViewById(rootView, id);
      if (newDvirTextView == null) {
        break missingId;
      }

      return new NewDvirButtonCompositLayoutBinding((ConstraintLayout) rootView, NewDvirImageView,
          newDvirButtonLayoutId, newDvirTextView);
    }
    // id holds whichever of the two ids was being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
