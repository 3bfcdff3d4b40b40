/*
 * Binds write_in_list_dialog, a LinearLayout root holding ten required views: two buttons, three
 * text views, a SearchView, an EditText, two LinearLayout sections and a ListView. bind resolves
 * them one at a time in constructor order and stops at the first id that finds nothing, so a
 * layout missing several views reports only the earliest in that order. Callers either inflate
 * through one of the two overloads or bind an existing root; both paths return a binding whose
 * fields are all non-null, because the constructor runs only after every lookup has succeeded.
 */
package com.ew.fleetwatcherdriverdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ew.fleetwatcherdriverdevice.R;

public final class WriteInListDialogBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; set once in the constructor and never null.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button WriteInBackButton;

  @NonNull
  public final TextView WriteInPageTitle;

  @NonNull
  public final SearchView WriteInSearch;

  @NonNull
  public final Button WriteInSearchButton;

  @NonNull
  public final LinearLayout WriteInSearchSection;

  @NonNull
  public final EditText WriteInValue;

  @NonNull
  public final LinearLayout WriteInValueSection;

  @NonNull
  public final ListView writeInListView;

  @NonNull
  public final TextView writeInSectionTitle;

  @NonNull
  public final TextView writeInTVDone;

  private WriteInListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button WriteInBackButton, @NonNull TextView WriteInPageTitle,
      @NonNull SearchView WriteInSearch, @NonNull Button WriteInSearchButton,
      @NonNull LinearLayout WriteInSearchSection, @NonNull EditText WriteInValue,
      @NonNull LinearLayout WriteInValueSection, @NonNull ListView writeInListView,
      @NonNull TextView writeInSectionTitle, @NonNull TextView writeInTVDone) {
    this.rootView = rootView;
    this.WriteInBackButton = WriteInBackButton;
    this.WriteInPageTitle = WriteInPageTitle;
    this.WriteInSearch = WriteInSearch;
    this.WriteInSearchButton = WriteInSearchButton;
    this.WriteInSearchSection = WriteInSearchSection;
    this.WriteInValue = WriteInValue;
    this.WriteInValueSection = WriteInValueSection;
    this.writeInListView = writeInListView;
    this.writeInSectionTitle = writeInSectionTitle;
    this.writeInTVDone = writeInTVDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteInListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteInListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the binding wraps the inflated root rather
    // than the parent; the manual addView below performs the attach.
    View root = inflater.inflate(R.layout.write_in_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteInListDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below writes its id before searching, so a break leaves id pointing at the
    // failed view. For example, if only WriteInValue is absent, the first five lookups succeed and
    // the message names WriteInValue.
    missingId: {
      id = R.id.WriteInBackButton;
      Button WriteInBackButton = ViewBindings.findChildViewById(rootView, id);
      if (WriteInBackButton == null) {
        break missingId;
      }

      id = R.id.WriteInPageTitle;
      TextView WriteInPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (WriteInPageTitle == null) {
        break missingId;
      }

      id = R.id.WriteInSearch;
      // findChildViewById is generic, so an id that resolves to a view of another class fails with
      // ClassCastException at this assignment rather than being reported as missing.
      SearchView WriteInSearch = ViewBindings.findChildViewById(rootView, id);
      if (WriteInSearch == null) {
        break missingId;
      }

      id = R.id.WriteInSearchButton;
      Button WriteInSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (WriteInSearchButton == null) {
        break missingId;
      }

      id = R.id.WriteInSearchSection;
      LinearLayout WriteInSearchSection = ViewBindings.findChildViewById(rootView, id);
      if (WriteInSearchSection == null) {
        break missingId;
      }

      id = R.id.WriteInValue;
      EditText WriteInValue = ViewBindings.findChildViewById(rootView, id);
      if (WriteInValue == null) {
        break missingId;
      }

      id = R.id.WriteInValueSection;
      LinearLayout WriteInValueSection = ViewBindings.findChildViewById(rootView, id);
      if (WriteInValueSection == null) {
        break missingId;
      }

      id = R.id.writeInListView;
      ListView writeInListView = ViewBindings.findChildViewById(rootView, id);
      if (writeInListView == null) {
        break missingId;
      }

      id = R.id.writeInSectionTitle;
      TextView writeInSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (writeInSectionTitle == null) {
        break missingId;
      }

      id = R.id.writeInTVDone;
      TextView writeInTVDone = ViewBindings.findChildViewById(rootView, id);
      if (writeInTVDone == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new WriteInListDialogBinding((LinearLayout) rootView, WriteInBackButton,
          WriteInPageTitle, WriteInSearch, WriteInSearchButton, WriteInSearchSection, WriteInValue,
          WriteInValueSection, writeInListView, writeInSectionTitle, writeInTVDone);
    }
    // getResourceName turns the integer id into a readable name, so the message shows which view
    // is absent instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
