package com.galdato.serenity4.converter;

import android.content.Context;

import com.galdato.serenity4.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.ocpsoft.prettytime.PrettyTime;

public class TimeConverter
{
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
        return dateTime1 != null && dateTime2 != null &&
                dateTime1.r0().r(dateTime2.r0());
    }

    public boolean isToday(DateTime dateTime)
    {
        return isSameDay(dateTime, DateTime.h0());
    }

    public boolean isWithinDays(DateTime dateTime, int days)
    {
        return dateTime.r0().l(DateTime.h0().r0().f0(days));
    }

    public boolean isWithinMinutes(DateTime dateTime, int minutes)
    {
        return DateTime.h0().T(dateTime.j0(minutes));
    }

    public boolean isYesterday(DateTime dateTime)
    {
        return isSameDay(dateTime, DateTime.h0().f0(1));
    }

    public String now()
    {
        return raw(null);
    }

    public String nowWithTimezone()
    {
        return rawWithTimezone(null);
    }

    public String raw(long milliseconds)
    {
        return raw(new DateTime(milliseconds));
    }

    public String rawWithTimezone(DateTime dateTime)
    {
        return DateTimeFormat.b("yyyy-MM-dd'T'HH:mm:ssZ").f(dateTime);
    }

    public String relativeTime(DateTime dateTime)
    {
        PrettyTime prettyTime = new PrettyTime();

        return prettyTime.d(dateTime.t());
    }

    public String time()
    {
        return time(null);
    }

    public String timeYesterdayTimeWeekdayTimeDateTime(Context context, DateTime dateTime)
    {
        return timeYesterdayTimeWeekdayTimeDateTime(context, dateTime, false);
    }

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
        return today(context) + ", " + DateTimeFormat.b("d. MMMM").f(DateTime.h0());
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
        return DateTimeFormat.b("EEEE").f(dateTime);
    }

    public String weekdayDate()
    {
        return DateTimeFormat.b("EEEE, d. MMMM").f(DateTime.h0());
    }

    public String yesterday(Context context)
    {
        return context.getString(R.string.yesterday);
    }

    public String date(DateTime dateTime, boolean withLeadingZeros)
    {
        if (withLeadingZeros)
        {
            return DateTimeFormat.b("dd.MM.yyyy").f(dateTime);
        }
        else
        {
            return DateTimeFormat.b("d.M.yyyy").f(dateTime);
        }
    }

    public String raw(DateTime dateTime)
    {
        return DateTimeFormat.b("yyyy-MM-dd HH:mm:ss").f(dateTime);
    }

    public String time(DateTime dateTime)
    {
        return time(dateTime, false);
    }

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
        String pattern = "HH:mm";

        if (showSeconds)
        {
            pattern += ":ss";
        }

        return DateTimeFormat.b(pattern).f(dateTime);
    }
}
