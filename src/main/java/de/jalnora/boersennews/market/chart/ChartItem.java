/*
 * Serializable holder for one chart series: a date list and a quote list that ChartBuilder keeps
 * the same length, plus the interval and the previous quote. ChartBuilder fills it, and
 * ChartViewGroup passes it to Chart.
 */
package de.jalnora.boersennews.market.chart;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Data structure for the chart.
 */
public class ChartItem implements Serializable {

    /**
     * Same string that the first default selector button uses as its interval.
     */
    public static final String INTERVAL_1_DAY = "1d";

    List<Date> dateList;

    List<Double> quoteList;

    String interval;

    /**
     * Boxed, so it can hold null; ChartBuilder passes the result of optDouble, which is NaN when
     * the key is absent.
     */
    Double previousQuote;

    public List<Date> getDateList() {
        return dateList;
    }

    public void setDateList(List<Date> dateList) {
        this.dateList = dateList;
    }

    public List<Double> getQuoteList() {
        return quoteList;
    }

    public void setQuoteList(List<Double> quoteList) {
        this.quoteList = quoteList;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public Double getPreviousQuote() {
        return previousQuote;
    }

    public void setPreviousQuote(Double previousQuote) {
        this.previousQuote = previousQuote;
    }

}
