/*
 * Binds notification_list_item, a ConstraintLayout root with two ImageViews and two TextViews, and
 * exposes them as final fields. bind looks up the four ids in a fixed order and constructs the
 * binding only when all are present. Otherwise bind throws a NullPointerException naming the first
 * missing id. Both inflate overloads end in bind, and the one-argument form leaves the root
 * detached.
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

public final class NotificationListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageNewIndicator;

  @NonNull
  public final ImageView imageResponseIndicator;

  @NonNull
  public final TextView tvMessageSubject;

  @NonNull
  public final TextView tvTimeStamp;

  /**
   * Private so that instances come only from bind. The two ImageView and two TextView parameters
   * must keep the order used in bind, since a swap within a pair still compiles.
   */
  private NotificationListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageNewIndicator, @NonNull ImageView imageResponseIndicator,
      @NonNull TextView tvMessageSubject, @NonNull TextView tvTimeStamp) {
    this.rootView = rootView;
    this.imageNewIndicator = imageNewIndicator;
    this.imageResponseIndicator = imageResponseIndicator;
    this.tvMessageSubject = tvMessageSubject;
    this.tvTimeStamp = tvTimeStamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Passing a parent with false gives the
   * root layout params for that parent without adding it.
   */
  @NonNull
  public static NotificationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageNewIndicator;
      // Lookups stop at the first null, so a missing imageNewIndicator is reported alone, and the
      // other three ids are never checked.
      ImageView imageNewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageNewIndicator == null) {
        break missingId;
      }

      id = R.id.imageResponseIndicator;
      ImageView imageResponseIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageResponseIndicator == null) {
        break missingId;
      }

      id = R.id.tvMessageSubject;
      TextView tvMessageSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageSubject == null) {
        break missingId;
      }

      id = R.id.tvTimeStamp;
      TextView tvTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStamp == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four views are found; a root of
      // another class throws ClassCastException here.
      return new NotificationListItemBinding((ConstraintLayout) rootView, imageNewIndicator,
          imageResponseIndicator, tvMessageSubject, tvTimeStamp);
    }
    // Example: if both indicators are found but tvMessageSubject is absent, id holds
    // R.id.tvMessageSubject here, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
