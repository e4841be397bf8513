package com.ixvevio.core.utility;

import java.util.TimeZone;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Aligns and steps millisecond timestamps along calendar-aware intervals in UTC. An interval
 * length is matched against the average year, six-month, three-month and one-month durations from
 * DateIntervalUtil. A match switches to calendar arithmetic on year and month boundaries; anything
 * else is treated as a plain millisecond count. Each instance owns one Calendar that every public
 * method sets, uses and clears in a finally block, so one instance must not be shared across
 * threads.
 */
public final class DateUtil {
    /**
     * Indexed by Calendar.MONTH, where 0 is January. A true entry marks a month where a quarter
     * begins: January, April, July and October.
     */
    private final static boolean[] quarterMarks = new boolean[] {
            true, false, false, true, false, false, true, false, false, true, false, false,
            true
    };
    private final static boolean[] halfYearMarks = new boolean[] {
            true, false, false, false, false, false, true, false, false, false, false, false,
            true
    };

    private static final long oneYear = DateIntervalUtil.fromYears(1d);
    private static final long sixMonths = DateIntervalUtil.fromMonths(6d);
    private static final long threeMonths = DateIntervalUtil.fromMonths(3d);
    private static final long oneMonth = DateIntervalUtil.fromMonths(1d);

    /**
     * minDate is the Unix epoch.
     */
    public final static Date minDate = new Date(0L);
    public final static Date maxDate = new Date(315555177599999L);

    private final Calendar calendar;

