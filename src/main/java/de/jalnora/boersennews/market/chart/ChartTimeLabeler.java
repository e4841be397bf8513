package de.jalnora.boersennews.market.chart;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Class to create the time labels for the chart view based on given interval and first and last data point (time)
 */
public class ChartTimeLabeler {

	/**
	 * Share of the first-to-last time span kept free of labels on the left; 5 on a ten-hour span
	 * leaves thirty minutes unlabeled.
	 */
	public static final int LEFT_PADDING_PERCENTAGE = 5;

	public static final int MIN_VALID_LABEL_COUNT = 2;

	public static final String INTERVAL_START_INTRADAY = "0D";

	public static final String INTERVAL_EARLY_INTRADAY = "E1D";

	public static final String INTERVAL_VERY_EARLY_INTRADAY = "XE1D";

	public static final String INTERVAL_SUPER_EARLY_INTRADAY = "XXE1D";

	protected String getFormat(String interval) {
		switch (interval) {
			case "1d":
			case INTERVAL_START_INTRADAY:
			case INTERVAL_EARLY_INTRADAY:
			case INTERVAL_VERY_EARLY_INTRADAY:
			case INTERVAL_SUPER_EARLY_INTRADAY:
				return "HH:mm";
			case "1w":
				return "E"; // tue. (weekday)
			case "1m":
				return "d. MMM"; // 9. Jan
			case "3m":
				return "MMMM"; // June
			case "6m":
				return "MMM"; // Jan
			case "1y":
				return "MMM ''yy"; // Jan '14
			case "3y":
			case "5y":
				return "yyyy"; // 2012
			default:
				return "dd.MM.yyyy";
		}
	}

	/**
	 * Labels aimed for per interval; the loop divides the rounded span by this minus one, so 4
	 * yields three steps between the rounded ends.
	 */
	protected int getIdealPartCount(String interval) {
		switch (interval) {
			case INTERVAL_SUPER_EARLY_INTRADAY:
			case INTERVAL_VERY_EARLY_INTRADAY:
			case INTERVAL_EARLY_INTRADAY:
				return 4;
			case "1w":
				return 7;
			case "1m":
				return 4;
			case "3m":
			case "3y":
				return 3;
			case "5y":
				return 5;
			case "1d":
			case "6m":
			case "1y":
			default:
				return 6;
		}
	}

	public List<ChartLabel> getLabels(Chart chart) {
		if (chart.hasEnoughValues()) {
			return getLabels(chart, chart.getInterval());
		} else {
			return new ArrayList<>();
		}
	}

	/**
	 * Returns the next smaller interval. Used when not enough labels were found for the given interval; the
	 * smallest level falls back to the start interval.
	 */
	protected String getPreviousInterval(String interval) {
		switch (interval) {
			case "1d":
				return INTERVAL_EARLY_INTRADAY;
			case INTERVAL_EARLY_INTRADAY:
				return INTERVAL_VERY_EARLY_INTRADAY;
			case INTERVAL_VERY_EARLY_INTRADAY:
				return INTERVAL_SUPER_EARLY_INTRADAY;
			case "1w":
				return "1d";
			case "1m":
				return "1w";
			case "3m":
				return "1m";
			case "6m":
				return "3m";
			case "1y":
				return "6m";
			case "3y":
				return "1y";
			case "5y":
				return "3y";
			default:
				// The start interval maps here too, and its rounding returns the time unchanged.
				return INTERVAL_START_INTRADAY;
		}
	}

