/*
 * Formats Joda DateTime values as dates, times, weekdays or relative phrases, and tests whether a
 * moment falls today, yesterday or within recent days. The chained methods check today, then
 * yesterday, then the last WEEKDAY_DAYS days, and fall back to a full date, so the earlier
 * branches catch those days before the weekday test. Every formatter builds its pattern per call
 * and uses the default locale and time zone.
 */
package com.galdato.serenity4.converter;

import android.content.Context;

import com.galdato.serenity4.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.ocpsoft.prettytime.PrettyTime;

public class TimeConverter
{
    /**
     * With 6, isWithinDays covers today and the five days before it, so a weekday name never
     * repeats the current one.
     */
    public static final int WEEKDAY_DAYS = 6;

    public static TimeConverter get()
    {
        return new TimeConverter();
    }

    public String date(DateTime dateTime)
    {
        return date(dateTime, true);
    }

    public String dateAndTime(DateTime dateTime, boolean isShowSeconds)
    {
        return date(dateTime) + " " + time(dateTime, isShowSeconds);
    }

    public boolean isSameDay(DateTime dateTime1, DateTime dateTime2)
    {
        // Compares calendar dates in each value's own zone, so null on either side gives false
        // instead of an exception.
        return dateTime1 != null && dateTime2 != null &&
                dateTime1.toLocalDate().isEqual(dateTime2.toLocalDate());
    }

    public boolean isToday(DateTime dateTime)
    {
        return isSameDay(dateTime, DateTime.now());
    }

    public boolean isWithinDays(DateTime dateTime, int days)
    {
        // Later than today minus days: on a Wednesday with 6, Friday through Wednesday pass, and
        // so do future dates.
        return dateTime.toLocalDate().isAfter(DateTime.now().toLocalDate().minusDays(days));
    }

    public boolean isWithinMinutes(DateTime dateTime, int minutes)
    {
        // True until the given minutes have passed: for 10:00 and 5 minutes, it holds up to 10:05.
        return DateTime.now().isBefore(dateTime.plusMinutes(minutes));
    }

    public boolean isYesterday(DateTime dateTime)
    {
        return isSameDay(dateTime, DateTime.now().minusDays(1));
    }

    public String now()
    {
        // Joda prints a null instant as the current moment, so this and time() show the present.
        return raw(null);
    }

    public String nowWithTimezone()
    {
        return rawWithTimezone(null);
    }

    public String raw(long milliseconds)
    {
        // Expects milliseconds since the epoch, unlike TimeParser.dateTime(long), which takes
        // seconds.
        return raw(new DateTime(milliseconds));
    }

    public String rawWithTimezone(DateTime dateTime)
    {
        // Z appends the zone offset without a colon, e.g. +0100, matching
        // TimeParser.dateTimeWithTimezone.
        return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").print(dateTime);
    }

    public String relativeTime(DateTime dateTime)
    {
        PrettyTime prettyTime = new PrettyTime();

        // PrettyTime measures against the current moment, giving phrases such as a past or future
        // offset in its default locale.
        return prettyTime.format(dateTime.toDate());
    }

    public String time()
    {
        return time(null);
    }

    public String timeYesterdayTimeWeekdayTimeDateTime(Context context, DateTime dateTime)
    {
        return timeYesterdayTimeWeekdayTimeDateTime(context, dateTime, false);
    }

    /**
     * Null gives an empty string; today shows only the time, yesterday only the localized word,
     * the recent days a weekday name and anything older the full date.
     */
    public String timeYesterdayWeekdayDate(Context context, DateTime dateTime)
    {
        if (dateTime != null)
        {
            if (isToday(dateTime))
            {
                return time(dateTime);
            }
            else if (isYesterday(dateTime))
            {
                return yesterday(context);
            }
            else if (isWithinDays(dateTime, TimeConverter.WEEKDAY_DAYS))
            {
                return weekday(dateTime);
            }
            else
            {
                return date(dateTime);
            }
        }
        else
        {
            return "";
        }
    }

    public String today(Context context)
    {
        return context.getString(R.string.today);
    }

    public String todayDate(Context context)
    {
        // d. MMMM prints the day without a leading zero and the full month name.
        return today(context) + ", " + DateTimeFormat.forPattern("d. MMMM").print(DateTime.now());
    }

