package com.draromex.wycombemosquev5.Utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.widget.Toast
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A new SimpleDateFormat is built in every call. The class keeps mutable parse state, so an
 * instance shared between threads could mix up results. Locale.ENGLISH keeps month names and AM/PM
 * text the same whatever the device locale.
 */
@SuppressLint("SimpleDateFormat")
object DateUtils {


    fun getMonthFromDate(date: String, format: String): Int {

        val sdf = SimpleDateFormat(format, Locale.ENGLISH)
        val date = sdf.parse(date)
        val cal = Calendar.getInstance()
        cal.time = date
        // Calendar.MONTH is zero-based, so January gives 0 and December gives 11.
        return cal[Calendar.MONTH]
    }

    fun changeDateFormat(date:String):String{

        val inputFormat = "dd/MM/yyyy"
        val formatter = SimpleDateFormat(inputFormat, Locale.ENGLISH)
        val outputFormat = "dd MMMM yyyy"
        val formatter2 = SimpleDateFormat(outputFormat, Locale.ENGLISH)
        var date2: Date? = null
        date2 = try {
            formatter.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }

        // A parse failure leaves date2 null, so the !! throws NullPointerException after the stack
        // trace is printed.
        return formatter2.format(date2!!)

    }

    fun changeDateFormat2(date:String,from:String,to:String):String{

        val formatter = SimpleDateFormat(from, Locale.ENGLISH)
        val formatter2 = SimpleDateFormat(to, Locale.ENGLISH)
        var date2: Date? = null
        date2 = try {
            formatter.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }

        // A parse failure makes the !! throw NullPointerException rather than return a value.
        return formatter2.format(date2!!)

    }


    @SuppressLint("SimpleDateFormat")
    fun getCurrentDateOnly(pattern:String): String {
        // Calendar.getInstance().time = current date
        val date = Calendar.getInstance().time
        val dateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getDefault()

        // Formats a Date into a date/time string.
        return dateFormat.format(date)
    }


    fun getTimeOnly():String{

        // "hh" is a 1–12 hour and needs the "a" marker, because 01:00 AM and 01:00 PM print the
        // same hours.
        val formatter = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH)

