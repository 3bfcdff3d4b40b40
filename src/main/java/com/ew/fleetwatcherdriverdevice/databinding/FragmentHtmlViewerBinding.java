/*
 * Binds R.layout.fragment_html_viewer, a ConstraintLayout root holding a WebView and a
 * ProgressBar, to typed fields. inflate builds the tree and passes the root to bind. bind finds
 * both children by id, or throws a NullPointerException naming the first one that is absent.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class FragmentHtmlViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView htmlView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, after both children were found, so neither field is ever null.
   */
  private FragmentHtmlViewerBinding(@NonNull ConstraintLayout rootView, @NonNull WebView htmlView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.htmlView = htmlView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHtmlViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHtmlViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, because the parent is used here
    // only to resolve layout params.
    View root = inflater.inflate(R.layout.fragment_html_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHtmlViewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the exception below.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both views are absent, the message names
      // htmlView.
      id = R.id.htmlView;
      WebView htmlView = ViewBindings.findChildViewById(rootView, id);
      if (htmlView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // have passed.
      return new FragmentHtmlViewerBinding((ConstraintLayout) rootView, htmlView, progressBar);
    }
    // The resource name, not the raw int, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
