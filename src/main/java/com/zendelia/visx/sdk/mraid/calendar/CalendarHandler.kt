/*
 * Builds an Android calendar insert intent from event fields and launches it as soon as a
 * CalendarHandler is constructed, because the init block calls insertEvent. Text fields become
 * intent extras only when they are non-empty. Start, end and the recurrence JSON are converted
 * through CalendarParser. A malformed date stops the insert, reports an error to the ad view when
 * one exists and writes a remote log entry. A missing calendar app or a missing start time only
 * writes a log entry. No activity is started unless every conversion succeeds.
 */
package com.zendelia.visx.sdk.mraid.calendar

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.CalendarContract
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.text.ParseException

/**
 * Every event field arrives as a string, and an empty value means absent. Dates must be in the
 * form that CalendarParser.parseDate accepts.
 */
class CalendarHandler (val sdkManager: VisxAdSDKManager,
                       eventID: String,
                       val description: String,
                       val location: String,
                       val summary: String,
                       val start: String,
                       val end: String,
                       val status: String,
                       val transparency: String,
                       val recurrence: String,
                       val reminder: String
) {

    init {
    // Constructing the object opens the calendar insert screen immediately, so there is no
    // separate call to make.
    insertEvent()
}

    fun insertEvent() {
        val mrcCalender = "android.intent.action.INSERT"
        val intent = Intent(mrcCalender)
        intent.data = CalendarContract.Events.CONTENT_URI
        val packageManager: PackageManager = sdkManager.getAppContext().getPackageManager()!!
        // resolveActivity returns null when no installed activity accepts an INSERT on the events
        // URI, and that sends control to the logging branch at the end.
        val calName: ComponentName? = intent.resolveActivity(packageManager)
        if (null != calName) {

            if (location.length > 0) {
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location)
            }

            if (summary.length > 0) {
                intent.putExtra(CalendarContract.Events.TITLE, summary)
            }

            if (description.length > 0) {
                intent.putExtra(CalendarContract.Events.DESCRIPTION, description)
            }

            if (start.length > 0) {
                try {
                    // The parsed Date is passed as epoch milliseconds, which is the unit the
                    // begin-time extra expects.
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, CalendarParser.parseDate(start).getTime())
                } catch (e: ParseException) {
                    // adView may be null, in which case only the log entry is written. The return
                    // that follows skips launching the calendar.
                    sdkManager.adView?.fireErrorEvent("Date format for start time is invalid.", "createCalendarEvent")
                    VISXLog.log(LogType.REMOTE_LOGGING, tag, "MraidCreateCalenderFailed " + "Date format for start time is invalid.", VisxLogLevel.INFO, "initCalendarEvent", sdkManager)
                    return
                }
            } else {
                //Start time is absolutely required
                VISXLog.log(LogType.REMOTE_LOGGING, tag, "MraidCreateCalenderFailed " + "Start time null or empty", VisxLogLevel.INFO, "initCalendarEvent", sdkManager)

                return
            }

            // The end time is optional, and an empty value leaves no end extra on the intent.
            if (end.length > 0) {
                try {
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, CalendarParser.parseDate(end).getTime())
                } catch (e: ParseException) {
                    sdkManager.adView?.fireErrorEvent("Date format for end time is invalid.", "createCalendarEvent")
                    VISXLog.log(LogType.REMOTE_LOGGING, tag, "MraidCreateCalenderFailed " + "Date format for end time is invalid.", VisxLogLevel.INFO, "initCalendarEvent", sdkManager)
                    return
                }

            }

            // tentative, confirmed and cancelled map to 0, 1 and 2, the values of
            // Events.STATUS_TENTATIVE, STATUS_CONFIRMED and STATUS_CANCELED. pending and any other
            // string add no status extra.
            if (!status.isNullOrEmpty() && status != "pending") {
                if (status == "tentative") {
                    intent.putExtra(CalendarContract.Events.STATUS, 0)
                } else if (status == "confirmed") {
                    intent.putExtra(CalendarContract.Events.STATUS, 1)
                } else if (status == "cancelled") {
                    intent.putExtra(CalendarContract.Events.STATUS, 2)
                }

            }

            if (!transparency.isNullOrEmpty() && transparency == "transparent") {
                intent.putExtra(CalendarContract.Events.CALENDAR_COLOR, 0)
            }

            // buildRecurrenceRule returns null when the text is not valid JSON, and that value is
            // still put under the rrule key. Only a bad expiry date aborts the insert.
            if (!recurrence.isNullOrEmpty()) {
                try {
                    intent.putExtra("rrule", CalendarParser.buildRecurrenceRule(recurrence))
                } catch (e: ParseException) {
                    sdkManager.adView?.fireErrorEvent("Date format for recurrence expiration date is invalid.", "createCalendarEvent")
                    VISXLog.log(LogType.REMOTE_LOGGING, tag, "MraidCreateCalenderFailed " + "Date format for recurrence expiration date is invalid.", VisxLogLevel.INFO, "initCalendarEvent", sdkManager)
                    return
                }

            }

            // The flag is needed because startActivity is called on the app context rather than on
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            sdkManager.getAppContext().startActivity(intent)

        } else {
            // No calendar application can handle the insert intent
            VISXLog.log(LogType.REMOTE_LOGGING, tag, "MraidCreateCalenderFailed " + "Calendar Application NOT found on device!", VisxLogLevel.INFO, "initCalendarEvent", sdkManager)

        }

    }

    companion object {
        /**
         * This is the tag for every remote log entry written by insertEvent.
         */
        private val tag = CalendarHandler::class.java.simpleName
    }
}
