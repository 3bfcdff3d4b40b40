/*
 * Binds R.layout.fragment_notifications_content, a ConstraintLayout root holding a RecyclerView,
 * to typed fields. The root is exposed both through getRoot and as constraintLayoutDiagnostic.
 * bind looks up only the list by id, so the list is the only view whose absence raises the
 * NullPointerException.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class FragmentNotificationsContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root, because the root itself carries this id.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutDiagnostic;

  @NonNull
  public final RecyclerView rvNotificationsList;

  private FragmentNotificationsContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutDiagnostic,
      @NonNull RecyclerView rvNotificationsList) {
    this.rootView = rootView;
    this.constraintLayoutDiagnostic = constraintLayoutDiagnostic;
    this.rvNotificationsList = rvNotificationsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params, so attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_notifications_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before the labeled block, so a non-ConstraintLayout root fails with
   * ClassCastException before the list is looked up.
   */
  @NonNull
  public static FragmentNotificationsContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the exception below.
    ConstraintLayout constraintLayoutDiagnostic = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // A single lookup, so when the exception is thrown its message always names
      // rvNotificationsList.
      id = R.id.rvNotificationsList;
      RecyclerView rvNotificationsList = ViewBindings.findChildViewById(rootView, id);
      if (rvNotificationsList == null) {
        break missingId;
      }

      return new FragmentNotificationsContentBinding((ConstraintLayout) rootView,
          constraintLayoutDiagnostic, rvNotificationsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
