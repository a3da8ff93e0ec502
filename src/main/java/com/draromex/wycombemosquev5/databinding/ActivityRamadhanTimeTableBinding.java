/*
 * Binds the Ramadhan timetable layout. inflate builds the tree from activity_ramadhan_time_table,
 * adds it to a parent only on request and hands it to bind. bind looks up the app bar, progress
 * bar, list and toolbar by id and stops at the first miss. Only when all four are found does it
 * wrap them, with the ConstraintLayout root, in a binding whose final fields never change.
 */
package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the views of activity_ramadhan_time_table. Like the Jumuah screen, its root is a
 * ConstraintLayout, so getRoot returns that type.
 */
public final class ActivityRamadhanTimeTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * bind guarantees this RecyclerView exists but sets neither an adapter nor a layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView rvRamadhanTimeTable;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRamadhanTimeTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvRamadhanTimeTable, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.progressBar = progressBar;
    this.rvRamadhanTimeTable = rvRamadhanTimeTable;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRamadhanTimeTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRamadhanTimeTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's own root. A non-null parent still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_ramadhan_time_table, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true. The add happens before bind, so a
      // missing child throws after the view is already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRamadhanTimeTableBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run appBarLayout, progress_bar, rv_ramadhan_time_table, toolbar. If the progress bar
    // and toolbar are both absent, the error names progress_bar and toolbar is never searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_ramadhan_time_table;
      RecyclerView rvRamadhanTimeTable = ViewBindings.findChildViewById(rootView, id);
      if (rvRamadhanTimeTable == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. A root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ActivityRamadhanTimeTableBinding((ConstraintLayout) rootView, appBarLayout,
          progressBar, rvRamadhanTimeTable, toolbar);
    }
    // Runs only after a break, turning the numeric id into a readable name such as
    // com.draromex.wycombemosquev5:id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
