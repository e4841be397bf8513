/*
 * Tracks ad impressions and ad-space events for one placement and decides whether a frequency cap
 * is reached. The caps are per session, hour, day, week, month, or a minimum gap between
 * impressions. Timestamps are kept in two ascending lists. The constructor loads them from shared
 * preferences and onPause writes them back, while session counters live only in memory and are
 * reset by onResume after a pause longer than an hour. applyPlacementConfig sets the limits,
 * handleAdShown records a display, and the query methods run checkTypeOfFrequencyCapReached over
 * either the display data or the ad-space data. For displays,
 * calculateTimeTillReloadAfterFrequencyCap turns the reached cap into a wait in milliseconds.
 */
package com.taltator.addapptr.internal

import android.text.format.DateUtils
import android.util.Log
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Logger.formatMessage
import com.taltator.addapptr.internal.module.SharedPreferencesHelper
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

internal class FrequencyCappingHandler
(val placementName: String) {

    /*
     * Default is 0. Max int designed as number of ads per session.
    */
    private var maxImpressionsPerSession: Int = 0
    // Counts impressions in the current session; raised by handleAdShown and
    // onNewImpressionDuringSession, zeroed by onResume after a pause over an hour, and compared
    // against maxImpressionsPerSession.
    private var impressionsDuringSession: Int = 0
    // Set by onPause and read by onResume to measure the pause; it is never cleared, so a second
    // onResume without a new pause measures from the same moment.
    private var timeWhenPaused: Date? = null

    // For each limit here and below, 0 means that cap is off; checkTypeOfFrequencyCapReached skips
    // any limit that is 0.
    private var maxImpressionsPerDay: Int = 0
    private var maxImpressionsPerWeek: Int = 0
    private var maxImpressionPerMonth: Int = 0

    /** Max int designed as number of ads per hour */
    private var maxImpressionsPerHour: Int = 0
    /** Additional frequency parameter: time between previous and current impressions in seconds. */
    private var minTimeBetweenImpressions: Int = 0

    // Epoch-millisecond display times, appended in call order so the list stays ascending; the
    // backward scans in countTimestampsAfter and calculateTimeTillReloadAfterFrequencyCap rely on
    // that order.
    private val displays: MutableList<Long> = arrayListOf()

    // Session count and timestamps for ad-space events, checked by isAdspaceFrequencyCapReached
    // against the same limits as displays.
    private var adspacesDuringSession: Int = 0
    private val adspaces: MutableList<Long> = arrayListOf()

    // Must stay below the declarations of displays and adspaces: Kotlin runs initializers in
    // source order, so moving this block up would hand unset lists to the loader.
    init {
        initListFromSharedPreferences(displays, SHARED_PREFERENCES_PREFIX_DISPLAYS)
        initListFromSharedPreferences(adspaces, SHARED_PREFERENCES_PREFIX_ADSPACES)
    }

    // Values returned by checkTypeOfFrequencyCapReached; NONE means no cap is reached.
    internal enum class FrequencyCapType {
        NONE,
        SESSION,
        HOURLY,
        DAILY,
        WEEKLY,
        MONTHLY,
        TIME_BETWEEN_IMPRESSIONS
    }

    // Checks caps in a fixed order and returns the first one reached, so when several apply
    // SESSION wins over HOURLY, HOURLY over DAILY, and so on. Count caps trigger at >= the limit;
    // TIME_BETWEEN_IMPRESSIONS triggers when any timestamp is newer than the gap, e.g. a 30 s gap
    // and a display 10 s ago.
    private fun checkTypeOfFrequencyCapReached(numberOfImpressionsDuringSession: Int, listOfImpressionTimeStamps: List<Long>): FrequencyCapType {
        return when {
            maxImpressionsPerSession != 0 && numberOfImpressionsDuringSession >= maxImpressionsPerSession -> FrequencyCapType.SESSION
            maxImpressionsPerHour != 0 && countTimestampsYoungerThan(ONE_HOUR, listOfImpressionTimeStamps) >= maxImpressionsPerHour -> FrequencyCapType.HOURLY
            maxImpressionsPerDay != 0 && countTimestampsFromToday(listOfImpressionTimeStamps) >= maxImpressionsPerDay -> FrequencyCapType.DAILY
            maxImpressionsPerWeek != 0 && countTimestampsFromWeek(listOfImpressionTimeStamps) >= maxImpressionsPerWeek -> FrequencyCapType.WEEKLY
            maxImpressionPerMonth != 0 && countTimestampsFromMonth(listOfImpressionTimeStamps) >= maxImpressionPerMonth -> FrequencyCapType.MONTHLY
            minTimeBetweenImpressions != 0 && countTimestampsYoungerThan(minTimeBetweenImpressions * 1000L, listOfImpressionTimeStamps) > 0 -> FrequencyCapType.TIME_BETWEEN_IMPRESSIONS
            else -> FrequencyCapType.NONE
        }
    }

    // Counts from the newest entry backward and stops at the first one older than the limit, so it
    // is correct only for ascending lists. Example: [1000, 5000, 9000] with limit 4000 counts 9000
    // and 5000, stops at 1000 and returns 2; an empty list gives 0.
    private fun countTimestampsAfter(timestampInMilliseconds: Long, listOfImpressionTimeStamps: List<Long>): Int {
        var result = 0
        listOfImpressionTimeStamps.indices.reversed().forEach {
            if (listOfImpressionTimeStamps[it] >= timestampInMilliseconds) {
                result++
            } else {
                return result
            }
        }
        return result
    }

    // Same backward scan, using the device's current calendar day as the window via
    // DateUtils.isToday.
    private fun countTimestampsFromToday(listOfImpressionTimeStamps: List<Long>): Int {
        var result = 0
        listOfImpressionTimeStamps.indices.reversed().forEach {
            if (DateUtils.isToday(listOfImpressionTimeStamps[it])) {
                result++
            } else {
                return result
            }
        }
        return result
    }

    // The window ends at the current time: a timestamp counts if it lies within the last
    // milliseconds.
    private fun countTimestampsYoungerThan(milliseconds: Long, listOfImpressionTimeStamps: List<Long>): Int {
        val timestampLimit = Date().time - milliseconds
        return countTimestampsAfter(timestampLimit, listOfImpressionTimeStamps)
    }

    // True when the remaining wait, less the 500 ms margin, is under 60000 ms. A NONE result gives
    // 0 here, so the check also passes; a SESSION cap lasts the whole session, so it never passes.
    private fun doesFrequencyCapEndBeforeMinute() = checkTypeOfFrequencyCapReached(impressionsDuringSession, displays).let {
        it != FrequencyCapType.SESSION && calculateTimeTillReloadAfterFrequencyCap(it) - RELOAD_DELAY_EXTRA_MARGIN < 60000
    }

    // Fills list with stored timestamps for this placement, read under prefix + placementName. A
    // missing key gives no array and a malformed one is logged; both leave list unchanged.
    private fun initListFromSharedPreferences(list: MutableList<Long>, sharedPrefsKey: String) {
        val result: JSONArray? = try {
            SharedPreferencesHelper.read(sharedPrefsKey + placementName, null)?.let { JSONArray(it) }
        } catch (exception: JSONException) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, formatMessage("Error reading JSON array: ${exception.message}"))
            }
            null
        }
        // Simulate empty array in case of error
        result?.let {
            val timestampLimit: Long = Date().time - ONE_MONTH
            for (i in 0 until it.length()) {
                // Null entries are skipped and entries not newer than now minus ONE_MONTH are
                // dropped, so stale times never reach the caps.
                if (!it.isNull(i)) {
                    val value = it.optLong(i)
                    if (value > timestampLimit) {
                        list.add(value)
                    }
                }
            }
        }
    }

    // Only reached through handleAdShown, which also raises the session count.
    private fun onNewDisplay() {
        val date = Date()
        displays.add(date.time)
    }

    // region new
    fun onNewAdspace() {
        val date = Date()
        adspaces.add(date.time)
    }

    // Counts an ad space toward the session cap in isAdspaceFrequencyCapReached.
    fun onNewAdspaceDuringSession() {
        adspacesDuringSession++
    }
    // endregion

    fun applyPlacementConfig(placementConfig: PlacementConfig?) {
        placementConfig?.let {
            this.maxImpressionsPerSession = it.maxImpressionsPerSession
            this.maxImpressionsPerDay = it.maxImpressionsPerDay
            this.maxImpressionsPerHour = it.maxImpressionsPerHour
            this.maxImpressionsPerWeek = it.maxImpressionsPerWeek
            this.maxImpressionPerMonth = it.maxImpressionPerMonth
            this.minTimeBetweenImpressions = it.minTimeBetweenImpressions
        } ?: run {
            this.maxImpressionsPerSession = 0
            this.maxImpressionsPerDay = 0
            this.maxImpressionsPerHour = 0
            this.minTimeBetweenImpressions = 0
            this.maxImpressionsPerWeek = 0
            this.maxImpressionPerMonth = 0
        }
    }

    // Returns how long to wait, in milliseconds, until the given cap would lift, with 500 ms
    // added. Calendar caps jump to the next period start; HOURLY and TIME_BETWEEN_IMPRESSIONS scan
    // the display list. now is a parameter so callers can fix the clock.
    fun calculateTimeTillReloadAfterFrequencyCap(type: FrequencyCapType, now: Date = Date()): Long {
        val currentTime = now.time
        val reloadTimeInMilliseconds = when (type) {
            FrequencyCapType.HOURLY -> ONE_HOUR
            FrequencyCapType.DAILY -> {
                val cal = Calendar.getInstance(Locale.FRANCE)
                cal.time = now
                cal.add(Calendar.DAY_OF_YEAR, 1)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                return (cal.time.time - currentTime + RELOAD_DELAY_EXTRA_MARGIN)
            }
            FrequencyCapType.WEEKLY -> {
                // Moves to Monday of the current week at 00:00:00 (DAY_OF_WEEK 2 is
                // Calendar.MONDAY, and weeks in this locale start on Monday), then one week ahead,
                // giving next Monday.
                val cal = Calendar.getInstance(Locale.FRANCE)
                cal.time = now
                cal.set(Calendar.DAY_OF_WEEK, 2)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.add(Calendar.WEEK_OF_YEAR, 1)
                return (cal.time.time - currentTime + RELOAD_DELAY_EXTRA_MARGIN)
            }
            FrequencyCapType.MONTHLY -> {
                val cal = Calendar.getInstance(Locale.FRANCE)
                cal.time = now
                // Adds a month first, then goes to day 1 at 00:00:00, giving the start of next
                // month; from 31 January the add lands in February and day 1 gives 1 February.
                cal.add(Calendar.MONTH, 1)
                cal.set(Calendar.DAY_OF_MONTH, 1)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                return (cal.time.time - currentTime + RELOAD_DELAY_EXTRA_MARGIN)
            }
            FrequencyCapType.TIME_BETWEEN_IMPRESSIONS -> {
                minTimeBetweenImpressions * 1000L
            }
            else -> {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.log(Log.ERROR, formatMessage("Cannot calculate time for reload after reaching frequency cap, unhandled cap type: $type"))
                }
                return 0
            }
        }
        // Timestamps at or after this limit are still inside the window.
        val timestampLimit = currentTime - reloadTimeInMilliseconds
        var result = 0L
        // Walk from the newest display back to the oldest one still inside the window
        displays.indices.reversed().forEach {
            val postTime = displays[it]
            if (postTime >= timestampLimit) {
                // Each older in-window display overwrites result, so the final value is when the
                // oldest of them leaves the window. Example: HOURLY, now 10,000,000, displays
                // [7,000,000, 8,000,000]: limit 6,400,000, result becomes 1,600,500 then 600,500.
                result = postTime - timestampLimit + RELOAD_DELAY_EXTRA_MARGIN
            } else {
                return result
            }
        }
        return result
    }

    /**
     * Method, returning boolean if banner can/should be loaded for cache based on frequency cap result.
     *
     * @return boolean representing if banner should be load for cache - true if load for cache if frequency cap not reached or remaining time before reaching end of frequency cap is less than minute
     */
    fun canLoadAdsForCache(): Boolean {
        // The cap type is computed here and again inside doesFrequencyCapEndBeforeMinute, each
        // time against the current clock.
        return if (isImpressionFrequencyCapReached()) {
            if (doesFrequencyCapEndBeforeMinute()) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, formatMessage("Frequency cap reached but remaining time is less than a minute, will proceed loading ads"))
                }
                true
            } else {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, formatMessage("Frequency cap reached, will not load ads"))
                }
                false
            }
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, formatMessage("Frequency cap not reached"))
            }
            true
        }
    }

    // Counts timestamps from 00:00:00 on the first day of the current month onward.
    fun countTimestampsFromMonth(list: List<Long>, now: Date = Date()): Int {
        val cal = Calendar.getInstance(Locale.FRANCE)
        cal.time = now
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        return countTimestampsAfter(cal.time.time, list)
    }

    // Counts timestamps from 00:00:00 on Monday of the current week onward.
    fun countTimestampsFromWeek(list: List<Long>, now: Date = Date()): Int {
        val cal = Calendar.getInstance(Locale.FRANCE)
        cal.time = now
        cal.set(Calendar.DAY_OF_WEEK, 2) // Monday - first day of week. Change if necessary.
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        return countTimestampsAfter(cal.time.time, list)
    }

    // Wait in milliseconds until the current display cap lifts, or null when no cap is reached,
    // the cap is SESSION, or no display lies in the window.
    fun frequencyCapEndsAfter(): Long? =
        calculateTimeTillReloadAfterFrequencyCap(checkTypeOfFrequencyCapReached(impressionsDuringSession, displays)).let { if (it > 0) it else null }

    /** Mark that the ad has been shown - counts the impression for the session and stores its timestamp. */
    fun handleAdShown() {
        onNewImpressionDuringSession()
        onNewDisplay()
    }

    // Runs the same limits over ad-space counts; no reload time is computed for these.
    fun isAdspaceFrequencyCapReached(): Boolean = checkTypeOfFrequencyCapReached(adspacesDuringSession, adspaces) != FrequencyCapType.NONE

    /**
     * Method, returning boolean representing if frequency cap is reached for given placement.
     *
     * @return boolean representing if frequency cap is reached - true if is reached, else false
     */
    fun isImpressionFrequencyCapReached(): Boolean {
        // Reads the getter, which recomputes the cap from the current time on each call.
        val result = (typeOfImpressionCapReached != FrequencyCapType.NONE)
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE, formatMessage("isFrequencyCapReached called for placement $placementName, result: $result."))
        }
        return result
    }

    fun onNewImpressionDuringSession() {
        impressionsDuringSession++
    }

    // Saves both timestamp lists as JSON arrays under prefix + placementName, where the
    // constructor reads them back; session counters are not saved.
    fun onPause() {
        timeWhenPaused = Date()
        val displaysArray = JSONArray(displays)
        val adspaceArray = JSONArray(adspaces)
        SharedPreferencesHelper.write(SHARED_PREFERENCES_PREFIX_DISPLAYS + placementName, displaysArray.toString())
        SharedPreferencesHelper.write(SHARED_PREFERENCES_PREFIX_ADSPACES + placementName, adspaceArray.toString())
    }

    // A pause longer than one hour starts a new session by zeroing both session counters; shorter
    // pauses, or a resume with no earlier onPause, keep them.
    fun onResume() {
        val curTime = Date()
        if (timeWhenPaused != null) {
            val timeSpentOnPause = curTime.time - timeWhenPaused!!.time
            if (timeSpentOnPause > ONE_HOUR) {
                impressionsDuringSession = 0
                adspacesDuringSession = 0
            }
        }
    }

    // Recomputed on every read rather than cached.
    val typeOfImpressionCapReached: FrequencyCapType
        get() = checkTypeOfFrequencyCapReached(impressionsDuringSession, displays)

    companion object {
        // Added to every computed wait and subtracted again in doesFrequencyCapEndBeforeMinute.
        private const val RELOAD_DELAY_EXTRA_MARGIN: Int = 500 // 0.5 sec
        private const val SHARED_PREFERENCES_PREFIX_DISPLAYS = "aatkit_placement_"
        private const val SHARED_PREFERENCES_PREFIX_ADSPACES = "aatkit_adspaces_placement_"
        private const val ONE_HOUR: Long = 3600000L
        private const val ONE_MONTH: Long = 19353600000L
    }

}
