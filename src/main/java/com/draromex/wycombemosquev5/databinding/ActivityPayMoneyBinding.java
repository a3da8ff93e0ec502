/*
 * Binds the views of the activity_pay_money layout, whose root is a LinearLayout, to final fields:
 * the app bar, toolbar, a pay button, a card input widget from the Stripe Android library and two
 * text views. inflate builds the layout and delegates to bind, which looks up the six views one by
 * one and throws, naming the first one missing. A binding that is returned has all six fields
 * non-null, and each is assigned once in the private constructor.
 */
package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;
import com.google.android.material.appbar.AppBarLayout;
import com.stripe.android.view.CardInputWidget;

public final class ActivityPayMoneyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton btnPayNow;

  /**
   * Typed as the Stripe library's CardInputWidget, so the layout must declare that widget class
   * under the cardInputWidget id, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CardInputWidget cardInputWidget;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTotalAmount;

  private ActivityPayMoneyBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatButton btnPayNow,
      @NonNull CardInputWidget cardInputWidget, @NonNull Toolbar toolbar, @NonNull TextView tvPrice,
      @NonNull TextView tvTotalAmount) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnPayNow = btnPayNow;
    this.cardInputWidget = cardInputWidget;
    this.toolbar = toolbar;
    this.tvPrice = tvPrice;
    this.tvTotalAmount = tvTotalAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; inflate returns the layout's own root because attach is
    // false, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_pay_money, parent, false);
    // Callers asking for attachToParent must also pass a non-null parent, since addView is called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayMoneyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run appBarLayout, btn_pay_now, cardInputWidget, toolbar, tv_price, tv_total_amount;
    // if tv_price and tv_total_amount are both absent, the error names tv_price.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_pay_now;
      AppCompatButton btnPayNow = ViewBindings.findChildViewById(rootView, id);
      if (btnPayNow == null) {
        break missingId;
      }

      id = R.id.cardInputWidget;
      CardInputWidget cardInputWidget = ViewBindings.findChildViewById(rootView, id);
      if (cardInputWidget == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a LinearLayout or this cast
      // throws.
      return new ActivityPayMoneyBinding((LinearLayout) rootView, appBarLayout, btnPayNow,
          cardInputWidget, toolbar, tvPrice, tvTotalAmount);
    }
    // Only reached through a break; getResourceName gives the readable name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
