/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamp strings into display text and checks millisecond times
 * against the current clock. toRelativeTime sorts an event's age into minute buckets and falls
 * back to toDateOrTime once it is past an hour. toDateOrTime shows only the clock time for today's
 * date and a converted date otherwise, using withoutSeconds to trim the time part. now and
 * getDateTime format and parse that same pattern.
 */
package serenity.data.conversion;

import android.content.Context;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import serenity.R;

public class TimeConverter
{
	public static String now()
	{
		SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date());
	}
	
	public static boolean isAlive(long time, float maxAlive)
	{
		// maxAlive is in seconds and is scaled to milliseconds before being added, so time 10000
		// with maxAlive 2.5 gives a deadline of 12500, still alive while the clock has not passed
		// it.
		return !isOver(time + (long)(maxAlive * 1000));
	}
	
	public static boolean isOver(long time)
	{
		return time < System.currentTimeMillis();
	}
	
	public static String withoutSeconds(String time)
	{
		String timeWithoutSeconds = "";
		if(time != null)
		{
			String[] timeParts = time.split(":");
			// Only a three-part "HH:mm:ss" is trimmed, so "14:30:05" becomes "14:30"; other shapes
			// come back unchanged, and null gives "".
			if(timeParts.length == 3) timeWithoutSeconds = timeParts[0] + ":" + timeParts[1];
			else timeWithoutSeconds = time;
		}
		return timeWithoutSeconds;
	}
	
	public static String toDateOrTime(Context context, String dateTime)
	{
		return toDateOrTime(context, dateTime, true);
	}
	
	public static String toDateOrTime(Context context, String dateTime, boolean withTodayPrefix)
	{
		String dateTimeString = "";
		if(dateTime != null)
		{
			// Input needs exactly one space between date and time; any other shape yields "". Here
			// min holds the date part and sec the time part.
			String[] dateTimeParts = dateTime.split(" ");
			if(dateTimeParts.length == 2)
			{
				String min = dateTimeParts[0];
				String sec = dateTimeParts[1];
				if(min.equals(DateConverter.today())) dateTimeString = (withTodayPrefix ? context.getString(R.string.today) + ", " : "") + withoutSeconds(sec) + " " + context.getString(R.string.oclock);
				else dateTimeString = DateConverter.toGerman(min);
			}
		}
		return dateTimeString;
	}
	
	public static String toRelativeTime(Context context, String dateTime)
	{
		return toRelativeTime(context, dateTime, true);
	}
	
	public static String toRelativeTime(Context context, String dateTime, boolean withTodayPrefix)
	{
		String relative = "";
		if(dateTime != null && !dateTime.equals("null"))
		{
			Timestamp now = new Timestamp(System.currentTimeMillis());
			// Timestamp.valueOf throws IllegalArgumentException for text outside its escape
			// format, and nothing here catches it.
			Timestamp eventStamp = Timestamp.valueOf(dateTime);
			// The long division already truncates to whole minutes, so 450000 ms gives 7. A
			// timestamp in the future gives a negative value and lands in the "right now" case.
			double diff = Math.floor((now.getTime() - eventStamp.getTime()) / 1000 / 60);
			if(diff <= 5) relative = context.getString(R.string.right_now);
			else if(diff < 60)
			{
				// Rounds down to a multiple of five: 37 minutes shows as 35, and 6 to 9 show as 5.
				double diffRounded = Math.floor(diff / 5) * 5;
				int minutes = (int)diffRounded;
				relative = context.getString(R.string.minutes_ago).replace("%minutes%", String.valueOf(minutes));
			}
			else if(diff == 60) relative = context.getString(R.string.one_hour_ago);
			else relative = toDateOrTime(context, dateTime, withTodayPrefix);
		}
		return relative;
	}
	
	public static Date getDateTime(String string)
	{
		Date date = null;
		try
		{	
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date parsedDate;
			// Null or unparseable input is caught, its stack trace printed, and null returned.
			parsedDate = dateFormat.parse(string);
			date = parsedDate;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return date;
		
	}
}