        return formatter.format(Date())

    }

    fun isFriday():Boolean
    {
        val c = Calendar.getInstance()
        val day = c[Calendar.DAY_OF_WEEK]
        // Uses the default time zone, so the result follows the device clock's local day.
        return when (day)
        {
            Calendar.FRIDAY -> true
            else -> false
        }
    }

    fun getCurrentDateInLong(): Long {
        return Calendar.getInstance().time.time
    }

    @SuppressLint("SimpleDateFormat")
    fun getCurrentDate(): String {
        // Calendar.getInstance().time = current date
        val date = Calendar.getInstance().time
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a",Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getDefault()

        // Formats a Date into a date/time string.
        return dateFormat.format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun addDaysInCalendar(context: Context,date:String,daysCount:Int):String
    {

        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        val c = Calendar.getInstance()
        try {
            c.time = sdf.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            // After a parse failure c still holds the current time, so the days are added to
            // today.
            Toast.makeText(context, "Error: " + e.message, Toast.LENGTH_SHORT).show()
        }
        c.add(Calendar.DATE, daysCount)  // number of days to add
        return sdf.format(c.time)
    }

    @SuppressLint("SimpleDateFormat")
    fun addSecondsInTime(date: String, seconds: Int):String{

        val sdf = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH)

        val d = sdf.parse(date)
        val cal: Calendar = Calendar.getInstance()
        cal.time = d
        // Calendar is lenient, so seconds past 59 carry into minutes. The input has no seconds
        // field, so it starts at 0: adding 90 to "05-03-2021 10:15 AM" gives "05-03-2021 10:16:30
        // AM".
        cal.set(Calendar.SECOND, cal[Calendar.SECOND] + seconds)

        return SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH).format(cal.time)
    }


    fun getLocalDateFromStingDate(input:String):LocalDate
    {
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy",Locale.ENGLISH)
        // A malformed input throws DateTimeParseException rather than returning null.
        return LocalDate.parse(input, formatter)
    }

    fun getTimeInMillis(date:String,format:String) :Long{
        val cal = Calendar.getInstance()

        val dateFormat = SimpleDateFormat(format, Locale.ENGLISH)
        var oldDate = Date()
        try {
            // On a parse failure oldDate keeps the current time, so the result is now rather than
            // an error.
            oldDate = dateFormat.parse(date)

        }catch (e: ParseException) {
            e.printStackTrace()
        }


        cal.time = oldDate
        return  cal.timeInMillis
    }

    fun checkTimeDifference(time1: String, time2: String): Boolean {

        // "aa" parses the same AM/PM marker as a single "a".
        val format = SimpleDateFormat("dd-MM-yyyy hh:mm aa",Locale.ENGLISH)
        var date1: Date? = null

        var date2: Date? = null

        try {
            date1 = format.parse(time1)
            date2 = format.parse(time2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // True only when time2 is strictly earlier than time1. If either string fails to parse,
        // the !! throws NullPointerException.
        return date2!!.time < date1!!.time




    }
    fun checkDateGreaterOrEqual(time1: String, time2: String,format:String): Boolean {

        var oldDate: Date? = null
        var newDate: Date? = null

        val dateFormat = SimpleDateFormat(format, Locale.ENGLISH)
        try {
            oldDate = dateFormat.parse(time1)
            newDate = dateFormat.parse(time2)

        }catch (e: ParseException) {
            e.printStackTrace()
        }


        // True when time1 is the same instant as time2 or later. A parse failure throws
        // NullPointerException.
        return oldDate!!.time >= newDate!!.time




    }

    fun change24HourTo12Hour(time:String):String
    {

        val _24HourSDF = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val _12HourSDF = SimpleDateFormat("hh:mm a", Locale.ENGLISH)

        try {

            val _24HourDt = _24HourSDF.parse(time)
            // For example "13:05" becomes "01:05 PM". Input that cannot be parsed returns an empty
            // string instead of throwing.
            return _12HourSDF.format(_24HourDt!!)
        }
        catch (ex:ParseException)
        {
            ex.printStackTrace()
            return ""
        }



    }


    fun changeDateFormat(date:String,inputFormat:String,outputFormat:String):String{

        val formatter = SimpleDateFormat(inputFormat, Locale.ENGLISH)
        val formatter2 = SimpleDateFormat(outputFormat, Locale.ENGLISH)
        var date2: Date? = null
        date2 = try {
            formatter.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }

        // A parse failure makes the !! throw NullPointerException rather than return a value.
        return formatter2.format(date2!!)

    }


    fun millisToTime(timeInMillis: Long, format: String): String {
        val time = Calendar.getInstance()

        // Create a calendar object that represents the time of the message.


        time.timeInMillis = timeInMillis

        // Create a calendar object that represents the current time.
        val now = Calendar.getInstance()

        // If the message was from today, return the time it was sent.
        return if (now[Calendar.DATE] == time[Calendar.DATE]) {
            DateFormat.format(format, time).toString()
        } else if (now[Calendar.DATE] - time[Calendar.DATE] == 1) {
            DateFormat.format(format, time).toString()
        } else if (now[Calendar.YEAR] == time[Calendar.YEAR]) {
            DateFormat.format(format, time).toString()
        } else {
            DateFormat.format("dd-MM-yyyy hh:mm a", time).toString()
        }
    }

    fun subtractTime(oldDate: String, minutes: Int): String {


        val sdf = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH)

        val oldCalendarDate = Calendar.getInstance()
        try {
            oldCalendarDate.time = sdf.parse(oldDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        oldCalendarDate.add(Calendar.MINUTE, minutes)

        val sdf2 = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH)
        return sdf2.format(Date(oldCalendarDate.getTimeInMillis()))
    }

    fun getMilliSeconds(time: String): String {
        var date: Date? = null

        try {

            val dateFormatter = SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.ENGLISH)

            date = dateFormatter.parse(time)

        } catch (e: ParseException) {

            e.printStackTrace()
        }

        // Returns epoch milliseconds as a decimal string. A parse failure throws
        // NullPointerException at the !!.
        return date!!.time.toString()
    }

    fun getDaysBetweenTwoDates(time1: String, time2: String, pattern: String): Long {
        // No locale is given, so month or day names in the pattern are parsed in the device's
        // default locale. A parse failure throws DateTimeParseException.
        val dtf: DateTimeFormatter = DateTimeFormatter.ofPattern(pattern)
        val date1: LocalDate = LocalDate.parse(time1, dtf);
        val date2: LocalDate = LocalDate.parse(time2, dtf)

        // The count includes both ends and is positive when time1 is later: time1 three days after
        // time2 gives 4, and the same day gives 1.
        return ChronoUnit.DAYS.between(date2,date1)+1
    }


    fun getFormattedDate(date: String, time: String): String {
        return "$date ${change24HourTo12Hour(time)}"
    }

    fun getFormattedDate2(time: String): String {
        val date: Calendar = Calendar.getInstance()
        // DAY_OF_YEAR rolls over into the next month or year, so this is always tomorrow in the
        // default time zone.
        date.add(Calendar.DAY_OF_YEAR, 1)

        val dateFormatter =  SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH)
        val dateText2 = dateFormatter.format(date.time)

        return "$dateText2 ${change24HourTo12Hour(time)}"
    }


    @SuppressLint("SimpleDateFormat")
    fun getDayOfWeek(): String? {

        val cal = Calendar.getInstance()

        return when (cal[Calendar.DAY_OF_WEEK]) {
            Calendar.SUNDAY -> "Sunday"
            Calendar.MONDAY -> "Monday"
            Calendar.TUESDAY -> "Tuesday"
            Calendar.WEDNESDAY -> "Wednesday"
            Calendar.THURSDAY -> "Thursday"
            Calendar.FRIDAY -> "Friday"
            Calendar.SATURDAY -> "Saturday"
            else -> null
        }

    }

    fun getDayOfWeekInNumbers(): Int {

        val cal = Calendar.getInstance()

        // Monday maps to 1 through Saturday 6, and Sunday maps to 0.
        return when (cal[Calendar.DAY_OF_WEEK]) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            else -> 0
        }

    }

    fun stringToDate(
        strDate: String,
        format: String
    ): Date? {
        val dateFormat = SimpleDateFormat(format, Locale.ENGLISH)
        var date: Date?
        date = try {
            dateFormat.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace()
            // Unlike changeDateFormat, a parse failure returns null here rather than throwing.
            return null
        }
        return date
    }

    @SuppressLint("SimpleDateFormat")
    fun dateToString(
        date: Date,
        format: String
    ): String? {
        val dateFormat = SimpleDateFormat(format, Locale.ENGLISH)
        val strDate: String
        strDate = try {
            dateFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }
        return strDate
    }



    private fun isSameDay(date1: Date?, date2: Date?): Boolean {
        if (date1 == null || date2 == null) {
            throw IllegalArgumentException("The dates must not be null")
        }
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        return isSameDay(cal1, cal2)
    }

    /**
     *
     * Checks if two calendars represent the same day ignoring time.
     *
     * 28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return true.
     * 28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return false.
     *
     * @param cal1 the first calendar, not altered, not null
     * @param cal2 the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is null
     */
    private fun isSameDay(cal1: Calendar?, cal2: Calendar?): Boolean {
        if (cal1 == null || cal2 == null) {
            throw IllegalArgumentException("The dates must not be null")
        }
        // Fields come from the default time zone, so two instants on the same UTC day can differ
        // here, and the reverse also holds.
        return cal1[Calendar.ERA] == cal2[Calendar.ERA] && cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
    }

    /**
     *
     * Checks if a date is today.
     *
     * @param date the date, not altered, not null.
     * @return true if the date is today.
     */
    fun isToday(date: Date): Boolean {
        return isSameDay(date, Calendar.getInstance().time)
    }

    /**
     *
     * Checks if a calendar date is today.
     *
     * @param cal the calendar, not altered, not null
     * @return true if cal date is today
     */
    fun isToday(cal: Calendar): Boolean {
        return isSameDay(cal, Calendar.getInstance())
    }

    /**
     *
     * Checks if the first date is before the second date ignoring time.
     *
     * @param date1 the first date, not altered, not null
     * @param date2 the second date, not altered, not null
     * @return true if the first date day is before the second date day.
     */
    fun isBeforeDay(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        return isBeforeDay(cal1, cal2)
    }

    /**
     *
     * Checks if the first calendar date is before the second calendar date ignoring time.
     *
     * 28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return false.
     *
     * @param cal1 the first calendar, not altered, not null.
     * @param cal2 the second calendar, not altered, not null.
     * @return true if cal1 date is before cal2 date ignoring time.
     * @throws IllegalArgumentException if either of the calendars are null
     */
    private fun isBeforeDay(cal1: Calendar?, cal2: Calendar?): Boolean {
        if (cal1 == null || cal2 == null) {
            throw IllegalArgumentException("The dates must not be null")
        }
        // Comparison goes from ERA to YEAR to DAY_OF_YEAR. The time of day never affects the
        // result.
        if (cal1[Calendar.ERA] < cal2[Calendar.ERA]) {
            return true
        }
        if (cal1[Calendar.ERA] > cal2[Calendar.ERA]) {
            return false
        }
        if (cal1[Calendar.YEAR] < cal2[Calendar.YEAR]) {
            return true
        }
        return if (cal1[Calendar.YEAR] > cal2[Calendar.YEAR]) {
            false
        } else cal1[Calendar.DAY_OF_YEAR] < cal2[Calendar.DAY_OF_YEAR]
    }

    /**
     *
     * Checks if the first date is after the second date ignoring time.
     *
     * @param date1 the first date, not altered, not null
     * @param date2 the second date, not altered, not null
     * @return true if the first date day is after the second date day.
     */
    fun isAfterDay(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        return isAfterDay(cal1, cal2)
    }

    /**
     *
     * Checks if the first calendar date is after the second calendar date ignoring time.
     *
     * @param cal1 the first calendar, not altered, not null.
     * @param cal2 the second calendar, not altered, not null.
     * @return true if cal1 date is after cal2 date ignoring time.
     * @throws IllegalArgumentException if either of the calendars are null
     */
    private fun isAfterDay(cal1: Calendar?, cal2: Calendar?): Boolean {
        if (cal1 == null || cal2 == null) {
            throw IllegalArgumentException("The dates must not be null")
        }
        // This mirrors isBeforeDay with the results swapped, so equal days give false in both.
        if (cal1[Calendar.ERA] < cal2[Calendar.ERA]) {
            return false
        }
        if (cal1[Calendar.ERA] > cal2[Calendar.ERA]) {
            return true
        }
        if (cal1[Calendar.YEAR] < cal2[Calendar.YEAR]) {
            return false
        }
        return if (cal1[Calendar.YEAR] > cal2[Calendar.YEAR]) {
            true
        } else cal1[Calendar.DAY_OF_YEAR] > cal2[Calendar.DAY_OF_YEAR]
    }

    /**
     *
     * Checks if a date is after today and within a number of days in the future.
     *
     * @param date the date to check, not altered, not null.
     * @param days the number of days.
     * @return true if the date day is after today and within days in the future .
     */
    fun isWithinDaysFuture(date: Date, days: Int): Boolean {
        val cal = Calendar.getInstance()
        cal.time = date
        return isWithinDaysFuture(cal, days)
    }

    /**
     *
     * Checks if a calendar date is after today and within a number of days in the future.
     *
     * @param cal the calendar, not altered, not null
     * @param days the number of days.
     * @return true if the calendar date day is after today and within days in the future .
     */
    private fun isWithinDaysFuture(cal: Calendar, days: Int): Boolean {
        val today: Calendar = Calendar.getInstance()
        val future: Calendar = Calendar.getInstance()
        future.add(Calendar.DAY_OF_YEAR, days)
        // True only when the day is strictly after today and no later than today plus days. With
        // days = 0 it is always false.
        return isAfterDay(cal, today) && !isAfterDay(cal, future)
    }

    /**
     *
     * Gets the start of the day for the specific date (time set to 00:00).
     *
     * @param date the date, not altered, not null
     * @return a date of this date at midnight with the time truncated.
     */
    fun getStart(date: Date): Date? {
        return clearTime(date)
    }

    /**
     *
     * Gets the end of the day for this date (time set to 23:59:59).
     *
     * @param date the date, not altered, not null
     * @return a date that is the final millisecond on this date.
     */
    fun getEnd(date: Date): Date {
        val cal: Calendar = Calendar.getInstance()
        cal.time = date
        // This is the last millisecond of the day in the default time zone: 23:59:59.999.
        cal[Calendar.HOUR_OF_DAY] = 23
        cal[Calendar.MINUTE] = 59
        cal[Calendar.SECOND] = 59
        cal[Calendar.MILLISECOND] = 999
        return cal.time
    }

    private fun clearTime(date: Date?): Date? {
        if (date == null) {
            return null
        }
        val c: Calendar = Calendar.getInstance()
        c.time = date
        // HOUR_OF_DAY is set rather than HOUR, so the time becomes midnight and not 00:00 or 12:00
        // in the current AM/PM half.
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        return c.time
    }

    /**
     *
     * Determines if a date has a time of day other than midnight.
     *
     * @param date the date, not altered, not null.
     * @return true if any of hour, minute, second or millisecond is set.
     */
    fun hasTime(date: Date): Boolean {
        val cal: Calendar = Calendar.getInstance()
        cal.time = date
        // Fields are read in the default time zone, so a midnight stored under another offset can
        // still report a time.
        if (cal[Calendar.HOUR_OF_DAY] > 0) {
            return true
        }
        if (cal[Calendar.MINUTE] > 0) {
            return true
        }
        if (cal[Calendar.SECOND] > 0) {
            return true
        }
        return cal[Calendar.MILLISECOND] > 0
    }

    /**
     *
     * Returns the maximum of two dates.
     *
     * @param d1 the first date, not altered, not null
     * @param d2 the second date, not altered, not null
     * @return the largest date
     */
    fun max(d1: Date, d2: Date): Date {
        // Equal dates return d2.
        return if (d1.after(d2)) d1 else d2
    }

    /**
     *
     * Returns the minimum of two dates.
     *
     * @param d1 the first date, not altered, not null
     * @param d2 the second date, not altered, not null
     * @return the smallest date
     */
    fun min(d1: Date, d2: Date): Date {
        // Equal dates return d2.
        return if (d1.before(d2)) d1 else d2
    }
}
