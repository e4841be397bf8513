/*
 * Parses date strings in fixed patterns into Joda DateTime values and builds them from epoch
 * seconds or calendar fields. Unparsable or null strings all end up as null from parse, with
 * failures logged, so callers must check the result.
 */
package com.galdato.serenity4.converter;

import com.galdato.serenity4.app.log.store.LogStore;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class TimeParser
{
    public static TimeParser get()
    {
        return new TimeParser();
    }

    public DateTime date(String date)
    {
        return parse(date, "yyyy-MM-dd");
    }

    public DateTime dateTime(String dateTime)
    {
        return parse(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    public DateTime dateTimeWithTimezone(String dateTime)
    {
        return parse(dateTime, "yyyy-MM-dd'T'HH:mm:ssZ");
    }

    public DateTime dateTime(long time)
    {
        // The argument is in seconds; multiplying by 1000 gives the milliseconds DateTime expects.
        return new DateTime(time * 1000);
    }

    public DateTime from(int year, int month, int day)
    {
        // Month is zero-based, so 0 is January; the time of day comes from the current moment.
        return new DateTime().withDate(year, month + 1, day);
    }

    public DateTime germanDate(String date)
    {
        return parse(date, "dd.MM.YYYY");
    }

    protected DateTime parse(String time, String pattern)
    {
        DateTime dateTime = null;

        if (time != null)
        {
            try
            {
                dateTime = DateTimeFormat.forPattern(pattern).parseDateTime(time);
            }
            catch (Exception exception)
            {
                // The exception is logged and not rethrown, so a bad string leaves the result
                // null.
                LogStore.e("TimeParser", "Unable to parse time: " + exception.getLocalizedMessage());
            }
        }

        return dateTime;
    }
}
