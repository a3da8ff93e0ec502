package com.draromex.wycombemosquev5.Alarm.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the alarm settings from the default shared preferences, the same file PrefConfig uses.
 */
public class Preferences {

    private static final String TURNED_ON = "alarm_turned_on";
    private static final String HOUR = "alarm_hour";
    private static final String MINUTE = "alarm_minute";
    private static final String INTERVAL = "alarm_interval";
    private static final String NUMBER_OF_ALARMS = "alarm_number_of_alarms";

    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Builds the settings from what is stored; keys never saved read as off, 00:00, 0 and 0.
     */
    public AlarmParams getParams() {
        AlarmTime time = new AlarmTime(prefs.getInt(HOUR, 0), prefs.getInt(MINUTE, 0));
        return new AlarmParams(prefs.getBoolean(TURNED_ON, false), time,
                prefs.getInt(INTERVAL, 0), prefs.getInt(NUMBER_OF_ALARMS, 0));
    }
}
