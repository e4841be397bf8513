/*
 * Wraps one interval code and maps it to a localized label and to a date pattern for time labels.
 * The constants are the eight codes that these mappings recognize.
 */
package de.jalnora.boersennews.market.chart;

import android.content.Context;

import de.jalnora.boersennews.R;

public class ChartInterval {

    public static final String INTERVAL_1D = "1d";

    public static final String INTERVAL_1W = "1w";

    public static final String INTERVAL_1M = "1m";

    public static final String INTERVAL_3M = "3m";

    public static final String INTERVAL_6M = "6m";

    public static final String INTERVAL_1Y = "1y";

    public static final String INTERVAL_3Y = "3y";

    public static final String INTERVAL_5Y = "5y";


    /**
     * The constructor stores any code unchanged, including one outside the constants.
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
     * Returns null for a code outside the eight constants, including a null code.
     */
    public String getIntervalLabel(Context context) {
        if (INTERVAL_1D.equals(interval)) {
            return context.getString(R.string.interval_1d);
        }
        else if (INTERVAL_1W.equals(interval)) {
            return context.getString(R.string.interval_1w);
        }
        else if (INTERVAL_1M.equals(interval)) {
            return context.getString(R.string.interval_1m);
        }
        else if (INTERVAL_3M.equals(interval)) {
            return context.getString(R.string.interval_3m);
        }
        else if (INTERVAL_6M.equals(interval)) {
            return context.getString(R.string.interval_6m);
        }
        else if (INTERVAL_1Y.equals(interval)) {
            return context.getString(R.string.interval_1y);
        }
        else if (INTERVAL_3Y.equals(interval)) {
            return context.getString(R.string.interval_3y);
        }
        else if (INTERVAL_5Y.equals(interval)) {
            return context.getString(R.string.interval_5y);
        }
        return null;
    }

    /**
     * Static so callers can get a pattern from a bare code. 1d gives hour and minute; 1w through
     * 6m give day and short month; 1y and longer give short month and two-digit year, where the
     * doubled quote prints a literal apostrophe.
     */
    public static String getIntervalDateFormat(String interval) {
        if (INTERVAL_1D.equals(interval)) {
            return "HH:mm";
        }
        else if (INTERVAL_1W.equals(interval)) {
            return "d. MMM";
        }
        else if (INTERVAL_1M.equals(interval)) {
            return "d. MMM";
        }
        else if (INTERVAL_3M.equals(interval)) {
            return "d. MMM";
        }
        else if (INTERVAL_6M.equals(interval)) {
            return "d. MMM";
        }
        else if (INTERVAL_1Y.equals(interval)) {
            return "MMM ''yy";
        }
        else if (INTERVAL_3Y.equals(interval)) {
            return "MMM ''yy";
        }
        else if (INTERVAL_5Y.equals(interval)) {
        }
        // Also the result for 5y and for any unrecognized or null code.
        return "MMM ''yy";
    }

}
