/*
 * Holds one day's Fajr, Dhuhr, Asr, Maghrib, Isha and sunrise times, plus a date, all as strings.
 * It has a getter and setter for each. Values are stored exactly as given, with no parsing or
 * checking, so callers must agree on their format.
 */
package com.draromex.wycombemosquev5.Models;

public class JamaatTime {

    String Fajr;
    String Dhuhr;
    String Asr;
    String Maghrib;
    String Isha;
    String Sunrise;
    String Date;

    /**
     * Leaves every field null until the setters fill it.
     */
    public JamaatTime() {
    }

    /**
     * Takes the six times and the date in that order. Each is stored as passed, including null.
     */
    public JamaatTime(String fajr, String dhuhr, String asr, String maghrib, String isha, String sunrise, String date) {
        Fajr = fajr;
        Dhuhr = dhuhr;
        Asr = asr;
        Maghrib = maghrib;
        Isha = isha;
        Sunrise = sunrise;
        Date = date;
    }

    public String getFajr() {
        return Fajr;
    }

    public void setFajr(String fajr) {
        Fajr = fajr;
    }

    public String getDhuhr() {
        return Dhuhr;
    }

    public void setDhuhr(String dhuhr) {
        Dhuhr = dhuhr;
    }

    public String getAsr() {
        return Asr;
    }

    public void setAsr(String asr) {
        Asr = asr;
    }

    public String getMaghrib() {
        return Maghrib;
    }

    public void setMaghrib(String maghrib) {
        Maghrib = maghrib;
    }

    public String getIsha() {
        return Isha;
    }

    public void setIsha(String isha) {
        Isha = isha;
    }

    public String getSunrise() {
        return Sunrise;
    }

    public void setSunrise(String sunrise) {
        Sunrise = sunrise;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
