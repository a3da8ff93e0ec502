package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;

/**
 * Holds the day counter and the six times of one item_months row. MonthsDetailAdapter inflates the
 * layout itself and calls bind. Every field is non-null once bind returns.
 */
public final class ItemMonthsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAsrTime;

  /**
   * The 1-based, zero-padded day number. MonthsDetailAdapter builds it from the list position.
   */
  @NonNull
  public final TextView tvCounter;

  @NonNull
  public final TextView tvDhuhrTime;

  @NonNull
  public final TextView tvFajrTime;

  @NonNull
  public final TextView tvIshaTime;

  @NonNull
  public final TextView tvMaghribTime;

  @NonNull
  public final TextView tvSunriseTime;

  private ItemMonthsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAsrTime,
      @NonNull TextView tvCounter, @NonNull TextView tvDhuhrTime, @NonNull TextView tvFajrTime,
      @NonNull TextView tvIshaTime, @NonNull TextView tvMaghribTime,
      @NonNull TextView tvSunriseTime) {
    this.rootView = rootView;
    this.tvAsrTime = tvAsrTime;
    this.tvCounter = tvCounter;
    this.tvDhuhrTime = tvDhuhrTime;
    this.tvFajrTime = tvFajrTime;
    this.tvIshaTime = tvIshaTime;
    this.tvMaghribTime = tvMaghribTime;
    this.tvSunriseTime = tvSunriseTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMonthsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonthsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view itself, so root is this layout's root, not the
    // parent. A true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.item_months, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonthsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break leaves id holding the first lookup that failed, and later views are not searched.
    missingId: {
      // Times are looked up in alphabetical order, not prayer order. With several missing, the
      // error names the alphabetically first, e.g. tv_asr_time before tv_fajr_time.
      id = R.id.tv_asr_time;
      TextView tvAsrTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAsrTime == null) {
        break missingId;
      }

      id = R.id.tv_counter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tv_dhuhr_time;
      TextView tvDhuhrTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDhuhrTime == null) {
        break missingId;
      }

      id = R.id.tv_fajr_time;
      TextView tvFajrTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFajrTime == null) {
        break missingId;
      }

      id = R.id.tv_isha_time;
      TextView tvIshaTime = ViewBindings.findChildViewById(rootView, id);
      if (tvIshaTime == null) {
        break missingId;
      }

      id = R.id.tv_maghrib_time;
      TextView tvMaghribTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMaghribTime == null) {
        break missingId;
      }

      id = R.id.tv_sunrise_time;
      TextView tvSunriseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSunriseTime == null) {
        break missingId;
      }

      // The view passed in must be the LinearLayout root of this layout. Any other type throws
      // ClassCastException here, after all children were found.
      return new ItemMonthsBinding((LinearLayout) rootView, tvAsrTime, tvCounter, tvDhuhrTime,
          tvFajrTime, tvIshaTime, tvMaghribTime, tvSunriseTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
