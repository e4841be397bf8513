/*
 * An immutable pair of an axis time in milliseconds and its label; both fields are final and set
 * only in the constructor.
 */
package de.jalnora.boersennews.market.chart;

/**
 * One time label of the chart axis: its time in milliseconds and its text.
 */
public class ChartLabel {

    final long time;

    final String text;

    public ChartLabel(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

}
