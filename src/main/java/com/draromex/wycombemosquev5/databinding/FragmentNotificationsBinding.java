package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;

/**
 * Holds the list and empty-state message of fragment_notifications. Its root is a FrameLayout, so
 * the message can sit over the list. Both fields are non-null once bind returns.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvNotifications;

  /**
   * The empty-state message. NotificationsFragment shows it only while the list holds no items.
   */
  @NonNull
  public final TextView tvMsg;

  private FragmentNotificationsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvNotifications, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.rvNotifications = rvNotifications;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root, not the parent. addView then
    // attaches it only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break leaves id on the first view not found. Lookups stop there.
    missingId: {
      id = R.id.rv_notifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The root passed to bind must be a FrameLayout. Any other root type fails here with
      // ClassCastException.
      return new FragmentNotificationsBinding((FrameLayout) rootView, rvNotifications, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
