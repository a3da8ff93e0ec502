package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.draromex.wycombemosquev5.R;

/**
 * Holds the views of activity_home: the title, the three-page ViewPager and the bottom bar. Each
 * bottom item is a LinearLayout holding an ImageView and a TextView. Every field is non-null once
 * bind returns.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivNotifications;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llNotifications;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvNotifications;

  @NonNull
  public final TextView tvSettings;

  /**
   * Sits inside a Toolbar that has no id, so neither the toolbar nor its app bar gets a field here.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHome,
      @NonNull ImageView ivNotifications, @NonNull ImageView ivSettings,
      @NonNull LinearLayout llHome, @NonNull LinearLayout llNotifications,
      @NonNull LinearLayout llSettings, @NonNull TextView tvHome, @NonNull TextView tvNotifications,
      @NonNull TextView tvSettings, @NonNull TextView tvTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivHome = ivHome;
    this.ivNotifications = ivNotifications;
    this.ivSettings = ivSettings;
    this.llHome = llHome;
    this.llNotifications = llNotifications;
    this.llSettings = llSettings;
    this.tvHome = tvHome;
    this.tvNotifications = tvNotifications;
    this.tvSettings = tvSettings;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and then adds the view itself, so root is this layout's own
    // root rather than the parent. Passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break leaves id holding the first lookup that failed, and later views are not searched.
    missingId: {
      // The bottom bar is looked up in alphabetical field order (icons, items, labels), not in its
      // on-screen order of home, settings, notifications.
      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_notifications;
      ImageView ivNotifications = ViewBindings.findChildViewById(rootView, id);
      if (ivNotifications == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.ll_home;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.ll_notifications;
      LinearLayout llNotifications = ViewBindings.findChildViewById(rootView, id);
      if (llNotifications == null) {
        break missingId;
      }

      id = R.id.ll_settings;
      LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSettings == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_notifications;
      TextView tvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifications == null) {
        break missingId;
      }

      id = R.id.tv_settings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The view passed in must be the LinearLayout root of this layout. Any other root type throws
      // ClassCastException here, and only after every child was found.
      return new ActivityHomeBinding((LinearLayout) rootView, ivHome, ivNotifications, ivSettings,
          llHome, llNotifications, llSettings, tvHome, tvNotifications, tvSettings, tvTitle,
          viewPager);
    }
    // Reached only through a break. The message carries the full resource name, e.g.
    // com.draromex.wycombemosquev5:id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
