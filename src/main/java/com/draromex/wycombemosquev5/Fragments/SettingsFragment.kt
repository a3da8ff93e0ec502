/*
 * Shows and saves the prayer alert settings. For each of the five daily prayers there is an adhan
 * switch with a sound spinner and a jamaat switch with a position spinner, plus one local mosque
 * spinner. Every value lives in SharedPref under per-prayer keys, and switch states are restored
 * before any listener is attached, so rebuilding the screen neither sets nor cancels alarms.
 * Switch listeners set or cancel AlarmManager alarms under fixed request codes: 1 to 5 for adhans
 * and 6 to 10 for jamaats. The sound list is built from bundled fields and then extended by a
 * Firestore query, and only after that query completes are the sound adapters set and the saved
 * choices applied.
 */
package com.draromex.wycombemosquev5.Fragments

import android.app.AlarmManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.draromex.wycombemosquev5.Alarm.Classes.PrayerAlarms.GetPrayerTime
import com.draromex.wycombemosquev5.Models.Audio
import com.draromex.wycombemosquev5.Utils.FireRef
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.PrefConfig
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.draromex.wycombemosquev5.databinding.FragmentSettingsBinding
import com.google.firebase.firestore.QuerySnapshot
import java.lang.reflect.Field
import java.util.Date

/**
 * Holds no state beyond its views and the lists below, so every setting survives only through
 * SharedPref.
 */
class SettingsFragment : Fragment() {

