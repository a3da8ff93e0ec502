/*
 * Holds one alarm's settings as public fields: whether it is on, its AlarmTime, an interval and a
 * count of alarms.
 */
package com.draromex.wycombemosquev5.Alarm.Utils;

public class AlarmParams {

    public boolean turnedOn;

    public AlarmTime alarmTime;

    public int interval;

    public int numberOfAlarms;

    public AlarmParams(boolean turnedOn, AlarmTime time, int interval, int numberOfAlarms) {
        this.turnedOn = turnedOn;
        this.alarmTime = time;
        this.interval = interval;
        this.numberOfAlarms = numberOfAlarms;
    }
}
