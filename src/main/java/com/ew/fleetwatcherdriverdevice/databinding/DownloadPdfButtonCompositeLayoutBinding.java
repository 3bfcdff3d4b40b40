/*
 * Binds the download_pdf_button_composite_layout layout, a ConstraintLayout containing an
 * ImageView and a TextView. The root is exposed twice, through getRoot and as the
 * downloadPdfButton field, so callers reach the same ConstraintLayout through either. bind casts
 * the root, then looks up the image and the text in that order, and throws on the first missing
 * one.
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

public final class DownloadPdfButtonCompositeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, so setting a listener or state through one affects the other.
   */
  @NonNull
  public final ConstraintLayout downloadPdfButton;

  @NonNull
  public final ImageView downloadPdfImageView;

  @NonNull
  public final TextView downloadPdfTextView;

  private DownloadPdfButtonCompositeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout downloadPdfButton, @NonNull ImageView downloadPdfImageView,
      @NonNull TextView downloadPdfTextView) {
    this.rootView = rootView;
    this.downloadPdfButton = downloadPdfButton;
    this.downloadPdfImageView = downloadPdfImageView;
    this.downloadPdfTextView = downloadPdfTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadPdfButtonCompositeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadPdfButtonCompositeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_pdf_button_composite_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadPdfButtonCompositeLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Taken from the root rather than looked up, so it cannot be missing; a root that is not a
      // ConstraintLayout throws ClassCastException here, before any lookup.
      ConstraintLayout downloadPdfButton = (ConstraintLayout) rootView;

      // Looked up before the text view, so if both are absent the error names
      // download_pdf_ImageView.
      id = R.id.download_pdf_ImageView;
      ImageView downloadPdfImageView = ViewBindings.findChildViewById(rootView, id);
      if (downloadPdfImageView == null) {
        break missingId;
      }

      id = R.id.download_pdf_text_view;
      TextView downloadPdfTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadPdfTextView == null) {
        break missingId;
      }

      // rootView and downloadPdfButton receive the same reference.
      return new DownloadPdfButtonCompositeLayoutBinding((ConstraintLayout) rootView,
          downloadPdfButton, downloadPdfImageView, downloadPdfTextView);
    }
    // If reached, id is download_pdf_ImageView or download_pdf_text_view, whichever lookup failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