    private lateinit var binding: FragmentSettingsBinding
    /**
     * The single store read and written by every restore step and listener; it is created in
     * initUI before anything touches it.
     */
    private lateinit var sp: SharedPref
    /**
     * Shared by all ten alarm switches so that set and cancel calls reach the same service.
     */
    private lateinit var am: AlarmManager
    /**
     * One adapter shared by all five sound spinners. It is only assigned when the Firestore query
     * completes, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var spAdapter: ArrayAdapter<String>
    /**
     * Reflection fields of bundled adhan sounds, filled by setSpinnerAdapter and used only to name
     * the local entries.
     */
    private var adhanList = ArrayList<Field>()
    /**
     * Display names for the sound spinners; a spinner position saved as a "_ringtone_sound_id" is
     * an index into this list.
     */
    private var adhanNamesList = ArrayList<String>()
    /**
     * Stays false until the local mosque spinner reports its first selection, which is the restore
     * and not a user choice.
     */
    private var localMosqueRestored = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingsBinding.inflate(layoutInflater, container, false)
        // Must run before returning the root so that the views are filled and wired when they
        // first show.
        initUI()
        return binding.root
    }

    /**
     * The order matters: sp and am come first because every later step uses them, switches are
     * filled before clickListeners so restoring them fires no listener, and the sound adapters
     * arrive asynchronously after this returns.
     */
    private fun initUI() {
        sp = SharedPref(requireActivity())
        am = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Run on every opening of the screen, and again each time an alarm switch is turned on.
        Functions.checkOverlayPermission(requireActivity())
        Functions.disableDarkMode()
        // Listeners are not attached yet, so setting isChecked here only shows stored state.
        setSwitchesData()
        clickListeners()
        // Starts the Firestore fetch; setPrayersSpinner runs later from its callback, not from
        // here.
        setDataInSpinners()
        // Runs after the jamaat listeners exist, so each selection it makes may be reported back
        // and saved again under the same key with the same value.
        setJamaatsSpinner()
    }

    /**
     * Restores each jamaat spinner to its saved index; a missing key is read through
     * SharedPref.getInt.
     */
    private fun setJamaatsSpinner() {
        binding.apply {
            spFajrPrayer.setSelection(sp.getInt("fajr_jamaat_position"))
            spDhuhrPrayer.setSelection(sp.getInt("dhuhr_jamaat_position"))
            spAsrPrayer.setSelection(sp.getInt("asr_jamaat_position"))
            spMaghribPrayer.setSelection(sp.getInt("maghrib_jamaat_position"))
            spIshaPrayer.setSelection(sp.getInt("isha_jamaat_position"))
        }
    }

    /**
     * Called only once an adapter holds the full sound list, because the clamp below compares
     * saved indexes with that list's size.
     */
    private fun setPrayersSpinner() {
        binding.apply {

            // A saved index at or past the end of the list is reset to 0 ("None"). For example,
            // with three local entries and a failed query the size is 3, so a saved index of 4
            // gives 4 + 1 > 3 and is replaced by 0.
            if (sp.getInt("fajr_ringtone_sound_id") + 1 > adhanNamesList.size)
            {
                sp.saveInt("fajr_ringtone_sound_id",0)
            }
            if (sp.getInt("dhuhr_ringtone_sound_id") + 1 > adhanNamesList.size)
            {
                sp.saveInt("dhuhr_ringtone_sound_id",0)
            }
            if (sp.getInt("asr_ringtone_sound_id") + 1 > adhanNamesList.size)
            {
                sp.saveInt("asr_ringtone_sound_id",0)
            }
            if (sp.getInt("maghrib_ringtone_sound_id") + 1 > adhanNamesList.size)
            {
                sp.saveInt("maghrib_ringtone_sound_id",0)
            }
            if (sp.getInt("isha_ringtone_sound_id") + 1 > adhanNamesList.size)
            {
                sp.saveInt("isha_ringtone_sound_id",0)
            }

            // The saved indexes are now all in range, so setSelection cannot go past the adapter.
            spFajr.setSelection(sp.getInt("fajr_ringtone_sound_id"))
            spDhuhr.setSelection(sp.getInt("dhuhr_ringtone_sound_id"))
            spAsr.setSelection(sp.getInt("asr_ringtone_sound_id"))
            spMaghrib.setSelection(sp.getInt("maghrib_ringtone_sound_id"))
            spIsha.setSelection(sp.getInt("isha_ringtone_sound_id"))

            // Saves the shown name at once so the stored name matches the stored index even before
            // any selection callback runs.
            sp.saveString("fajr_ringtone_sound", spFajr.selectedItem.toString())
            sp.saveString("dhuhr_ringtone_sound", spDhuhr.selectedItem.toString())
            sp.saveString("asr_ringtone_sound", spAsr.selectedItem.toString())
            sp.saveString("maghrib_ringtone_sound", spMaghrib.selectedItem.toString())
            sp.saveString("isha_ringtone_sound", spIsha.selectedItem.toString())

            // Applied a second time after setSwitchesData; the listener ignores it while the
            // position equals the saved one.
            spLocalMosque.setSelection(sp.getInt("local_mosque_id"))
        }
    }

    /**
     * Restores each switch and tints its icon to match, reading each boolean key twice (once for
     * the switch, once for the icon).
     */
    private fun setSwitchesData() {
        binding.apply {
            // The adhan switches use "is_<prayer>_checked" keys.
            swFajr.isChecked = sp.getBoolean("is_fajr_checked")
            swDhuhr.isChecked = sp.getBoolean("is_dhuhr_checked")
            swAsr.isChecked = sp.getBoolean("is_asr_checked")
            swMaghrib.isChecked = sp.getBoolean("is_maghrib_checked")
            swIsha.isChecked = sp.getBoolean("is_isha_checked")

            // The jamaat switches use the separate "is_<prayer>_prayer_checked" keys, which
            // switchMosque clears.
            swFajrJamaat.isChecked = sp.getBoolean("is_fajr_prayer_checked")
            swDhuhrJamaat.isChecked = sp.getBoolean("is_dhuhr_prayer_checked")
            swAsrJamaat.isChecked = sp.getBoolean("is_asr_prayer_checked")
            swMaghribJamaat.isChecked = sp.getBoolean("is_maghrib_prayer_checked")
            swIshaJamaat.isChecked = sp.getBoolean("is_isha_prayer_checked")

            // The icon tint follows the same key as its switch, so both show one state.
            if (sp.getBoolean("is_fajr_checked")) {
                Functions.changeIconColor(requireContext(), ivFajr, true)
            } else {
                Functions.changeIconColor(requireContext(), ivFajr, false)
            }
            if (sp.getBoolean("is_dhuhr_checked")) {
                Functions.changeIconColor(requireContext(), ivDhuhr, true)
            } else {
                Functions.changeIconColor(requireContext(), ivDhuhr, false)
            }
            if (sp.getBoolean("is_asr_checked")) {
                Functions.changeIconColor(requireContext(), ivAsr, true)
            } else {
                Functions.changeIconColor(requireContext(), ivAsr, false)
            }
            if (sp.getBoolean("is_maghrib_checked")) {
                Functions.changeIconColor(requireContext(), ivMaghrib, true)
            } else {
                Functions.changeIconColor(requireContext(), ivMaghrib, false)
            }
            if (sp.getBoolean("is_isha_checked")) {
                Functions.changeIconColor(requireContext(), ivIsha, true)
            } else {
                Functions.changeIconColor(requireContext(), ivIsha, false)
            }

            if (sp.getBoolean("is_fajr_prayer_checked")) {
                Functions.changeIconColor(requireContext(), ivFajrJamaat, true)
            } else {
                Functions.changeIconColor(requireContext(), ivFajrJamaat, false)
            }
            if (sp.getBoolean("is_dhuhr_prayer_checked")) {
                Functions.changeIconColor(requireContext(), ivDhuhrJamaat, true)
            } else {
                Functions.changeIconColor(requireContext(), ivDhuhrJamaat, false)
            }
            if (sp.getBoolean("is_asr_prayer_checked")) {
                Functions.changeIconColor(requireContext(), ivAsrJamaat, true)
            } else {
                Functions.changeIconColor(requireContext(), ivAsrJamaat, false)
            }
            if (sp.getBoolean("is_maghrib_prayer_checked")) {
                Functions.changeIconColor(requireContext(), ivMaghribJamaat, true)
            } else {
                Functions.changeIconColor(requireContext(), ivMaghribJamaat, false)
            }
            if (sp.getBoolean("is_isha_prayer_checked")) {
                Functions.changeIconColor(requireContext(), ivIshaJamaat, true)
            } else {
                Functions.changeIconColor(requireContext(), ivIshaJamaat, false)
            }

            // Happens before the mosque listener exists, so this first selection is left for the
            // later listener callback, which localMosqueRestored treats as the restore.
            spLocalMosque.setSelection(sp.getInt("local_mosque_id"))

        }
    }

    /**
     * Each group is wired only after setSwitchesData has run, so only user changes (and
     * switchMosque) reach these listeners.
     */
    private fun clickListeners() {
        switchPrayerClickListeners()
        prayerSpinnersClickListeners()
        switchJamaatClickListeners()
        jamaatSpinnersClickListeners()
    }

    /**
     * Each adhan switch sets or cancels one alarm, tints its icon, saves its state and refreshes
     * the widget. Request codes run 1 Fajr through 5 Isha, and cancel must use the same code the
     * set used.
     */
    private fun switchPrayerClickListeners() {
        binding.apply {
            swFajr.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Date.month is zero-based and date is the day of the month, so subtracting
                    // one makes both zero-based; on 15 March this gives month 2 and day 14.
                    val currentDate = Date()
                    val month = currentDate.month
                    val day = currentDate.date - 1
                    Functions.checkOverlayPermission(requireContext())
                    Functions.checkNotificationPolicy(requireContext())
                    // Receives request code 1, the same code the else branch cancels.
                    GetPrayerTime.getFajrAlarmDate(
                        month,
                        day,
                        requireContext(),
                        sp,
                        1,
                        am
                    )
                } else {
                    // Code 1 matches the code the Fajr alarm was set with.
                    Functions.cancelAlarm(requireContext(), am, 1)
                }
                Functions.changeIconColor(requireContext(), ivFajr, isChecked)
                // Saved after the alarm call, so the stored state is the one setSwitchesData
                // restores next time.
                sp.saveBoolean("is_fajr_checked", isChecked)
                // Refreshed on both on and off, so the widget follows each change.
                Functions.updateWidget(requireContext())
            }

            // Same flow as Fajr with request code 2.
            swDhuhr.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    val currentDate = Date()
                    val month = currentDate.month
                    val day = currentDate.date - 1
                    Functions.checkOverlayPermission(requireContext())
                    Functions.checkNotificationPolicy(requireContext())
                    GetPrayerTime.getDhuhrAlarmDate(
                        month,
                        day,
                        requireContext(),
                        sp,
                        2,
                        am
                    )
                } else {
                    Functions.cancelAlarm(requireContext(), am, 2)
                }
                Functions.changeIconColor(requireContext(), ivDhuhr, isChecked)
                sp.saveBoolean("is_dhuhr_checked", isChecked)
                Functions.updateWidget(requireContext())
            }

            // Same flow as Fajr with request code 3.
            swAsr.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    val currentDate = Date()
                    val month = currentDate.month
                    val day = currentDate.date - 1
                    Functions.checkOverlayPermission(requireContext())
                    Functions.checkNotificationPolicy(requireContext())
                    GetPrayerTime.getAsrAlarmDate(
                        month,
                        day,
                        requireContext(),
                        sp,
                        3,
                        am
                    )
                } else {
                    Functions.cancelAlarm(requireContext(), am, 3)
                }
                Functions.changeIconColor(requireContext(), ivAsr, isChecked)
                sp.saveBoolean("is_asr_checked", isChecked)
                Functions.updateWidget(requireContext())
            }

            // Same flow as Fajr with request code 4.
            swMaghrib.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    val currentDate = Date()
                    val month = currentDate.month
                    val day = currentDate.date - 1
                    Functions.checkOverlayPermission(requireContext())
                    Functions.checkNotificationPolicy(requireContext())
                    GetPrayerTime.getMaghribAlarmDate(
                        month,
                        day,
                        requireContext(),
                        sp,
                        4,
                        am
                    )
                } else {
                    Functions.cancelAlarm(requireContext(), am, 4)
                }
                Functions.changeIconColor(requireContext(), ivMaghrib, isChecked)
                sp.saveBoolean("is_maghrib_checked", isChecked)
                Functions.updateWidget(requireContext())
            }

            // Same flow as Fajr with request code 5.
            swIsha.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    val currentDate = Date()
                    val month = currentDate.month
                    val day = currentDate.date - 1
                    Functions.checkOverlayPermission(requireContext())
                    Functions.checkNotificationPolicy(requireContext())
                    GetPrayerTime.getIshaAlarmDate(
                        month,
                        day,
                        requireContext(),
                        sp,
                        5,
                        am
                    )
                } else {
                    Functions.cancelAlarm(requireContext(), am, 5)
                }
                Functions.changeIconColor(requireContext(), ivIsha, isChecked)
                sp.saveBoolean("is_isha_checked", isChecked)
                Functions.updateWidget(requireContext())
            }
        }
    }

    /**
     * Each sound spinner saves both its index and its shown name on every selection, including the
     * ones made by setSelection during restore.
     */
    private fun prayerSpinnersClickListeners() {
        binding.apply {
            spFajr.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // The index must stay within adhanNamesList, which setPrayersSpinner checks on
                    // the next restore.
                    sp.saveInt("fajr_ringtone_sound_id", position)
                    sp.saveString("fajr_ringtone_sound", spFajr.selectedItem.toString())
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

            spDhuhr.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    sp.saveInt("dhuhr_ringtone_sound_id", position)
                    sp.saveString("dhuhr_ringtone_sound", spDhuhr.selectedItem.toString())
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

            spAsr.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    sp.saveInt("asr_ringtone_sound_id", position)
                    sp.saveString("asr_ringtone_sound", spAsr.selectedItem.toString())
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

            spMaghrib.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    sp.saveInt("maghrib_ringtone_sound_id", position)
                    sp.saveString(
                        "maghrib_ringtone_sound",
                        spMaghrib.selectedItem.toString()
                    )
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

            spIsha.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    sp.saveInt("isha_ringtone_sound_id", position)
                    sp.saveString("isha_ringtone_sound", spIsha.selectedItem.toString())
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

            // Saves the chosen mosque and, only for a real change after the restore, clears every
            // jamaat alarm, since those settings belong to the mosque that was chosen before.
            spLocalMosque.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // A selection of the saved mosque, as each restore of the view reports, is no
                    // change.
                    val changed = position != sp.getInt("local_mosque_id")
                    // Saved before getSelectedLocalMosque so that call reads the new position from
                    // sp.
                    sp.saveInt("local_mosque_id", position)
                    Functions.getSelectedLocalMosque(requireContext(), sp)
                    // The first selection comes from restoring the saved mosque, not from the user
                    if (localMosqueRestored && changed) {
                        switchMosque()
                    }
                    localMosqueRestored = true
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * Clears the stored flags first and then unchecks the switches. A switch that was on fires its
     * listener with false, which cancels its code again and saves false; a switch already off
     * fires nothing.
     */
    private fun switchMosque() {
        sp.saveBoolean("is_fajr_prayer_checked", false)
        sp.saveBoolean("is_dhuhr_prayer_checked", false)
        sp.saveBoolean("is_asr_prayer_checked", false)
        sp.saveBoolean("is_maghrib_prayer_checked", false)
        sp.saveBoolean("is_isha_prayer_checked", false)
        // Updates what the user sees; the saves above already hold the same values.
        binding.swFajrJamaat.isChecked = false
        binding.swDhuhrJamaat.isChecked = false
        binding.swAsrJamaat.isChecked = false
        binding.swMaghribJamaat.isChecked = false
        binding.swIshaJamaat.isChecked = false
        // Codes 6 to 10 are the jamaat alarms, cancelled here even for switches that were already
        // off.
        Functions.cancelAlarm(requireContext(), am, 6)
        Functions.cancelAlarm(requireContext(), am, 7)
        Functions.cancelAlarm(requireContext(), am, 8)
        Functions.cancelAlarm(requireContext(), am, 9)
        Functions.cancelAlarm(requireContext(), am, 10)
    }

    /**
     * Each jamaat switch sets or cancels one alarm, tints its icon and saves its state. Unlike the
     * adhan switches, the alarm is named by a prayer title string rather than a date, and the
     * codes run 6 Fajr through 10 Isha.
     */
    private fun switchJamaatClickListeners() {
        binding.apply {
            swFajrJamaat.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    Functions.checkOverlayPermission(requireContext())
                    Functions.checkNotificationPolicy(requireContext())
                    // The title string names the prayer in setJamaatAlarm; changing it needs the
                    // same change there.
                    Functions.setJamaatAlarm(requireContext(), sp, "Fajr Prayer", am)
                } else {
                    // Must match the code used when the Fajr jamaat alarm was set and the code
                    // switchMosque cancels.
                    Functions.cancelAlarm(requireContext(), am, 6)
                }
                Functions.changeIconColor(requireContext(), ivFajrJamaat, isChecked)
                sp.saveBoolean("is_fajr_prayer_checked", isChecked)
            }

            swDhuhrJamaat.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    Functions.checkOverlayPermission(requireContext())
                    Functions.checkNotificationPolicy(requireContext())
                    Functions.setJamaatAlarm(requireContext(), sp, "Dhuhr Prayer", am)
                } else {
                    Functions.cancelAlarm(requireContext(), am, 7)
                }
                Functions.changeIconColor(requireContext(), ivDhuhrJamaat, isChecked)
                sp.saveBoolean("is_dhuhr_prayer_checked", isChecked)
            }

            swAsrJamaat.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    Functions.checkOverlayPermission(requireContext())
                    Functions.checkNotificationPolicy(requireContext())
                    Functions.setJamaatAlarm(requireContext(), sp, "Asr Prayer", am)
                } else {
                    Functions.cancelAlarm(requireContext(), am, 8)
                }
                Functions.changeIconColor(requireContext(), ivAsrJamaat, isChecked)
                sp.saveBoolean("is_asr_prayer_checked", isChecked)
            }

            swMaghribJamaat.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    Functions.checkOverlayPermission(requireContext())
                    Functions.checkNotificationPolicy(requireContext())
                    Functions.setJamaatAlarm(requireContext(), sp, "Maghrib Prayer", am)
                } else {
                    Functions.cancelAlarm(requireContext(), am, 9)
                }
                Functions.changeIconColor(requireContext(), ivMaghribJamaat, isChecked)
                sp.saveBoolean("is_maghrib_prayer_checked", isChecked)
            }

            swIshaJamaat.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    Functions.checkOverlayPermission(requireContext())
                    Functions.checkNotificationPolicy(requireContext())
                    Functions.setJamaatAlarm(requireContext(), sp, "Isha Prayer", am)
                } else {
                    Functions.cancelAlarm(requireContext(), am, 10)
                }
                Functions.changeIconColor(requireContext(), ivIshaJamaat, isChecked)
                sp.saveBoolean("is_isha_prayer_checked", isChecked)
            }
        }
    }

    /**
     * Each jamaat spinner only saves its position; it sets no alarm itself.
     */
    private fun jamaatSpinnersClickListeners() {
        binding.apply {
            spFajrPrayer.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // This is the key setJamaatsSpinner reads on the next opening.
                    sp.saveInt("fajr_jamaat_position", position)
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

            spDhuhrPrayer.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    sp.saveInt("dhuhr_jamaat_position", position)
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

            spAsrPrayer.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    sp.saveInt("asr_jamaat_position", position)
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

            spMaghribPrayer.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    sp.saveInt("maghrib_jamaat_position", position)
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

            spIshaPrayer.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    sp.saveInt("isha_jamaat_position", position)
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * Passes the five sound spinners on; the local mosque and jamaat spinners are not given this
     * adapter.
     */
    private fun setDataInSpinners() {
        setSpinnerAdapter(binding.spFajr, binding.spDhuhr, binding.spAsr, binding.spMaghrib, binding.spIsha)
    }

    /**
     * Builds the local part of the sound list as two parallel lists, names for display and URLs
     * for playback, where equal indexes describe the same sound. The lists are then handed to the
     * Firestore step.
     */
    private fun setSpinnerAdapter(
        spFajr: Spinner,
        spDhuhr: Spinner,
        spAsr: Spinner,
        spMaghrib: Spinner,
        spIsha: Spinner
    ) {
        // Reset on every call so that entries from an earlier load are not repeated.
        adhanNamesList = ArrayList()
        // Stays parallel to adhanNamesList: every branch below adds to both lists at once.
        var adhanUrls = ArrayList<String>()
        adhanList = Functions.getAdhanList()
        // Index 0 is the "None" entry; bundled adhans follow it
        for (i in 0..adhanList.size) {
            if (i > 0) {
                val field: Field = adhanList[(i - 1)]
                // Only fields with these two names get an entry. Any other field adds nothing to
                // either list, which keeps them aligned. With fields adhan and adhan_fajr, the
                // names become None, Makkah al-Mukarramah and Makkah al-Mukarramah Azan E Fajr,
                // and the URLs become None three times.
                if (field.name == "adhan") {
                    adhanNamesList.add("Makkah al-Mukarramah")
                    // Bundled sounds have no URL, so "None" keeps their slot in the URL list.
                    adhanUrls.add("None")
                } else if (field.name == "adhan_fajr") {
                    adhanNamesList.add("Makkah al-Mukarramah Azan E Fajr")
                    adhanUrls.add("None")
                }
            } else adhanNamesList.add("None").also { adhanUrls.add("None") }


        }
        // The lists are filled further in the async callback, which is why the adapters are set
        // there and not here.
        getAdhaanListFormDB(spFajr, spDhuhr, spAsr, spMaghrib, spIsha, adhanUrls)
    }

    /**
     * Appends the Firestore audio entries to both lists and then binds the shared adapter. Success
     * and failure end the same way, except that on failure only the local entries are shown and
     * saved.
     */
    private fun getAdhaanListFormDB(
        spFajr: Spinner,
        spDhuhr: Spinner,
        spAsr: Spinner,
        spMaghrib: Spinner,
        spIsha: Spinner,
        adhaanUrls: ArrayList<String>
    ) {
        // The callback runs later on completion, by which time the fragment may already be gone.
        FireRef.AUDIO.get()
            .addOnCompleteListener { t ->
                // The answer is dropped once the user has left the screen.
                if (context == null) return@addOnCompleteListener
                if (t.isSuccessful) {
                    val documents: QuerySnapshot = t.result
                    // Each Audio document must carry both adhaanName and adhaanURL; the !! below
                    // throws if either is null.
                    val list = documents.toObjects(Audio::class.java)
                    for (i in list.indices) {
                        // Names and URLs are appended in the same order, keeping index i of the
                        // spinner tied to index i of the saved URL list.
                        adhanNamesList.add(list[i].adhaanName!!)
                        adhaanUrls.add(list[i].adhaanURL!!)
                    }
                    // Saved before the adapter is set, so the URL list is already stored when any
                    // spinner position is saved.
                    context?.let { PrefConfig.saveAdhaanUrlsList(it, adhaanUrls) }
                    // The adapter is built over adhanNamesList as it stands after the appends, so
                    // its size is what setPrayersSpinner checks against.
                    spAdapter = ArrayAdapter(
                        context!!,
                        android.R.layout.simple_spinner_dropdown_item,
                        adhanNamesList
                    )
                    spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // All five spinners share one adapter and show the same entries in the same
                    // order.
                    spFajr.adapter = spAdapter
                    spDhuhr.adapter = spAdapter
                    spAsr.adapter = spAdapter
                    spMaghrib.adapter = spAdapter
                    spIsha.adapter = spAdapter
                    // Runs only after the adapters are set; without them setSelection and
                    // selectedItem would have no items to use.
                    setPrayersSpinner()
                } else {
                    // On failure the saved URL list holds only the local "None" entries, matching
                    // the local names shown.
                    context?.let { PrefConfig.saveAdhaanUrlsList(it, adhaanUrls) }
                    spAdapter = ArrayAdapter(
                        context!!,
                        android.R.layout.simple_spinner_dropdown_item,
                        adhanNamesList
                    )
                    spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spFajr.adapter = spAdapter
                    spDhuhr.adapter = spAdapter
                    spAsr.adapter = spAdapter
                    spMaghrib.adapter = spAdapter
                    spIsha.adapter = spAdapter
                    setPrayersSpinner()
                }
            }
    }
}