    public String todayTimeYesterdayTimeWeekdayTimeDateTime(Context context, DateTime dateTime)
    {
        return todayTimeYesterdayTimeWeekdayTimeDateTime(context, dateTime, false);
    }

    public String todayYesterdayWeekdayDate(Context context, DateTime dateTime)
    {
        return todayYesterdayWeekdayDate(context, dateTime, false);
    }

    public String weekday(DateTime dateTime)
    {
        return DateTimeFormat.forPattern("EEEE").print(dateTime);
    }

    public String weekdayDate()
    {
        return DateTimeFormat.forPattern("EEEE, d. MMMM").print(DateTime.now());
    }

    public String yesterday(Context context)
    {
        return context.getString(R.string.yesterday);
    }

    public String date(DateTime dateTime, boolean withLeadingZeros)
    {
        if (withLeadingZeros)
        {
            // dd.MM.yyyy pads day and month, e.g. 05.03.2024, while d.M.yyyy gives 5.3.2024.
            return DateTimeFormat.forPattern("dd.MM.yyyy").print(dateTime);
        }
        else
        {
            return DateTimeFormat.forPattern("d.M.yyyy").print(dateTime);
        }
    }

    public String raw(DateTime dateTime)
    {
        return DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").print(dateTime);
    }

    public String time(DateTime dateTime)
    {
        return time(dateTime, false);
    }

    /**
     * Like timeYesterdayWeekdayDate, but every case except today also appends the time.
     */
    public String timeYesterdayTimeWeekdayTimeDateTime(Context context, DateTime dateTime, boolean isShowSeconds)
    {
        if (dateTime != null)
        {
            if (isToday(dateTime))
            {
                return time(dateTime, isShowSeconds);
            }
            else if (isYesterday(dateTime))
            {
                return yesterday(context) + " " + time(dateTime, isShowSeconds);
            }
            else if (isWithinDays(dateTime, TimeConverter.WEEKDAY_DAYS))
            {
                return weekday(dateTime) + " " + time(dateTime, isShowSeconds);
            }
            else
            {
                return date(dateTime, true) + " " + time(dateTime, isShowSeconds);
            }
        }
        else
        {
            return "";
        }
    }

    public String todayTimeYesterdayTimeWeekdayTimeDateTime(Context context, DateTime dateTime, boolean isShowSeconds)
    {
        if (dateTime != null)
        {
            if (isToday(dateTime))
            {
                return today(context) + " " + time(dateTime, isShowSeconds);
            }
            else if (isYesterday(dateTime))
            {
                return yesterday(context) + " " + time(dateTime, isShowSeconds);
            }
            else if (isWithinDays(dateTime, TimeConverter.WEEKDAY_DAYS))
            {
                return weekday(dateTime) + " " + time(dateTime, isShowSeconds);
            }
            else
            {
                return date(dateTime, true) + " " + time(dateTime, isShowSeconds);
            }
        }
        else
        {
            return "";
        }
    }

    public String todayYesterdayWeekdayDate(Context context, DateTime dateTime, boolean showDatePrefix)
    {
        // The prefix string is read even for null input, and only the weekday and full-date
        // branches use it.
        String datePrefixString = context.getString(R.string.date_prefix);

        if (dateTime != null)
        {
            if (isToday(dateTime))
            {
                return today(context);
            }
            else if (isYesterday(dateTime))
            {
                return yesterday(context);
            }
            else if (isWithinDays(dateTime, TimeConverter.WEEKDAY_DAYS))
            {
                return (showDatePrefix ? (datePrefixString + " ") : "") + weekday(dateTime);
            }
            else
            {
                return (showDatePrefix ? (datePrefixString + " ") : "") + date(dateTime, true);
            }
        }
        else
        {
            return "";
        }
    }

    public String time(DateTime dateTime, boolean showSeconds)
    {
        // 24-hour time, so 14:05 or 14:05:09 with seconds.
        String pattern = "HH:mm";

        if (showSeconds)
        {
            pattern += ":ss";
        }

        return DateTimeFormat.forPattern(pattern).print(dateTime);
    }
}
