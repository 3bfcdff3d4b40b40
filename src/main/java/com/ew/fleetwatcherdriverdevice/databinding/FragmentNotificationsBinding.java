/*
 * Binds R.layout.fragment_notifications, a FrameLayout root, to typed fields for the mark-all-read
 * button, a divider, a background image, the title, and a radio group with two options. inflate
 * builds the tree and bind finds seven children by id in declaration order. Only when all seven
 * are present does it construct the binding. The first id with no view ends the lookup and is
 * named in a NullPointerException.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnMarkAllRead;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View divBeforeMessageList;

  @NonNull
  public final ImageView imageNotificationBg;

  @NonNull
  public final RadioButton rbAllMessages;

  @NonNull
  public final RadioButton rbUnreadOnly;

  /**
   * The group holding rbAllMessages and rbUnreadOnly. The two buttons are also exposed on their
   * own, so code can read or set either directly.
   */
  @NonNull
  public final RadioGroup rgWhatToShow;

  @NonNull
  public final TextView tvNotificationTitle;

  /**
   * Private so that each instance comes from bind, with all seven views checked against null.
   */
  private FragmentNotificationsBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnMarkAllRead, @NonNull View divBeforeMessageList,
      @NonNull ImageView imageNotificationBg, @NonNull RadioButton rbAllMessages,
      @NonNull RadioButton rbUnreadOnly, @NonNull RadioGroup rgWhatToShow,
      @NonNull TextView tvNotificationTitle) {
    this.rootView = rootView;
    this.btnMarkAllRead = btnMarkAllRead;
    this.divBeforeMessageList = divBeforeMessageList;
    this.imageNotificationBg = imageNotificationBg;
    this.rbAllMessages = rbAllMessages;
    this.rbUnreadOnly = rbUnreadOnly;
    this.rgWhatToShow = rgWhatToShow;
    this.tvNotificationTitle = tvNotificationTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the parent's layout params on the root; a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the exception below.
    int id;
    missingId: {
      // id tracks the current lookup. For example, if btnMarkAllRead and divBeforeMessageList are
      // found but imageNotificationBg is not, the break leaves id at R.id.imageNotificationBg, and
      // that name is reported.
      id = R.id.btnMarkAllRead;
      Button btnMarkAllRead = ViewBindings.findChildViewById(rootView, id);
      if (btnMarkAllRead == null) {
        break missingId;
      }

      id = R.id.divBeforeMessageList;
      View divBeforeMessageList = ViewBindings.findChildViewById(rootView, id);
      if (divBeforeMessageList == null) {
        break missingId;
      }

      id = R.id.imageNotificationBg;
      ImageView imageNotificationBg = ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationBg == null) {
        break missingId;
      }

      id = R.id.rbAllMessages;
      RadioButton rbAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (rbAllMessages == null) {
        break missingId;
      }

      id = R.id.rbUnreadOnly;
      RadioButton rbUnreadOnly = ViewBindings.findChildViewById(rootView, id);
      if (rbUnreadOnly == null) {
        break missingId;
      }

      id = R.id.rgWhatToShow;
      RadioGroup rgWhatToShow = ViewBindings.findChildViewById(rootView, id);
      if (rgWhatToShow == null) {
        break missingId;
      }

      id = R.id.tvNotificationTitle;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout, which matches what getRoot
      // returns.
      return new FragmentNotificationsBinding((FrameLayout) rootView, btnMarkAllRead,
          divBeforeMessageList, imageNotificationBg, rbAllMessages, rbUnreadOnly, rgWhatToShow,
          tvNotificationTitle);
    }
    // The message carries the resource name of the id that was not found, not its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
