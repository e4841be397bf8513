/*
 * Converts between ISO-style "yyyy-MM-dd" dates and German dotted "dd.MM.yyyy" dates. Both
 * directions are built by string concatenation, with single-digit days and months padded to two
 * digits. It also formats epoch timestamps with a SimpleDateFormat pattern in the default locale
 * and time zone. The name lists for months and weekdays come from string resources, in resource
 * order, so list index 0 holds month 1.
 */
package serenity.data.conversion;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import serenity.R;

public class DateConverter
{
    /**
     * Returns today's date in format YYYY-MM-DD
     *
     * @return string
     */
    public static String today()
    {
        // Formats in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String toEnglish(Date date)
    {
        // yyyy-MM-dd

        String str = "";

        if(date != null)
        {
            // Day, month and year are read back through Android's DateFormat as numbers and passed
            // to the int overload for padding.
            int day = Integer.parseInt(DateFormat.format("dd", date).toString());
            int month = Integer.parseInt(DateFormat.format("MM", date).toString());
            int year = Integer.parseInt(DateFormat.format("yyyy", date).toString());

            str = toEnglish(day, month, year);
        }

        return str;
    }

    /**
     * For example, day 5, month 3, year 2024 gives "2024-03-05"; the year is not padded.
     */
    public static String toEnglish(int day, int month, int year)
    {
        String str = "";

        str = year + "-";
        str += month < 10 ? "0" : "";
        str += month + "-";
        str += day < 10 ? "0" : "";
        str += day;

        return str;
    }

    public static String toEnglish(String date)
    {
        String str = "";

        if(date != null)
        {
            // Expects dotted input of at least three parts; with fewer, the parts[2] access throws
            // ArrayIndexOutOfBoundsException.
            String[] parts = date.split("\\.");

            // Parts are reordered from day.month.year, so "5.3.2024" gives "2024-03-05".
            str = parts[2] + "-";
            str += parts[1].length() < 2 ? "0" : "";
            str += parts[1] + "-";
            str += parts[0].length() < 2 ? "0" : "";
            str += parts[0];
        }

        return str;
    }

    public static String toGerman(int day, int month, int year)
    {
        String str = "";

        // For example, day 5, month 3, year 2024 gives "05.03.2024".
        str = day < 10 ? "0" : "";
        str += day + ".";
        str += month < 10 ? "0" : "";
        str += month + ".";
        str += year;

        return str;
    }

    public static String toGerman(String date)
    {
        String str = "";

        if(date != null)
        {
            // Anything after the first space, such as a time of day, is dropped before the date is
            // split on "-".
            String[] partsAll = date.split(" ");
            String[] parts = partsAll[0].split("-");

            // Input that does not split into exactly three parts yields an empty string instead of
            // throwing.
            if(parts.length == 3)
            {
                // Parts are padded by length, not by value, so "2024-3-5 12:00" gives
                // "05.03.2024".
                str = parts[2].length() < 2 ? "0" : "";
                str += parts[2] + ".";
                str += parts[1].length() < 2 ? "0" : "";
                str += parts[1] + ".";
                str += parts[0];
            }
        }

        return str;
    }

    /**
     * Valid values are 1 to 12; anything else gives null. The twelve resource strings are looked
     * up again on every call.
     */
    public static String toShortMonth(Context context, int value)
    {
        HashMap<Integer, String> months = new HashMap<Integer, String>();

        months.put(1, context.getString(R.string.month_short_01));
        months.put(2, context.getString(R.string.month_short_02));
        months.put(3, context.getString(R.string.month_short_03));
        months.put(4, context.getString(R.string.month_short_04));
        months.put(5, context.getString(R.string.month_short_05));
        months.put(6, context.getString(R.string.month_short_06));
        months.put(7, context.getString(R.string.month_short_07));
        months.put(8, context.getString(R.string.month_short_08));
        months.put(9, context.getString(R.string.month_short_09));
        months.put(10, context.getString(R.string.month_short_10));
        months.put(11, context.getString(R.string.month_short_11));
        months.put(12, context.getString(R.string.month_short_12));

        // Unboxed through Integer, so value 1 finds the January entry put under key 1.
        return months.get(value);
    }

    public static ArrayList<String> getShortWeekDays(Context context)
    {
        ArrayList<String> weekDays = new ArrayList<String>();

        weekDays.add(context.getString(R.string.day_short_00));
        weekDays.add(context.getString(R.string.day_short_01));
        weekDays.add(context.getString(R.string.day_short_02));
        weekDays.add(context.getString(R.string.day_short_03));
        weekDays.add(context.getString(R.string.day_short_04));
        weekDays.add(context.getString(R.string.day_short_05));
        weekDays.add(context.getString(R.string.day_short_06));

        return weekDays;
    }

    /**
     * The list is zero-based: month n is at index n - 1.
     */
    public static ArrayList<String> getShortMonths(Context context)
    {
        ArrayList<String> months = new ArrayList<String>();

        months.add(context.getString(R.string.month_short_01));
        months.add(context.getString(R.string.month_short_02));
        months.add(context.getString(R.string.month_short_03));
        months.add(context.getString(R.string.month_short_04));
        months.add(context.getString(R.string.month_short_05));
        months.add(context.getString(R.string.month_short_06));
        months.add(context.getString(R.string.month_short_07));
        months.add(context.getString(R.string.month_short_08));
        months.add(context.getString(R.string.month_short_09));
        months.add(context.getString(R.string.month_short_10));
        months.add(context.getString(R.string.month_short_11));
        months.add(context.getString(R.string.month_short_12));

        return months;
    }

    public static ArrayList<String> getWeekDays(Context context)
    {
        ArrayList<String> weekDays = new ArrayList<String>();

        weekDays.add(context.getString(R.string.day_long_00));
        weekDays.add(context.getString(R.string.day_long_01));
        weekDays.add(context.getString(R.string.day_long_02));
        weekDays.add(context.getString(R.string.day_long_03));
        weekDays.add(context.getString(R.string.day_long_04));
        weekDays.add(context.getString(R.string.day_long_05));
        weekDays.add(context.getString(R.string.day_long_06));

        return weekDays;
    }

    public static ArrayList<String> getMonths(Context context)
    {
        ArrayList<String> months = new ArrayList<String>();

        months.add(context.getString(R.string.month_long_01));
        months.add(context.getString(R.string.month_long_02));
        months.add(context.getString(R.string.month_long_03));
        months.add(context.getString(R.string.month_long_04));
        months.add(context.getString(R.string.month_long_05));
        months.add(context.getString(R.string.month_long_06));
        months.add(context.getString(R.string.month_long_07));
        months.add(context.getString(R.string.month_long_08));
        months.add(context.getString(R.string.month_long_09));
        months.add(context.getString(R.string.month_long_10));
        months.add(context.getString(R.string.month_long_11));
        months.add(context.getString(R.string.month_long_12));

        return months;
    }

    /**
     * Provides a formatted date string based on the timestamp in seconds
     *
     * @param seconds timestamp in seconds
     * @param format SimpleDateFormat pattern
     * @return formatted date
     */
    public static String fromSeconds(long seconds, String format)
    {
        // For example, 1,500 seconds becomes 1,500,000 ms.
        long milliSeconds = seconds * 1000;

        return fromMilliSeconds(milliSeconds, format);
    }

    /**
     * Provides a formatted date string based on the timestamp in milliseconds
     *
     * @param milliSeconds timestamp in milliseconds
     * @param format SimpleDateFormat pattern
     * @return formatted date
     */
    public static String fromMilliSeconds(long milliSeconds, String format)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Calendar.getInstance uses the default time zone, so the same timestamp can format
        // differently on different devices.
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(milliSeconds);

        return sdf.format(cal.getTime());
    }
}
