/*
 * Collects the SDK's shared compile-time constants: the debug log tag, markup fragments for script
 * and body tags, request and timing values, and the JSON keys and calendar field names used when
 * ad-server event data becomes a calendar entry. None of them holds state, and the private
 * constructor blocks instantiation.
 */
package com.zendelia.sdk.util;

import android.annotation.SuppressLint;

/**
 * Constants used in the MNSDK.
 * 
 */
@SuppressLint("InlinedApi")
public final class Constants {

  // Not to be instantiated
  private Constants() {
  }

  public static final String DEV_MODE = "prod";

  public static final String SDK_VERSION = "2.1.1";

  public static final String DEBUG_TAG = "YMNSDK";

  public static final String TAG_SCRIPT_OPENING = "<script type=\"text/javascript\">";
  public static final String TAG_SCRIPT_CLOSING = "</script>";
  public static final String TAG_BODY_CLOSING = "</body>";

  public static final String MRAID_INITSCRIPT_MARKER = "/** insert MRAID init script calls here */";

  public static final int RETRY_TIMEOUT = 1;

  public static final int AUTOREFRESH_MIN_INTERVAL = 8;

  public static final String REQUEST_TARGETING = "targeting";

  /**
   * convertRecurrence upper-cases the frequency and prefixes FREQ=, so
   * {"frequency":"weekly","interval":2} becomes FREQ=WEEKLY;INTERVAL=2.
   */
  public static final String EVENT_RECURRENCE_FREQUENCY_DAILY = "daily";
  public static final String EVENT_RECURRENCE_FREQUENCY_WEEKLY = "weekly";
  public static final String EVENT_RECURRENCE_FREQUENCY_MONTHLY = "monthly";
  public static final String EVENT_RECURRENCE_FREQUENCY_YEARLY = "yearly";

  /**
   * JSON keys that convertRecurrence reads from the ad server's recurrence object; a missing key
   * just leaves out its rule part, and daysInWeek entries 0 to 6 become SU to SA.
   */
  public static final String EVENT_RECURRENCE_KEY_DAYSINMONTH = "daysInMonth";
  public static final String EVENT_RECURRENCE_KEY_DAYSINWEEK = "daysInWeek";
  public static final String EVENT_RECURRENCE_KEY_DAYSINYEAR = "daysInYear";
  public static final String EVENT_RECURRENCE_KEY_EXPIRES = "expires";
  public static final String EVENT_RECURRENCE_KEY_FREQUENCY = "frequency";
  public static final String EVENT_RECURRENCE_KEY_INTERVAL = "interval";
  public static final String EVENT_RECURRENCE_KEY_MONTHINYEAR = "monthsInYear";
  public static final String EVENT_RECURRENCE_KEY_NUMBEROFOCCURRENCES = "numberOfOccurrences";
  public static final String EVENT_RECURRENCE_KEY_WEEKINMONTH = "weeksInMonth";
  public static final String EVENT_RECURRENCE_KEY_EXCEPTIONDATES = "exceptionDates";

  /**
   * MRAID status words for an event; the integer codes below pair with tentative, confirmed and
   * cancelled, and pending has no code of its own.
   */
  public static final String EVENT_STATUS_MRAID_PENDING = "pending";
  public static final String EVENT_STATUS_MRAID_TENTATIVE = "tentative";
  public static final String EVENT_STATUS_MRAID_CONFIRMED = "confirmed";
  public static final String EVENT_STATUS_MRAID_CANCELLED = "cancelled";

  public static final String EVENT_TITLE = "title";
  public static final String EVENT_DESCRIPTION = "description";
  public static final String EVENT_LOCATION = "eventLocation";
  public static final String EVENT_START = "beginTime";
  public static final String EVENT_END = "endTime";
  public static final String EVENT_STATUS = "eventStatus";
  public static final String EVENT_RRULE = "rrule";

  public static final int EVENT_STATUS_ANDROID_TENTATIVE = 0;
  public static final int EVENT_STATUS_ANDROID_CONFIRMED = 1;
  public static final int EVENT_STATUS_ANDROID_CANCELED = 2;
}
