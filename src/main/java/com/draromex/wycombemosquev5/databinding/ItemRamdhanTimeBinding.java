/*
 * Inflates or wraps an item_ramdhan_time row and exposes its three text views. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order and stops at the first
 * missing one. If a view is missing, bind throws NullPointerException naming its resource.
 * Otherwise it returns a binding whose root is the row itself.
 */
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
 * Holds the date, sehri and iftari views of one item_ramdhan_time row. RamdhanTimeAdapter inflates
 * the layout itself and calls bind. All three are non-null once bind returns.
 */
public final class ItemRamdhanTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvIftariTime;

  @NonNull
  public final TextView tvSehriTime;

  private ItemRamdhanTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDate,
      @NonNull TextView tvIftariTime, @NonNull TextView tvSehriTime) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvIftariTime = tvIftariTime;
    this.tvSehriTime = tvSehriTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRamdhanTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and no attach, so the caller must add the returned root to a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRamdhanTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the row's own root rather than the
    // parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.item_ramdhan_time, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRamdhanTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run as tv_date, tv_iftari_time, tv_sehri_time. If iftari and sehri are both missing,
    // the error names tv_iftari_time.
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_iftari_time;
      TextView tvIftariTime = ViewBindings.findChildViewById(rootView, id);
      if (tvIftariTime == null) {
        break missingId;
      }

      id = R.id.tv_sehri_time;
      TextView tvSehriTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSehriTime == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemRamdhanTimeBinding((LinearLayout) rootView, tvDate, tvIftariTime, tvSehriTime);
    }
    // This is reached only after a break, with id still holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
