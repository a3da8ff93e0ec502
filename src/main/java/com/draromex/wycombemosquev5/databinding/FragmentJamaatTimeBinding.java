package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the site tabs, list and progress bar of fragment_jamaat_time. All three are non-null once
 * bind returns.
 */
public final class FragmentJamaatTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * JamaatTimeFragment sets only the adapter. The layout manager comes from the layout's
   * app:layoutManager attribute.
   */
  @NonNull
  public final RecyclerView rvJamaatTime;

  /**
   * Its four tabs are declared in the layout, in site order. JamaatTimeFragment maps positions 0 to
   * 3 onto sites 1 to 4.
   */
  @NonNull
  public final TabLayout tabLayout;

  private FragmentJamaatTimeBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvJamaatTime,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvJamaatTime = rvJamaatTime;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJamaatTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJamaatTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that root stays this layout's root. Attaching is done by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_jamaat_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJamaatTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // On a break, id still holds the first missing view, so the error names exactly one view even
    // if several are absent.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_jamaat_time;
      RecyclerView rvJamaatTime = ViewBindings.findChildViewById(rootView, id);
      if (rvJamaatTime == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // rootView must be the LinearLayout root of this layout. Any other type throws
      // ClassCastException after all children were found.
      return new FragmentJamaatTimeBinding((LinearLayout) rootView, progressBar, rvJamaatTime,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
