package com.zendelia.sdk.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for converting a recurrence rule string in JSON format provided by the ad server to
 * a string for use with the calendar application provided by the operating system.
 * 
 */
public final class CalendarParser {

  // Not to be instantiated
  private CalendarParser() {
  }

  private static final String[] dayNames = {
      "SU", "MO", "TU", "WE", "TH", "FR", "SA"
  };

  /**
   * The input must end in a sign and an offset written as "HH:mm", e.g. "2014-05-01T10:00+02:00".
   * The last six characters are split off as the sign and the offset, and the rest is tried
   * against four formats.
   */
  public static Date parseDate(String stringDate) throws ParseException {

    String formatTimeZoneString = "HH:mm";
    // The five is the length of "HH:mm" and the one is the sign. A string shorter than six
    // characters throws ParseException.
    if (stringDate.length() < 5 + 1) {
      throw new ParseException(stringDate, 0);
    }
    int indexTimeZoneStart = stringDate.length() - 5 - 1;

    String timeStr = stringDate.substring(0, indexTimeZoneStart);
    char plusminus = stringDate.charAt(indexTimeZoneStart);
    String timeZoneStr = stringDate.substring(indexTimeZoneStart + 1);
    DateFormat[] formats = new DateFormat[4];
    formats[0] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    formats[1] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
    formats[2] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    formats[3] = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    DateFormat timeZoneFormat = new SimpleDateFormat(formatTimeZoneString);
    Date parsedTime = null;

    // The formats are tried in order, seconds first. Only the last failure is thrown, so an
    // unmatched string raises the ParseException of format 3.
    for (int i = 0; i < 4; i++)
    {
      try {
        parsedTime = formats[i].parse(timeStr);
        break;
      }

      catch (ParseException pe) {
        if (i == 3)
          throw pe;
      }
    }

    Date parsedTimeZone = timeZoneFormat.parse(timeZoneStr);

    Calendar c = Calendar.getInstance();
    c.setTime(parsedTime);

    Calendar tzC = Calendar.getInstance();
    tzC.setTime(parsedTimeZone);

    // Calendar.HOUR is in 12-modus
    // Calendar.HOUR_OF_DAY is in 24-modus

    int plusMin = 1;

    if (plusminus == '+') {
      plusMin = -1;
    }

    // The hours and minutes of the offset are applied, so +05:30 counts in full. A plus sign
    // subtracts, so 10:00+02:00 becomes 08:00.
    c.add(Calendar.HOUR_OF_DAY, plusMin * tzC.get(Calendar.HOUR_OF_DAY));
    c.add(Calendar.MINUTE, plusMin * tzC.get(Calendar.MINUTE));

    // Adding the device's zone offset, daylight saving time included, undoes the local zone that
    // SimpleDateFormat assumed when parsing, so the result is the instant shifted by that amount.
    Date result = new Date(c.getTimeInMillis() + c.getTimeZone().getOffset(c.getTimeInMillis()));

    return result;
  }

  /**
   * Builds an RRULE-style string from the JSON keys. Each key is optional and is added in a fixed
   * order, joined by semicolons. Returns null if the JSON cannot be parsed.
   */
  public static String convertRecurrence(String recurrenceRules) throws ParseException {
    try {
      String result = "";

      JSONObject jRoot = Util.parseJSONString(recurrenceRules);
      // RECURRENCE_FREQUENCY
      String tmpstr = "";
      try {
        tmpstr = jRoot.getString(Constants.EVENT_RECURRENCE_KEY_FREQUENCY);
        tmpstr = tmpstr.toUpperCase();
        tmpstr = "FREQ=" + tmpstr;
        result += tmpstr;
      }
      catch (JSONException e) {
        // No parameter for frequency.
      }

      // RECURRENCE_INTERVAL
      try {
        int tmpInt = jRoot.getInt(Constants.EVENT_RECURRENCE_KEY_INTERVAL);
        if (result.equals("") == false) {
          result += ";";
        }
        result += "INTERVAL=" + tmpInt;
      }
      catch (JSONException e) {
        // No parameter for interval.
      }

      // RECURRENCE_DAYS_OF_MONTH
      tmpstr = formatIntList(jRoot, Constants.EVENT_RECURRENCE_KEY_DAYSINMONTH, "BYMONTHDAY");
      if (tmpstr.equals("") == false) {
        if (result.equals("") == false) {
          result += ";";
        }
        result += tmpstr;
      }

      // RECURRENCE_DAYS_OF_WEEK
      try {
        JSONArray jInnerArray = jRoot.getJSONArray(Constants.EVENT_RECURRENCE_KEY_DAYSINWEEK);
        if (result.equals("") == false) {
          result += ";";
        }
        result += "BYDAY=";

        for (int i = 0; i < jInnerArray.length(); i++) {
          if (i > 0) {
            result += ",";
          }
          int tmp = jInnerArray.getInt(i);
          String tmpStr = null;
          // Day numbers outside 0 to 6 leave tmpStr null, so the literal text "null" is appended
          // to BYDAY.
          if (tmp >= 0 && tmp <= 6) {
            tmpStr = dayNames[tmp];
          }
          result += tmpStr;
        }

      }
      catch (JSONException e) {
        // No parameter for recurrence_days_of_week.
      }

      // RECURRENCE_DAYS_OF_YEAR
      tmpstr = formatIntList(jRoot, Constants.EVENT_RECURRENCE_KEY_DAYSINYEAR, "BYYEARDAY");
      if (tmpstr.equals("") == false) {
        if (result.equals("") == false) {
          result += ";";
        }
        result += tmpstr;
      }

      // RECURRENCE_EXPIRES
      try {
        // Any separator is added before parseDate runs; a ParseException from parseDate is not
        // caught here and reaches the caller.
        String tmpExpires = jRoot.getString(Constants.EVENT_RECURRENCE_KEY_EXPIRES);
        if (result.equals("") == false) {
          result += ";";
        }
        Date d = parseDate(tmpExpires);
        // The expiry date is formatted in the device's local zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        result += "UNTIL=" + sdf.format(d);
      }
      catch (JSONException e) {
        // No parameter for recurrence_expires.
      }

      // RECURRENCE_MONTH_OF_YEAR
      tmpstr = formatIntList(jRoot, Constants.EVENT_RECURRENCE_KEY_MONTHINYEAR, "BYMONTH");
      if (tmpstr.equals("") == false) {
        if (result.equals("") == false) {
          result += ";";
        }
        result += tmpstr;
      }

      return result;
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns "NAME=a,b,c" for an int array. It returns "" when the key is missing, and only "NAME="
   * for an empty array.
   */
  private static String formatIntList(JSONObject jRoot, String parameterName,
      String calendarParamName) {
    String tmpstr = "";

    try {
      JSONArray jInnerArray = jRoot.getJSONArray(parameterName);
      tmpstr = calendarParamName + "=";
      for (int i = 0; i < jInnerArray.length(); i++) {
        if (i > 0) {
          tmpstr += ",";
        }
        // A non-int element aborts the loop and returns the partly built string, e.g.
        // "BYMONTH=1,".
        tmpstr += jInnerArray.getInt(i);
      }
    }
    catch (JSONException e) {
      // No parameter.
    }

    return tmpstr;
  }
}
