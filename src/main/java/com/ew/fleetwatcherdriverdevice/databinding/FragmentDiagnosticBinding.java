/*
 * Binds the diagnostic screen's outer FrameLayout, which holds a notification background image and
 * an included content layout that gets its own nested binding. inflate builds the tree without
 * attaching it, adds it to the parent when asked, and then calls bind. bind checks the image and
 * the include by id, then hands the included view to FragmentDiagnosticContentBinding.bind, so
 * both classes' required views must be present for binding to succeed.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

/**
 * A view binding class for the layout 'fragment_diagnostic.xml'.
 * Includes a static inflate method to inflate and bind objects to views.
 */
public final class FragmentDiagnosticBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageNotificationBg;

  /**
   * Nested binding over the included layout; the content views are reached through this field's
   * own fields rather than directly on this class.
   */
  @NonNull
  public final FragmentDiagnosticContentBinding layoutFragmentDiagnosticContent;

  private FragmentDiagnosticBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageNotificationBg,
      @NonNull FragmentDiagnosticContentBinding layoutFragmentDiagnosticContent) {
    this.rootView = rootView;
    this.imageNotificationBg = imageNotificationBg;
    this.layoutFragmentDiagnosticContent = layoutFragmentDiagnosticContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root instead of the parent; with
    // attachToParent true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_diagnostic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiagnosticBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageNotificationBg;
      ImageView imageNotificationBg = ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationBg == null) {
        break missingId;
      }

      id = R.id.layout_fragment_diagnostic_content;
      View layoutFragmentDiagnosticContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragmentDiagnosticContent == null) {
        break missingId;
      }
      // If a required view is absent inside the include, the nested bind throws with that inner
      // id, so the message names that view rather than layout_fragment_diagnostic_content.
      FragmentDiagnosticContentBinding binding_layoutFragmentDiagnosticContent = FragmentDiagnosticContentBinding.bind(layoutFragmentDiagnosticContent);

      // The FrameLayout cast runs only after every lookup has succeeded, so a root of another type
      // fails here with ClassCastException instead of the missing-view exception.
      return new FragmentDiagnosticBinding((FrameLayout) rootView, imageNotificationBg,
          binding_layoutFragmentDiagnosticContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
