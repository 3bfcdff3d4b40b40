/*
 * Binds the manual_load layout: a FrameLayout root holding two buttons, two scroll views, a linear
 * layout, a recycler view and two included sub-layouts. bind looks up each ID in a fixed order.
 * For the two includes, it first finds the included root as a plain View and then hands it to the
 * matching nested binding's own bind, storing the nested binding instead of the view. The first
 * missing ID ends binding with a NullPointerException naming it, and the instance is built only
 * when every lookup succeeded.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class ManualLoadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button customeLoadButton;

  /**
   * Nested binding over the view found under layout_manual_load_content; its fields, not this
   * class, give access to the views inside that include.
   */
  @NonNull
  public final ManualLoadContentBinding layoutManualLoadContent;

  /**
   * Nested binding over the view found under layout_shift_load_content.
   */
  @NonNull
  public final ShiftLoadContentBinding layoutShiftLoadContent;

  @NonNull
  public final LinearLayout manualLoadLayout;

  @NonNull
  public final ScrollView manualLoadScrollView;

  @NonNull
  public final Button shiftLoadButton;

  @NonNull
  public final ScrollView shiftLoadScrollView;

  /**
   * The RecyclerView is only referenced here; this class sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView shiftLoadView;

  private ManualLoadBinding(@NonNull FrameLayout rootView, @NonNull Button customeLoadButton,
      @NonNull ManualLoadContentBinding layoutManualLoadContent,
      @NonNull ShiftLoadContentBinding layoutShiftLoadContent,
      @NonNull LinearLayout manualLoadLayout, @NonNull ScrollView manualLoadScrollView,
      @NonNull Button shiftLoadButton, @NonNull ScrollView shiftLoadScrollView,
      @NonNull RecyclerView shiftLoadView) {
    this.rootView = rootView;
    this.customeLoadButton = customeLoadButton;
    this.layoutManualLoadContent = layoutManualLoadContent;
    this.layoutShiftLoadContent = layoutShiftLoadContent;
    this.manualLoadLayout = manualLoadLayout;
    this.manualLoadScrollView = manualLoadScrollView;
    this.shiftLoadButton = shiftLoadButton;
    this.shiftLoadScrollView = shiftLoadScrollView;
    this.shiftLoadView = shiftLoadView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root, never parent. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.manual_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualLoadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.custome_load_button;
      Button customeLoadButton = ViewBindings.findChildViewById(rootView, id);
      if (customeLoadButton == null) {
        break missingId;
      }

      // Found as a plain View because only the nested binding is kept, not the include root.
      View layoutManualLoadContent;
      id = R.id.layout_manual_load_content;
      layoutManualLoadContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutManualLoadContent == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces before
      // later IDs such as shift_load_button are checked.
      ManualLoadContentBinding binding_layoutManualLoadContent = ManualLoadContentBinding.bind(layoutManualLoadContent);

      View layoutShiftLoadContent;
      id = R.id.layout_shift_load_content;
      layoutShiftLoadContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutShiftLoadContent == null) {
        break missingId;
      }
      // The second include follows the same pattern, so both nested bindings exist before the
      // outer constructor runs.
      ShiftLoadContentBinding binding_layoutShiftLoadContent = ShiftLoadContentBinding.bind(layoutShiftLoadContent);

      id = R.id.manual_load_layout;
      LinearLayout manualLoadLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualLoadLayout == null) {
        break missingId;
      }

      id = R.id.manual_load_scroll_view;
      ScrollView manualLoadScrollView = ViewBindings.findChildViewById(rootView, id);
      if (manualLoadScrollView == null) {
        break missingId;
      }

      id = R.id.shift_load_button;
      Button shiftLoadButton = ViewBindings.findChildViewById(rootView, id);
      if (shiftLoadButton == null) {
        break missingId;
      }

      id = R.id.shift_load_scroll_view;
      ScrollView shiftLoadScrollView = ViewBindings.findChildViewById(rootView, id);
      if (shiftLoadScrollView == null) {
        break missingId;
      }

      id = R.id.shift_load_view;
      // Last lookup; when it succeeds, every required view is in hand.
      RecyclerView shiftLoadView = ViewBindings.findChildViewById(rootView, id);
      if (shiftLoadView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, and the nested bindings are passed in place of their
      // include roots.
      return new ManualLoadBinding((FrameLayout) rootView, customeLoadButton,
          binding_layoutManualLoadContent, binding_layoutShiftLoadContent, manualLoadLayout,
          manualLoadScrollView, shiftLoadButton, shiftLoadScrollView, shiftLoadView);
    }
    // Example: with custome_load_button missing, the message ends in
    // com.ew.fleetwatcherdriverdevice:id/custome_load_button, and no later ID is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
