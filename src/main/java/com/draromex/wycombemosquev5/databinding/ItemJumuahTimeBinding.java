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
 * Holds the three text views of one item_jumuah_time row. JumuahTimeAdapter inflates the layout
 * itself and calls bind. All three are non-null once bind returns.
 */
public final class ItemJumuahTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tv1stJamaatTime;

  @NonNull
  public final TextView tv2ndJamaatTime;

  @NonNull
  public final TextView tvMosqueName;

  private ItemJumuahTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView tv1stJamaatTime,
      @NonNull TextView tv2ndJamaatTime, @NonNull TextView tvMosqueName) {
    this.rootView = rootView;
    this.tv1stJamaatTime = tv1stJamaatTime;
    this.tv2ndJamaatTime = tv2ndJamaatTime;
    this.tvMosqueName = tvMosqueName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJumuahTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJumuahTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so root is the layout's own root. Attaching happens through
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_jumuah_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJumuahTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in the order below and stop at the first miss. Digits sort before letters, so
    // tv_1st_jamaat_time is searched first.
    missingId: {
      id = R.id.tv_1st_jamaat_time;
      TextView tv1stJamaatTime = ViewBindings.findChildViewById(rootView, id);
      if (tv1stJamaatTime == null) {
        break missingId;
      }

      id = R.id.tv_2nd_jamaat_time;
      TextView tv2ndJamaatTime = ViewBindings.findChildViewById(rootView, id);
      if (tv2ndJamaatTime == null) {
        break missingId;
      }

      id = R.id.tv_mosque_name;
      TextView tvMosqueName = ViewBindings.findChildViewById(rootView, id);
      if (tvMosqueName == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even when every child was
      // found.
      return new ItemJumuahTimeBinding((LinearLayout) rootView, tv1stJamaatTime, tv2ndJamaatTime,
          tvMosqueName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