    public DateUtil() {
        // UTC keeps the mapping from milliseconds to calendar fields free of daylight-saving
        // shifts.
        calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.getDefault());
        calendar.clear();
    }

    /**
     * Carries months past December into the next year, so month 12 becomes January of year + 1.
     * The result is the first of that month at midnight.
     */
    private static void setYearMonthNormalized(Calendar calendar, int year, int month) {
        while (month > 11) {
            month -= 12;
            year++;
        }
        calendar.clear();
        calendar.set(year, month, 1);
    }

    private static boolean isMidnight(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 &&
                calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0;
    }

    /**
     * Moves the calendar forward to the next mark of the interval, or leaves it if it is already
     * on one. A year is exactly two six-month spans, and every span here is a multiple of a month,
     * so the branches must be tested from largest to smallest.
     */
    private static void roundCalendarToInterval(Calendar calendar, final long intervalDuration) {
        if (DoubleUtil.isMultipleOf(intervalDuration, oneYear)) {
            // multiple of year
            long k = intervalDuration / oneYear;
            // A year start at midnight in a year divisible by k stays as it is. Anything else
            // jumps to January 1 of the next multiple of k after the current year; for example,
            // year 7 with k 5 gives ceil(8 / 5) * 5 = year 10.
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1 || calendar.get(Calendar.MONTH) != 0 ||
                    !DoubleUtil.isMultipleOf(calendar.get(Calendar.YEAR), k) || !isMidnight(calendar)) {
                // if it's a multiple of year we need to check year too
                int newYear = (int) DoubleUtil.ceilToMultiple(calendar.get(Calendar.YEAR) + 1, k);
                calendar.clear();
                calendar.set(newYear, 0, 1);
            }
        } else if (DoubleUtil.isMultipleOf(intervalDuration, sixMonths)) {
            // multiple of 6 months... RULE: Mark interval are started at January and July
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1 || !halfYearMarks[calendar.get(Calendar.MONTH)] || !isMidnight(calendar)) {
                // Months before July go to July. Later months go to month 12, which normalizes to
                // January of the next year.
                int month = 12;
                if (calendar.get(Calendar.MONTH) < 6) {
                    month = 6;
                }
                setYearMonthNormalized(calendar, calendar.get(Calendar.YEAR), month);
            }
        } else if (DoubleUtil.isMultipleOf(intervalDuration, threeMonths)) {
            // multiple of 3 months... RULE: Mark interval are started at January, April, July, October
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1 || !quarterMarks[calendar.get(Calendar.MONTH)] || !isMidnight(calendar)) {
                // Moves to the next quarter start. For example, February (1) goes to April (3),
                // May (4) goes to July (6), and November goes to January of the next year.
                int month = 12;
                if (calendar.get(Calendar.MONTH) < 3) {
                    month = 3;
                } else if (calendar.get(Calendar.MONTH) < 6) {
                    month = 6;
                } else if (calendar.get(Calendar.MONTH) < 9) {
                    month = 9;
                }

                setYearMonthNormalized(calendar, calendar.get(Calendar.YEAR), month);
            }
        } else if (DoubleUtil.isMultipleOf(intervalDuration, oneMonth)) {
            // multiple of month... RULE: Mark interval are started at First day of month
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1 || !isMidnight(calendar)) {
                // newMonth is ceil((month + 1) / k) * k on 0-based months, so marks fall on months
                // whose index is a multiple of k. For example, k 2 in May (4) gives ceil(5 / 2) *
                // 2 = 6, which is July 1.
                long k = (int) (intervalDuration / oneMonth);
                final int newMonth = (int) DoubleUtil.ceilToMultiple(calendar.get(Calendar.MONTH) + 1, k);
                setYearMonthNormalized(calendar, calendar.get(Calendar.YEAR), newMonth);
            }
        } else {
            // not year month etc - general case
            long ticks = calendar.getTimeInMillis();

            // Rounds up to a multiple of the duration counted from the epoch; for example, ticks
            // 5400000 with 3600000 becomes 7200000.
            ticks = (long) DoubleUtil.ceilToMultiple(ticks, intervalDuration);
            calendar.clear();
            calendar.setTimeInMillis(ticks);
        }
    }

    /**
     * Year multiples add calendar years and month multiples add calendar months, so Calendar.add
     * clamps the day when the target month is shorter. Any other interval is plain addition. The
     * year test comes first because a year is also a multiple of a month.
     */
    public long addInterval(final long ticks, final long interval) {
        if (DoubleUtil.isMultipleOf(interval, oneYear)) {
            try {
                calendar.setTimeInMillis(ticks);
                final int addedYears = (int) (interval / oneYear);
                calendar.add(Calendar.YEAR, addedYears);
                return calendar.getTimeInMillis();
            } finally {
                calendar.clear();
            }
        }

        if (DoubleUtil.isMultipleOf(interval, oneMonth)) {
            try {
                calendar.setTimeInMillis(ticks);
                final int addedMonths = (int) (interval / oneMonth);
                calendar.add(Calendar.MONTH, addedMonths);
                return calendar.getTimeInMillis();
            } finally {
                calendar.clear();
            }
        }

        return ticks + interval;
    }

    /**
     * True when ticks + duration stays strictly below the millisecond value of maxDate.
     */
    public boolean fitsInRange(final long ticks, final long duration) {
        return ticks + duration < 315555177599999L;
    }

    /**
     * Shortcut: a midnight timestamp is aligned if it is January 1 of a year divisible by the year
     * count, or the first of any month for month multiples that are not quarter multiples. Quarter
     * and half-year marks also depend on the month, so those cases skip the shortcut. Otherwise
     * the timestamp is rounded up and compared, since rounding leaves an aligned timestamp
     * unchanged.
     */
    public boolean isAlignedToInterval(final long ticks, final long intervalDuration) {
        try {
            calendar.setTimeInMillis(ticks);

            //shortcuts for fast processing of YEAR / MONTH alignment
            if (isMidnight(calendar) && ((intervalDuration % oneYear == 0 && calendar.get(Calendar.DAY_OF_MONTH) == 1 &&
                    calendar.get(Calendar.MONTH) == 0 &&
                    DoubleUtil.isMultipleOf(calendar.get(Calendar.YEAR), intervalDuration / oneYear)) ||
                    (intervalDuration % oneMonth == 0 && !DoubleUtil.isMultipleOf(intervalDuration, threeMonths) &&
                    calendar.get(Calendar.DAY_OF_MONTH) == 1))) {

                return true;
            }

            roundCalendarToInterval(calendar, intervalDuration);
            return ticks == calendar.getTimeInMillis();
        } finally {
            calendar.clear();
        }
    }

    public long roundToInterval(final long ticks, final long duration) {
        try {
            calendar.setTimeInMillis(ticks);
            roundCalendarToInterval(calendar, duration);
            return calendar.getTimeInMillis();
        } finally {
            calendar.clear();
        }
    }
}
