package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;

/**
 * Holds the only bound view of activity_splash, the version label. Its root is a ConstraintLayout,
 * so getRoot returns that type.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvVersionNo;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvVersionNo) {
    this.rootView = rootView;
    this.tvVersionNo = tvVersionNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so root is the layout's own root. Attaching happens through addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // With a single lookup, a break always means tv_version_no is missing.
    missingId: {
      id = R.id.tv_version_no;
      TextView tvVersionNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionNo == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, checked only after the
      // label was found.
      return new ActivitySplashBinding((ConstraintLayout) rootView, tvVersionNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
