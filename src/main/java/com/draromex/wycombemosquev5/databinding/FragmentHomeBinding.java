package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;

/**
 * Holds the nine section cards of fragment_home. Its root is a ScrollView, so getRoot returns that
 * type. Every card is non-null once bind returns.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * One card per home section. HomeFragment only sets click listeners on them, so each one must
   * exist in the layout, or bind throws.
   */
  @NonNull
  public final CardView cvContactUs;

  @NonNull
  public final CardView cvDonation;

  @NonNull
  public final CardView cvFridaySermons;

  @NonNull
  public final CardView cvJamaatTime;

  @NonNull
  public final CardView cvJumuahTime;

  @NonNull
  public final CardView cvMosqueRadios;

  @NonNull
  public final CardView cvPrayerStartTime;

  @NonNull
  public final CardView cvRamadhanTimetable;

  @NonNull
  public final CardView cvVideos;

  private FragmentHomeBinding(@NonNull ScrollView rootView, @NonNull CardView cvContactUs,
      @NonNull CardView cvDonation, @NonNull CardView cvFridaySermons,
      @NonNull CardView cvJamaatTime, @NonNull CardView cvJumuahTime,
      @NonNull CardView cvMosqueRadios, @NonNull CardView cvPrayerStartTime,
      @NonNull CardView cvRamadhanTimetable, @NonNull CardView cvVideos) {
    this.rootView = rootView;
    this.cvContactUs = cvContactUs;
    this.cvDonation = cvDonation;
    this.cvFridaySermons = cvFridaySermons;
    this.cvJamaatTime = cvJamaatTime;
    this.cvJumuahTime = cvJumuahTime;
    this.cvMosqueRadios = cvMosqueRadios;
    this.cvPrayerStartTime = cvPrayerStartTime;
    this.cvRamadhanTimetable = cvRamadhanTimetable;
    this.cvVideos = cvVideos;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so root is the layout's own ScrollView. A fragment passes false
    // and lets the fragment manager attach it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break leaves id on the first card not found, in alphabetical order. The cards after it are
    // never searched.
    missingId: {
      id = R.id.cv_contact_us;
      CardView cvContactUs = ViewBindings.findChildViewById(rootView, id);
      if (cvContactUs == null) {
        break missingId;
      }

      id = R.id.cv_donation;
      CardView cvDonation = ViewBindings.findChildViewById(rootView, id);
      if (cvDonation == null) {
        break missingId;
      }

      id = R.id.cv_friday_sermons;
      CardView cvFridaySermons = ViewBindings.findChildViewById(rootView, id);
      if (cvFridaySermons == null) {
        break missingId;
      }

      id = R.id.cv_jamaat_time;
      CardView cvJamaatTime = ViewBindings.findChildViewById(rootView, id);
      if (cvJamaatTime == null) {
        break missingId;
      }

      id = R.id.cv_jumuah_time;
      CardView cvJumuahTime = ViewBindings.findChildViewById(rootView, id);
      if (cvJumuahTime == null) {
        break missingId;
      }

      id = R.id.cv_mosque_radios;
      CardView cvMosqueRadios = ViewBindings.findChildViewById(rootView, id);
      if (cvMosqueRadios == null) {
        break missingId;
      }

      id = R.id.cv_prayer_start_time;
      CardView cvPrayerStartTime = ViewBindings.findChildViewById(rootView, id);
      if (cvPrayerStartTime == null) {
        break missingId;
      }

      id = R.id.cv_ramadhan_timetable;
      CardView cvRamadhanTimetable = ViewBindings.findChildViewById(rootView, id);
      if (cvRamadhanTimetable == null) {
        break missingId;
      }

      id = R.id.cv_videos;
      CardView cvVideos = ViewBindings.findChildViewById(rootView, id);
      if (cvVideos == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ScrollView, checked only after every card
      // was found.
      return new FragmentHomeBinding((ScrollView) rootView, cvContactUs, cvDonation,
          cvFridaySermons, cvJamaatTime, cvJumuahTime, cvMosqueRadios, cvPrayerStartTime,
          cvRamadhanTimetable, cvVideos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
