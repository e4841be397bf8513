/*
 * Converts recurrence JSON into an iCalendar RRULE string and parses date strings that end in an
 * offset into Date values for CalendarHandler. buildRecurrenceRule resets the shared jsonObject
 * and recurrence builder. appendFrequency, appendRuleParts and appendUntil then write their parts
 * into that one builder, adding a semicolon only when it already holds text. Because this state
 * lives in a singleton, the append methods work only after buildRecurrenceRule has set it, and
 * overlapping calls share the same builder. parseDate also handles the recurrence expiry, so a bad
 * expiry date reaches the caller as a ParseException.
 */
package com.zendelia.visx.sdk.mraid.calendar

import com.visx.sdk.SdkLogger
import com.zendelia.visx.sdk.logger.VISXLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CalendarParser {

    /**
     * Both fields are lateinit and are set on each buildRecurrenceRule call. Reading them before
     * the first call throws UninitializedPropertyAccessException.
     */
    private lateinit var  jsonObject: JSONObject
    private lateinit var recurrence: StringBuilder
    /**
     * The integers in daysInWeek index this array, so 0 is SU and 6 is SA.
     */
    private val weekdayCodes = arrayOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")

    // Builds an iCalendar RRULE string from the recurrence JSON
    @Throws(ParseException::class)
    fun buildRecurrenceRule(recurrenceString: String): String? {
        // This stays null when the recurrence text cannot be parsed as a JSON object.
        var rule: String? = null
        try {
            jsonObject = JSONObject(recurrenceString)
            recurrence = StringBuilder()

            // The call order fixes the rule layout: FREQ, INTERVAL, BYMONTHDAY, BYDAY, BYYEARDAY,
            // UNTIL, then BYMONTH. For example, {frequency:"weekly", interval:2, daysInWeek:[1,3]}
            // yields FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE.
            appendFrequency()
            appendRuleParts()
            appendUntil()
            rule = recurrence.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return rule
    }

    @Throws(ParseException::class)
    private fun appendUntil() {
        try {
            // A missing expires key throws before anything is appended, so UNTIL is left out.
            // BYMONTH below is added either way.
            val expiryDate = jsonObject.getString("expires")
            if (recurrence.toString() != "") {
                recurrence.append(";")
            }
            recurrence.append("UNTIL=")
            val localDate: Date
            localDate = parseDate(expiryDate)

            // UNTIL is written in the device's default time zone with no trailing Z, in the form
            // yyyyMMddTHHmmss.
            recurrence.append(java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault()).format(localDate))
        } catch (e: JSONException) {
        }

        val monthsInYear = buildIntListRule(jsonObject, "monthsInYear", "BYMONTH")
        if (monthsInYear != "") {
            if (recurrence.toString() != "") {
                recurrence.append(";")
            }
            recurrence.append(monthsInYear)
        }
    }

    fun appendFrequency() {
        try {
            // A missing frequency is logged and leaves the builder empty, so the next part is
            // written without a leading semicolon.
            val frequency = jsonObject.getString("frequency")
            recurrence.append("FREQ=").append(frequency.uppercase(Locale.getDefault()))
        } catch (e: JSONException) {
            val message = e.message ?: "setFrequency JSONException message null"
            SdkLogger.log(VISXLog, message, "msg", "VISX_SDK --->", message)
        }

    }

    fun appendRuleParts() {
        try {
            // A missing or non-numeric interval is logged and skipped.
            val interval = jsonObject.getInt("interval")
            if (recurrence.toString() != "") {
                recurrence.append(";")
            }
            recurrence.append("INTERVAL=").append(interval)
        } catch (e: JSONException) {
            val message = e.message ?: "setInterval JSONException message null"
            SdkLogger.log(VISXLog, message, "msg", "VISX_SDK --->", message)
        }

        val daysInMonth = buildIntListRule(jsonObject, "daysInMonth", "BYMONTHDAY")
        if (daysInMonth != "") {
            if (recurrence.toString() != "") {
                recurrence.append(";")
            }
            recurrence.append(daysInMonth)
        }

        try {
            // Each integer is mapped through weekdayCodes. An empty array still writes BYDAY= with
            // no codes after it.
            val daysInWeek = jsonObject.getJSONArray("daysInWeek")
            if (recurrence.toString() != "") {
                recurrence.append(";")
            }
            recurrence.append("BYDAY=")

            val count = daysInWeek.length()
            for (i in 0 until count) {
                if (i > 0) {
                    recurrence.append(",")
                }
                val index: Int = daysInWeek.getInt(i)
                val code = if (index >= 0 && index <= weekdayCodes.size - 1) weekdayCodes[index] else null
                recurrence.append(code)
            }
        } catch (e: JSONException) {
        }

        val daysInYear = buildIntListRule(jsonObject, "daysInYear", "BYYEARDAY")
        if (daysInYear != "") {
            if (recurrence.toString() != "") {
                recurrence.append(";")
            }
            recurrence.append(daysInYear)
        }
    }

    /**
     * Returns an empty string when the key is absent, and otherwise rulePart followed by = and the
     * values. For daysInMonth [1,15] it returns BYMONTHDAY=1,15, and an empty array gives
     * BYMONTHDAY=, which callers still append.
     */
    fun buildIntListRule(jsonObject: JSONObject, key: String?, rulePart: String?): String {
        val rule = StringBuilder()
        try {
            val jsonArray = jsonObject.getJSONArray(key)
            rule.append(rulePart).append("=")

            val count = jsonArray.length()
            for (i in 0 until count) {
                if (i > 0) {
                    rule.append(",")
                }
                val value = jsonArray.getInt(i)
                rule.append(value)
            }
        } catch (e: JSONException) {
        }

        return rule.toString()
    }

    @Throws(ParseException::class)
    fun parseDate(dateString: String): Date {

        val dateWithoutTimeZoneStr: String
        val timeStr: String
        val timeZoneChangeSign: Char
        var dateWithoutTimeZone: Date? = null
        var timeZone: Date? = null

        // Input shorter than seven characters throws ParseException.
        if (dateString.length < 6 + 1) {
            throw ParseException(dateString, 0)
        }
        // The last seven characters are split off as the offset: one sign character at index
        // length-7 and a six-character time part. Everything before them is parsed as the local
        // date-time.
        dateWithoutTimeZoneStr = dateString.substring(0, dateString.length - 6 - 1)

        timeZoneChangeSign = dateString[dateString.length - 6 - 1]

        timeStr = dateString.substring(dateString.length - 6)

        // The formats are tried in order and the first success wins. Only a failure of the last
        // format is rethrown.
        val dateFormatArray = arrayOf<SimpleDateFormat>(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()),
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()),
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))

        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        for (i in dateFormatArray.indices) {
            try {
                dateWithoutTimeZone = dateFormatArray[i].parse(dateWithoutTimeZoneStr)
                break
            } catch (e: ParseException) {
                if (i == dateFormatArray.size - 1) {
                    throw e
                }
            }

        }

        // The "+" or "-" is removed so the offset parses as HH:mm.
        var parseTimeStr = timeStr

        if (parseTimeStr.contains("+")) {
            parseTimeStr = parseTimeStr.replace("+", "")
        } else if (parseTimeStr.contains("-")) {
            parseTimeStr = parseTimeStr.replace("-", "")
        }

        // timeFormat reads the stripped offset as the hours and minutes of a Date, which the
        // Calendar below reads back through HOUR_OF_DAY and MINUTE.
        timeZone = timeFormat.parse(parseTimeStr)

        val sumDateTimeZone = Calendar.getInstance()

        if (dateWithoutTimeZone != null) {
            sumDateTimeZone.time = dateWithoutTimeZone
        }
        val timeZoneChange = Calendar.getInstance()

        if (timeZone != null) {
            timeZoneChange.time = timeZone
        }
        // A plus sign subtracts the offset and any other character adds it. For example, an offset
        // of 02:30 after a '+' moves the time back by 2 hours and 30 minutes.
        val toAdd = if (timeZoneChangeSign == '+') -1 else +1

        // The hour and minute fields of the offset are applied.
        sumDateTimeZone.add(Calendar.HOUR_OF_DAY, timeZoneChange.get(Calendar.HOUR_OF_DAY) * toAdd)
        sumDateTimeZone.add(Calendar.MINUTE, timeZoneChange.get(Calendar.MINUTE) * toAdd)
        // The device's zone offset is added back, which cancels the local-zone parsing.
        // Daylight saving time is included.
        return Date(sumDateTimeZone.timeInMillis + sumDateTimeZone.timeZone.getOffset(sumDateTimeZone.timeInMillis))
    }

}