	/**
	 * Round a given time based on the given interval to align labels to useful date/times
	 */
	protected long getRoundedTime(String interval, long time) {
		switch (interval) {
			case "1d":
				return new DateTime(time).withMinuteOfHour(0).getMillis();
			case "1w":
				return new DateTime(time).withTimeAtStartOfDay().getMillis();
			case "1m":
				return new DateTime(time).withDayOfWeek(1).withTimeAtStartOfDay().getMillis();
			case "3m":
				return new DateTime(time).withDayOfMonth(1).withTimeAtStartOfDay().getMillis();
			case "6m":
				return new DateTime(time).withDayOfMonth(1).withTimeAtStartOfDay().getMillis();
			case "1y":
				return new DateTime(time).withDayOfMonth(1).withTimeAtStartOfDay().getMillis();
			case "3y":
				return new DateTime(time).withMonthOfYear(1).withDayOfMonth(1).withTimeAtStartOfDay().getMillis();
			case "5y":
				return new DateTime(time).withMonthOfYear(1).withDayOfMonth(1).withTimeAtStartOfDay().getMillis();
			case INTERVAL_SUPER_EARLY_INTRADAY:
				return getRoundedTime(time, 5);
			case INTERVAL_VERY_EARLY_INTRADAY:
				return getRoundedTime(time, 10);
			case INTERVAL_EARLY_INTRADAY:
				return getRoundedTime(time, 30);
			default:
				return time;
		}
	}

	/**
	 * Needs a non-empty point list, since the first and last times are dereferenced; the public
	 * overload checks for enough values first.
	 */
	protected List<ChartLabel> getLabels(Chart chart, String interval) {
		List<ChartLabel> labels = new ArrayList<>();

		// fetch first and last time from data
		long firstTime = chart.getDataPointList().getFirstTime().getMillis();
		long lastTime = chart.getDataPointList().getLastTime().getMillis();

		// prepare helpers and get ideal parts
		DateTimeFormatter dtf = DateTimeFormat.forPattern(getFormat(interval));
		int idealParts = getIdealPartCount(interval);

		// calculate the percentage and time target for the left padding
		// for that we intentionally calculate the difference of original dates
		long spaceLeftFromFirstTime = ((lastTime - firstTime) * LEFT_PADDING_PERCENTAGE / 100);
		long timeTargetForLabel = firstTime + spaceLeftFromFirstTime;

		// round first and last time by interval
		long roundedFirstTime = getRoundedTime(interval, firstTime);
		long roundedLastTime = getRoundedTime(interval, lastTime);

		// Zero when both ends round to the same time; the loop then relies on the duplicate branch
		// to advance.
		long partLength = (roundedLastTime - roundedFirstTime) / (idealParts - 1);

		long lastTime2 = 0;

		long targetTime = roundedFirstTime;
		// At most ten labels are produced, whatever the part length.
		for (int part = 1; part <= 10; part++) {

			// calculate the nearest interval based target time
			targetTime = getRoundedTime(interval, targetTime + partLength);

			// don't show the duplicated label
			if (targetTime > lastTime2) {
				// this is ok
				lastTime2 = targetTime;
			} else {
				// this time is a duplicate, add one and a half part length to it
				lastTime2 = getRoundedTime(interval, targetTime + Math.round(partLength * 1.5));
			}

			// add only visible labels (that are positions time >= time target)
			if (lastTime2 >= timeTargetForLabel) {
				labels.add(new ChartLabel(lastTime2, dtf.print(lastTime2)));
			}

			// break, when last time is reached
			if (lastTime2 >= lastTime) {
				break;
			}

			// continue from the last label time
			targetTime = lastTime2;
		}

		// if not enough labels were found, go back to a smaller interval
		if (labels.size() < MIN_VALID_LABEL_COUNT) {
			labels = getLabels(chart, getPreviousInterval(interval));
		}

		return labels;
	}

	/**
	 * Floors the minute to a multiple of the step, e.g. 10:37 with 10 gives 10:30.
	 */
	protected long getRoundedTime(long time, int minutes) {
		DateTime dateTime = new DateTime(time);
		return dateTime.withMinuteOfHour(dateTime.getMinuteOfHour() / minutes * minutes).minuteOfHour().roundFloorCopy().getMillis();
	}
}
