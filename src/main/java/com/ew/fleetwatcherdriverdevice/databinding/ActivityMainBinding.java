/*
 * Holds typed references to the views of the activity_main layout: a LinearLayout root, a Toolbar,
 * and a nested content layout wrapped in its own ActivityMainContentBinding. Both inflate
 * overloads inflate the layout unattached, optionally add it to the parent, and then pass it to
 * bind. bind does all the child lookups and either returns a fully populated instance or throws.
 * Every field is final and set once in the private constructor, so instances can only come from
 * bind.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the included content layout, so its children are reached through this nested binding
   * rather than as fields here.
   */
  @NonNull
  public final ActivityMainContentBinding layoutActivityMainContent;

  @NonNull
  public final LinearLayout mainLinearLayout;

  @NonNull
  public final Toolbar mainToolbar;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull ActivityMainContentBinding layoutActivityMainContent,
      @NonNull LinearLayout mainLinearLayout, @NonNull Toolbar mainToolbar) {
    this.rootView = rootView;
    this.layoutActivityMainContent = layoutActivityMainContent;
    this.mainLinearLayout = mainLinearLayout;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is inflated without a parent's layout params
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment, so the root View is returned rather than the
    // parent; attaching, when asked, is done by addView below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.layout_activity_main_content;
      View layoutActivityMainContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutActivityMainContent == null) {
        break missingId;
      }
      ActivityMainContentBinding binding_layoutActivityMainContent = ActivityMainContentBinding.bind(layoutActivityMainContent);

      // The root itself is exposed a second time as mainLinearLayout, so rootView must be a
      // LinearLayout or this cast throws ClassCastException.
      LinearLayout mainLinearLayout = (LinearLayout) rootView;

      id = R.id.mainToolbar;
      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, binding_layoutActivityMainContent,
          mainLinearLayout, mainToolbar);
    }
    // Reached only via break, with id still holding the last id tried. For example, if the content
    // layout is found but the toolbar is not, the message is "Missing required view with ID: "
    // followed by a name ending in id/mainToolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
