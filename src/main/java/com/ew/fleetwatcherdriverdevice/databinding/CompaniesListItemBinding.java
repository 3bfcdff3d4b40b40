/*
 * Binds the companies_list_item layout, a ConstraintLayout holding an ImageView under the id
 * ivChoosenCompanyCheckMark and a TextView under tv_compamy_type. Both inflate overloads produce a
 * detached root first, optionally add it to the parent, and then call bind. bind resolves the
 * image before the text. A missing view stops it with a NullPointerException carrying that view's
 * resource name.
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

public final class CompaniesListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChoosenCompanyCheckMark;

  @NonNull
  public final TextView tvCompamyType;

  private CompaniesListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChoosenCompanyCheckMark, @NonNull TextView tvCompamyType) {
    this.rootView = rootView;
    this.ivChoosenCompanyCheckMark = ivChoosenCompanyCheckMark;
    this.tvCompamyType = tvCompamyType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompaniesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompaniesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment false and then adding the root by hand keeps the return value as
    // the item root in both cases.
    View root = inflater.inflate(R.layout.companies_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompaniesListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ivChoosenCompanyCheckMark;
      ImageView ivChoosenCompanyCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (ivChoosenCompanyCheckMark == null) {
        break missingId;
      }

      // Reached only after the image view was found, so a failure here names tv_compamy_type.
      id = R.id.tv_compamy_type;
      TextView tvCompamyType = ViewBindings.findChildViewById(rootView, id);
      if (tvCompamyType == null) {
        break missingId;
      }

      // The cast requires the item root to be a ConstraintLayout.
      return new CompaniesListItemBinding((ConstraintLayout) rootView, ivChoosenCompanyCheckMark,
          tvCompamyType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
