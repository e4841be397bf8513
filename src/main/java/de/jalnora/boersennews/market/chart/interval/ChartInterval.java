/*
 * Names the chart time ranges by short string codes. It maps each code to two things: a localized
 * button label read from string resources, and a date pattern for the chart's time axis. Instances
 * only wrap the code; ChartIntervalList builds the default set, and the interval view matches
 * selections by comparing these codes.
 */
package de.jalnora.boersennews.market.chart.interval;

import android.content.Context;

import de.jalnora.boersennews.R;

public class ChartInterval  {
    public static final String INTERVAL_1D = "1d";
    public static final String INTERVAL_1W = "1w";
    public static final String INTERVAL_1M = "1m";
    public static final String INTERVAL_3M = "3m";
    public static final String INTERVAL_6M = "6m";
    public static final String INTERVAL_1Y = "1y";
    public static final String INTERVAL_3Y = "3y";
    public static final String INTERVAL_5Y = "5y";
    public static final String INTERVAL_MAX = "max";

    /**
     * Package-private and unchecked, so any string is accepted here, including codes that match
     * none of the constants above.
     */
    String interval;

    public ChartInterval(String interval) {
        this.interval = interval;
    }

    public String getInterval() {
        return interval;
    }

    public String getIntervalDateFormat() {
        return getIntervalDateFormat(interval);
    }

    /**
     * Calling equals on the constant keeps a null code from throwing. A code matching no constant
     * yields null rather than a fallback label.
     */
    public String getIntervalLabel(Context context) {
        if (INTERVAL_1D.equals(interval)) {
            return context.getString(R.string.interval_1d);
        } else if (INTERVAL_1W.equals(interval)) {
            return context.getString(R.string.interval_1w);
        } else if (INTERVAL_1M.equals(interval)) {
            return context.getString(R.string.interval_1m);
        } else if (INTERVAL_3M.equals(interval)) {
            return context.getString(R.string.interval_3m);
        } else if (INTERVAL_6M.equals(interval)) {
            return context.getString(R.string.interval_6m);
        } else if (INTERVAL_1Y.equals(interval)) {
            return context.getString(R.string.interval_1y);
        } else if (INTERVAL_3Y.equals(interval)) {
            return context.getString(R.string.interval_3y);
        } else if (INTERVAL_5Y.equals(interval)) {
            return context.getString(R.string.interval_5y);
        } else if (INTERVAL_MAX.equals(interval)) {
            return context.getString(R.string.interval_max);
        }

        return null;
    }

    /**
     * Short ranges show clock time, ranges up to six months show day and month, and longer ones
     * show month and two-digit year. In the pattern, two apostrophes print one literal apostrophe.
     * Unknown or null codes fall through to the long-range pattern, so a code like "2y" formats
     * the same as "1y".
     */
    public static String getIntervalDateFormat(String interval) {
        if (INTERVAL_1D.equals(interval)) {
            return "HH:mm";
        } else if (INTERVAL_1W.equals(interval)) {
            return "d. MMM";
        } else if (INTERVAL_1M.equals(interval)) {
            return "d. MMM";
        } else if (INTERVAL_3M.equals(interval)) {
            return "d. MMM";
        } else if (INTERVAL_6M.equals(interval)) {
            return "d. MMM";
        } else if (INTERVAL_1Y.equals(interval)) {
            return "MMM \'\'yy";
        } else if (INTERVAL_3Y.equals(interval)) {
            return "MMM \'\'yy";
        } else if (INTERVAL_5Y.equals(interval)) {
            return "MMM \'\'yy";
        } else if (INTERVAL_MAX.equals(interval)) {
            return "MMM \'\'yy";
        }

        return "MMM \'\'yy";
    }
}
