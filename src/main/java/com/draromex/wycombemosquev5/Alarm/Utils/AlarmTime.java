package com.draromex.wycombemosquev5.Alarm.Utils;

/**
 * Plain holder of an alarm's time of day, hour (0 to 23) and minute.
 */
public class AlarmTime {

    public int hour;

    public int minute;

    public AlarmTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }
}
