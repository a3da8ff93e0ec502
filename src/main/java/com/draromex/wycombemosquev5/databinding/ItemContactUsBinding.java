package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;

/**
 * Holds the views of one item_contact_us row. ContactUsAdapter inflates R.layout.item_contact_us
 * itself and then calls bind on the row. All five are non-null once bind returns.
 */
public final class ItemContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnMap;

  /**
   * The whole phone row is the click target for the dialler, not only tvPhNo.
   */
  @NonNull
  public final LinearLayout llPhNo;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvPhNo;

  @NonNull
  public final TextView tvTitle;

  private ItemContactUsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnMap,
      @NonNull LinearLayout llPhNo, @NonNull TextView tvLocation, @NonNull TextView tvPhNo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnMap = btnMap;
    this.llPhNo = llPhNo;
    this.tvLocation = tvLocation;
    this.tvPhNo = tvPhNo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so root is this layout's own root. A true flag adds it with addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break leaves id on the first view not found. The views after it are never searched.
    missingId: {
      id = R.id.btn_map;
      AppCompatButton btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.ll_ph_no;
      LinearLayout llPhNo = ViewBindings.findChildViewById(rootView, id);
      if (llPhNo == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_ph_no;
      TextView tvPhNo = ViewBindings.findChildViewById(rootView, id);
      if (tvPhNo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, checked only after every child
      // was found.
      return new ItemContactUsBinding((LinearLayout) rootView, btnMap, llPhNo, tvLocation, tvPhNo,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
