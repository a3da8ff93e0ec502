/*
 * Binds the preview-image layout. inflate builds the view tree without attaching it, adds it to a
 * parent only when asked, and passes it to bind. bind fetches the app bar, image and toolbar by
 * id, in that order. It either returns a binding that holds all three under a LinearLayout root,
 * or throws and names the first view it could not find.
 */
package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the app bar, image and toolbar of activity_preview_image. Each is non-null once bind
 * returns.
 */
public final class ActivityPreviewImageBinding implements ViewBinding {
  /**
   * The view passed to bind, stored once the LinearLayout cast succeeded. getRoot returns this
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView ivZoom;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPreviewImageBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView ivZoom, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ivZoom = ivZoom;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no layout params from a parent
    // until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview_image, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true. The view is added before bind runs,
      // so a failed bind leaves it already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_zoom;
      ImageView ivZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivZoom == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPreviewImageBinding((LinearLayout) rootView, appBarLayout, ivZoom,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
