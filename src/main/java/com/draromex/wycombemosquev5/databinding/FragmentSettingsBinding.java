/*
 * Gives typed access to 31 child views of the settings layout: ten ImageViews, eleven Spinners and
 * ten Switches, under a ScrollView root. Control runs from inflate to bind. inflate builds the
 * tree from fragment_settings, adds it to a parent only when asked, and passes it on. bind looks
 * up each view in a fixed sequence, stops at the first one not found and throws a
 * NullPointerException naming it, so a binding exists only with all 31 references set. The fields
 * are final and set once in the private constructor, so a binding never changes which views it
 * points at.
 */
package com.draromex.wycombemosquev5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.wycombemosquev5.R;

/**
 * Holds the alarm rows and mosque spinner of fragment_settings. Each prayer has a bell, a spinner
 * and a switch for its adhan and again for its jamaat. Every field is non-null once bind returns.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The view that was passed to bind, stored after the ScrollView cast succeeded. getRoot returns
   * this same object.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Bell icons. SettingsFragment tints them to match their switch, so the plain ImageView type is
   * enough.
   */
  @NonNull
  public final ImageView ivAsr;

  /**
   * bind looks up iv_asr_jamaat directly after iv_asr, so a layout missing both reports iv_asr.
   */
  @NonNull
  public final ImageView ivAsrJamaat;

  @NonNull
  public final ImageView ivDhuhr;

  @NonNull
  public final ImageView ivDhuhrJamaat;

  @NonNull
  public final ImageView ivFajr;

  @NonNull
  public final ImageView ivFajrJamaat;

  @NonNull
  public final ImageView ivIsha;

  @NonNull
  public final ImageView ivIshaJamaat;

  @NonNull
  public final ImageView ivMaghrib;

  @NonNull
  public final ImageView ivMaghribJamaat;

  /**
   * The adhan spinners (spAsr, spDhuhr, spFajr, spIsha, spMaghrib) get their adapter in code. The
   * jamaat spinners (the *Prayer ones) and spLocalMosque take their entries from the layout.
   */
  @NonNull
  public final Spinner spAsr;

  @NonNull
  public final Spinner spAsrPrayer;

  @NonNull
  public final Spinner spDhuhr;

  @NonNull
  public final Spinner spDhuhrPrayer;

  @NonNull
  public final Spinner spFajr;

  @NonNull
  public final Spinner spFajrPrayer;

  @NonNull
  public final Spinner spIsha;

  @NonNull
  public final Spinner spIshaPrayer;

  @NonNull
  public final Spinner spLocalMosque;

  @NonNull
  public final Spinner spMaghrib;

  @NonNull
  public final Spinner spMaghribPrayer;

  /**
   * Plain framework switches. SettingsFragment only uses isChecked and the checked-change listener.
   */
  @NonNull
  public final Switch swAsr;

  @NonNull
  public final Switch swAsrJamaat;

  @NonNull
  public final Switch swDhuhr;

  @NonNull
  public final Switch swDhuhrJamaat;

  @NonNull
  public final Switch swFajr;

  @NonNull
  public final Switch swFajrJamaat;

  @NonNull
  public final Switch swIsha;

  @NonNull
  public final Switch swIshaJamaat;

  @NonNull
  public final Switch swMaghrib;

  /**
   * Last field by name, and therefore the last lookup in bind and the last constructor argument.
   */
  @NonNull
  public final Switch swMaghribJamaat;

  /**
   * Private, so a binding comes only from bind, which passes each argument only after its lookup
   * returned non-null. Arguments follow the field order exactly, so adding a view means changing
   * the fields, this parameter list, the assignments and the bind call together.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull ImageView ivAsr,
      @NonNull ImageView ivAsrJamaat, @NonNull ImageView ivDhuhr, @NonNull ImageView ivDhuhrJamaat,
      @NonNull ImageView ivFajr, @NonNull ImageView ivFajrJamaat, @NonNull ImageView ivIsha,
      @NonNull ImageView ivIshaJamaat, @NonNull ImageView ivMaghrib,
      @NonNull ImageView ivMaghribJamaat, @NonNull Spinner spAsr, @NonNull Spinner spAsrPrayer,
      @NonNull Spinner spDhuhr, @NonNull Spinner spDhuhrPrayer, @NonNull Spinner spFajr,
      @NonNull Spinner spFajrPrayer, @NonNull Spinner spIsha, @NonNull Spinner spIshaPrayer,
      @NonNull Spinner spLocalMosque, @NonNull Spinner spMaghrib, @NonNull Spinner spMaghribPrayer,
      @NonNull Switch swAsr, @NonNull Switch swAsrJamaat, @NonNull Switch swDhuhr,
      @NonNull Switch swDhuhrJamaat, @NonNull Switch swFajr, @NonNull Switch swFajrJamaat,
      @NonNull Switch swIsha, @NonNull Switch swIshaJamaat, @NonNull Switch swMaghrib,
      @NonNull Switch swMaghribJamaat) {
    // Assignments only. No view is touched here, so building the binding changes nothing in the
    // view tree.
    this.rootView = rootView;
    this.ivAsr = ivAsr;
    this.ivAsrJamaat = ivAsrJamaat;
    this.ivDhuhr = ivDhuhr;
    this.ivDhuhrJamaat = ivDhuhrJamaat;
    this.ivFajr = ivFajr;
    this.ivFajrJamaat = ivFajrJamaat;
    this.ivIsha = ivIsha;
    this.ivIshaJamaat = ivIshaJamaat;
    this.ivMaghrib = ivMaghrib;
    this.ivMaghribJamaat = ivMaghribJamaat;
    this.spAsr = spAsr;
    this.spAsrPrayer = spAsrPrayer;
    this.spDhuhr = spDhuhr;
    this.spDhuhrPrayer = spDhuhrPrayer;
    this.spFajr = spFajr;
    this.spFajrPrayer = spFajrPrayer;
    this.spIsha = spIsha;
    this.spIshaPrayer = spIshaPrayer;
    this.spLocalMosque = spLocalMosque;
    this.spMaghrib = spMaghrib;
    this.spMaghribPrayer = spMaghribPrayer;
    this.swAsr = swAsr;
    this.swAsrJamaat = swAsrJamaat;
    this.swDhuhr = swDhuhr;
    this.swDhuhrJamaat = swDhuhrJamaat;
    this.swFajr = swFajr;
    this.swFajrJamaat = swFajrJamaat;
    this.swIsha = swIsha;
    this.swIshaJamaat = swIshaJamaat;
    this.swMaghrib = swMaghrib;
    // Each final field is written exactly once in this constructor and can never be reassigned.
    this.swMaghribJamaat = swMaghribJamaat;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Declared as ScrollView rather than View, which a covariant return allows against
    // ViewBinding's getRoot. Callers get the scroll methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false. The root then has no layout params from a parent
    // until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and then adds the view itself, so root is this layout's own
    // ScrollView rather than the parent. Passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, using the layout params that inflate generated
      // from that same parent.
      parent.addView(root);
    }
    // bind runs after addView, so when attachToParent is true, a missing child throws only after
    // the view was already added to parent.
    return bind(root);
  }

  /**
   * Accepts any View, but only a tree like fragment_settings passes: all 31 ids must be found
   * under it and the view itself must be a ScrollView.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A labeled block rather than a loop. Each break skips past the return to the error path, and
    // the block cannot complete normally because it ends in a return.
    missingId: {
      // Views are looked up in alphabetical order of their field names, not in screen order. With
      // several views missing, the error names the alphabetically first one.
      id = R.id.iv_asr;
      // findChildViewById returns null when no view under rootView has this id. The null check
      // then breaks out with id still set to iv_asr.
      ImageView ivAsr = ViewBindings.findChildViewById(rootView, id);
      if (ivAsr == null) {
        break missingId;
      }

      id = R.id.iv_asr_jamaat;
      ImageView ivAsrJamaat = ViewBindings.findChildViewById(rootView, id);
      if (ivAsrJamaat == null) {
        break missingId;
      }

      id = R.id.iv_dhuhr;
      ImageView ivDhuhr = ViewBindings.findChildViewById(rootView, id);
      if (ivDhuhr == null) {
        break missingId;
      }

      id = R.id.iv_dhuhr_jamaat;
      ImageView ivDhuhrJamaat = ViewBindings.findChildViewById(rootView, id);
      if (ivDhuhrJamaat == null) {
        break missingId;
      }

      id = R.id.iv_fajr;
      ImageView ivFajr = ViewBindings.findChildViewById(rootView, id);
      if (ivFajr == null) {
        break missingId;
      }

      id = R.id.iv_fajr_jamaat;
      ImageView ivFajrJamaat = ViewBindings.findChildViewById(rootView, id);
      if (ivFajrJamaat == null) {
        break missingId;
      }

      id = R.id.iv_isha;
      ImageView ivIsha = ViewBindings.findChildViewById(rootView, id);
      if (ivIsha == null) {
        break missingId;
      }

      id = R.id.iv_isha_jamaat;
      ImageView ivIshaJamaat = ViewBindings.findChildViewById(rootView, id);
      if (ivIshaJamaat == null) {
        break missingId;
      }

      id = R.id.iv_maghrib;
      ImageView ivMaghrib = ViewBindings.findChildViewById(rootView, id);
      if (ivMaghrib == null) {
        break missingId;
      }

      id = R.id.iv_maghrib_jamaat;
      ImageView ivMaghribJamaat = ViewBindings.findChildViewById(rootView, id);
      if (ivMaghribJamaat == null) {
        break missingId;
      }

      // Spinner lookups begin only after all ten ImageViews were found. This is lookup 11 of 31.
      id = R.id.sp_asr;
      Spinner spAsr = ViewBindings.findChildViewById(rootView, id);
      if (spAsr == null) {
        break missingId;
      }

      id = R.id.sp_asr_prayer;
      Spinner spAsrPrayer = ViewBindings.findChildViewById(rootView, id);
      if (spAsrPrayer == null) {
        break missingId;
      }

      id = R.id.sp_dhuhr;
      Spinner spDhuhr = ViewBindings.findChildViewById(rootView, id);
      if (spDhuhr == null) {
        break missingId;
      }

      id = R.id.sp_dhuhr_prayer;
      Spinner spDhuhrPrayer = ViewBindings.findChildViewById(rootView, id);
      if (spDhuhrPrayer == null) {
        break missingId;
      }

      id = R.id.sp_fajr;
      Spinner spFajr = ViewBindings.findChildViewById(rootView, id);
      if (spFajr == null) {
        break missingId;
      }

      id = R.id.sp_fajr_prayer;
      Spinner spFajrPrayer = ViewBindings.findChildViewById(rootView, id);
      if (spFajrPrayer == null) {
        break missingId;
      }

      id = R.id.sp_isha;
      Spinner spIsha = ViewBindings.findChildViewById(rootView, id);
      if (spIsha == null) {
        break missingId;
      }

      id = R.id.sp_isha_prayer;
      Spinner spIshaPrayer = ViewBindings.findChildViewById(rootView, id);
      if (spIshaPrayer == null) {
        break missingId;
      }

      // Lookup 19 of 31, between sp_isha_prayer and sp_maghrib. A layout missing only this spinner
      // fails after 18 successful searches.
      id = R.id.sp_local_mosque;
      Spinner spLocalMosque = ViewBindings.findChildViewById(rootView, id);
      if (spLocalMosque == null) {
        break missingId;
      }

      id = R.id.sp_maghrib;
      Spinner spMaghrib = ViewBindings.findChildViewById(rootView, id);
      if (spMaghrib == null) {
        break missingId;
      }

      id = R.id.sp_maghrib_prayer;
      Spinner spMaghribPrayer = ViewBindings.findChildViewById(rootView, id);
      if (spMaghribPrayer == null) {
        break missingId;
      }

      // Switches come last, lookups 22 to 31. A layout missing only sw_asr still performs 21
      // successful searches before failing.
      id = R.id.sw_asr;
      Switch swAsr = ViewBindings.findChildViewById(rootView, id);
      if (swAsr == null) {
        break missingId;
      }

      id = R.id.sw_asr_jamaat;
      Switch swAsrJamaat = ViewBindings.findChildViewById(rootView, id);
      if (swAsrJamaat == null) {
        break missingId;
      }

      id = R.id.sw_dhuhr;
      Switch swDhuhr = ViewBindings.findChildViewById(rootView, id);
      if (swDhuhr == null) {
        break missingId;
      }

      id = R.id.sw_dhuhr_jamaat;
      Switch swDhuhrJamaat = ViewBindings.findChildViewById(rootView, id);
      if (swDhuhrJamaat == null) {
        break missingId;
      }

      id = R.id.sw_fajr;
      Switch swFajr = ViewBindings.findChildViewById(rootView, id);
      if (swFajr == null) {
        break missingId;
      }

      id = R.id.sw_fajr_jamaat;
      Switch swFajrJamaat = ViewBindings.findChildViewById(rootView, id);
      if (swFajrJamaat == null) {
        break missingId;
      }

      id = R.id.sw_isha;
      Switch swIsha = ViewBindings.findChildViewById(rootView, id);
      if (swIsha == null) {
        break missingId;
      }

      id = R.id.sw_isha_jamaat;
      Switch swIshaJamaat = ViewBindings.findChildViewById(rootView, id);
      if (swIshaJamaat == null) {
        break missingId;
      }

      id = R.id.sw_maghrib;
      Switch swMaghrib = ViewBindings.findChildViewById(rootView, id);
      if (swMaghrib == null) {
        break missingId;
      }

      // Last lookup. If it succeeds, id is never read again and control reaches the return below.
      id = R.id.sw_maghrib_jamaat;
      Switch swMaghribJamaat = ViewBindings.findChildViewById(rootView, id);
      if (swMaghribJamaat == null) {
        break missingId;
      }

      // The view passed in must be the ScrollView root of this layout. Any other type throws
      // ClassCastException here, and only after every child was found.
      return new FragmentSettingsBinding((ScrollView) rootView, ivAsr, ivAsrJamaat, ivDhuhr,
          ivDhuhrJamaat, ivFajr, ivFajrJamaat, ivIsha, ivIshaJamaat, ivMaghrib, ivMaghribJamaat,
          spAsr, spAsrPrayer, spDhuhr, spDhuhrPrayer, spFajr, spFajrPrayer, spIsha, spIshaPrayer,
          spLocalMosque, spMaghrib, spMaghribPrayer, swAsr, swAsrJamaat, swDhuhr, swDhuhrJamaat,
          swFajr, swFajrJamaat, swIsha, swIshaJamaat, swMaghrib, swMaghribJamaat);
    }
    // Reached only through a break. The message carries the full resource name, e.g.
    // com.draromex.wycombemosquev5:id/sw_fajr.
    String missingId = rootView.getResources().getResourceName(id);
    // Keeps the @NonNull promise of every field: bind either returns a binding with all 31 views
    // set, or throws and no binding object exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
