/*
 * Holds final references to the app bar, the toolbar and twelve CardView fields of the
 * activity_prayer_months layout, whose root is a LinearLayout. Instances come from inflate, which
 * creates the layout and passes its root on, or from bind called directly on an existing root.
 * bind checks each of the fourteen views in a fixed order and throws at the first one missing. A
 * returned binding therefore has every field set and non-null, and no field changes after
 * construction.
 */
package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityPrayerMonthsBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout; bind casts to that type, so the layout's top-level
   * element must match.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView cvApr;

  @NonNull
  public final CardView cvAug;

  @NonNull
  public final CardView cvDec;

  @NonNull
  public final CardView cvFeb;

  @NonNull
  public final CardView cvJan;

  @NonNull
  public final CardView cvJuly;

  @NonNull
  public final CardView cvJune;

  @NonNull
  public final CardView cvMar;

  @NonNull
  public final CardView cvMay;

  @NonNull
  public final CardView cvNov;

  @NonNull
  public final CardView cvOct;

  @NonNull
  public final CardView cvSep;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that the only path to an instance runs through bind's null checks.
   */
  private ActivityPrayerMonthsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CardView cvApr, @NonNull CardView cvAug,
      @NonNull CardView cvDec, @NonNull CardView cvFeb, @NonNull CardView cvJan,
      @NonNull CardView cvJuly, @NonNull CardView cvJune, @NonNull CardView cvMar,
      @NonNull CardView cvMay, @NonNull CardView cvNov, @NonNull CardView cvOct,
      @NonNull CardView cvSep, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.cvApr = cvApr;
    this.cvAug = cvAug;
    this.cvDec = cvDec;
    this.cvFeb = cvFeb;
    this.cvJan = cvJan;
    this.cvJuly = cvJuly;
    this.cvJune = cvJune;
    this.cvMar = cvMar;
    this.cvMay = cvMay;
    this.cvNov = cvNov;
    this.cvOct = cvOct;
    this.cvSep = cvSep;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrayerMonthsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching; the caller places the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrayerMonthsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; because attach is false, inflate hands back the
    // layout's own root, which bind then searches.
    View root = inflater.inflate(R.layout.activity_prayer_months, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, because addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrayerMonthsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A lookup that returns null breaks out while id still names that view; if only cv_jan is
    // missing, the checks for appBarLayout, cv_apr, cv_aug, cv_dec and cv_feb pass, and the error
    // names cv_jan.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById looks through the descendants of rootView and returns null when no view
      // carries the id.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cv_apr;
      CardView cvApr = ViewBindings.findChildViewById(rootView, id);
      if (cvApr == null) {
        break missingId;
      }

      id = R.id.cv_aug;
      CardView cvAug = ViewBindings.findChildViewById(rootView, id);
      if (cvAug == null) {
        break missingId;
      }

      id = R.id.cv_dec;
      CardView cvDec = ViewBindings.findChildViewById(rootView, id);
      if (cvDec == null) {
        break missingId;
      }

      id = R.id.cv_feb;
      CardView cvFeb = ViewBindings.findChildViewById(rootView, id);
      if (cvFeb == null) {
        break missingId;
      }

      id = R.id.cv_jan;
      CardView cvJan = ViewBindings.findChildViewById(rootView, id);
      if (cvJan == null) {
        break missingId;
      }

      id = R.id.cv_july;
      CardView cvJuly = ViewBindings.findChildViewById(rootView, id);
      if (cvJuly == null) {
        break missingId;
      }

      id = R.id.cv_june;
      CardView cvJune = ViewBindings.findChildViewById(rootView, id);
      if (cvJune == null) {
        break missingId;
      }

      id = R.id.cv_mar;
      CardView cvMar = ViewBindings.findChildViewById(rootView, id);
      if (cvMar == null) {
        break missingId;
      }

      id = R.id.cv_may;
      CardView cvMay = ViewBindings.findChildViewById(rootView, id);
      if (cvMay == null) {
        break missingId;
      }

      id = R.id.cv_nov;
      CardView cvNov = ViewBindings.findChildViewById(rootView, id);
      if (cvNov == null) {
        break missingId;
      }

      id = R.id.cv_oct;
      CardView cvOct = ViewBindings.findChildViewById(rootView, id);
      if (cvOct == null) {
        break missingId;
      }

      id = R.id.cv_sep;
      CardView cvSep = ViewBindings.findChildViewById(rootView, id);
      if (cvSep == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; a root that is not a LinearLayout makes
      // this cast throw ClassCastException.
      return new ActivityPrayerMonthsBinding((LinearLayout) rootView, appBarLayout, cvApr, cvAug,
          cvDec, cvFeb, cvJan, cvJuly, cvJune, cvMar, cvMay, cvNov, cvOct, cvSep, toolbar);
    }
    // Reached only through a break. The message carries the full resource name, e.g.
    // com.draromex.wycombemosquev5:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps callers from ever receiving a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
