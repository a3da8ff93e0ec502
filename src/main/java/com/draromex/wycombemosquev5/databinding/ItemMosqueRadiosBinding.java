package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;

/**
 * Holds the card and label of one item_mosque_radios cell. MosqueRadiosAdapter inflates the layout
 * itself and calls bind. Both are non-null once bind returns.
 */
public final class ItemMosqueRadiosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The click target that opens the stream. It is a child of the root, not the root itself, so
   * findChildViewById can find it.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvName;

  private ItemMosqueRadiosBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMosqueRadiosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMosqueRadiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so root is this layout's own root. A true flag adds it with addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mosque_radios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMosqueRadiosBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break leaves id on the first view not found. Lookups stop there.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView must be the LinearLayout root of this layout. Any other type throws
      // ClassCastException after all children were found.
      return new ItemMosqueRadiosBinding((LinearLayout) rootView, cardView, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
