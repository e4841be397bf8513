/*
 * Serializable description of which chart to fetch. Each of three factories sets the instrument
 * type plus one way of naming the series: an instrument id, a notation id, or a target and source
 * ISO pair. Fields a factory does not set keep Java defaults, 0 for ids and null for strings. The
 * interval is set separately through its setter. Chartable items supply one of these requests.
 */
package de.jalnora.boersennews.market.chart;

import java.io.Serializable;

/**
 * Request to get chart data
 */
public class ChartRequestItem implements Serializable {

    int chartNotationId;

    int chartInstrumentId;

    String chartInstrumentType;

    String chartInterval;

    String chartSourceIso;

    String chartTargetIso;

    /**
     * The notation id stays 0 and both ISO fields stay null.
     */
    public static ChartRequestItem createByInstrument(String type, int instrumentId) {
        ChartRequestItem chartRequestItem = new ChartRequestItem();
        chartRequestItem.setChartInstrumentId(instrumentId);
        chartRequestItem.setChartInstrumentType(type);
        return chartRequestItem;
    }

    /**
     * The instrument id stays 0 and both ISO fields stay null.
     */
    public static ChartRequestItem createByNotationId(String type, int notationId) {
        ChartRequestItem chartRequestItem = new ChartRequestItem();
        chartRequestItem.setChartNotationId(notationId);
        chartRequestItem.setChartInstrumentType(type);
        return chartRequestItem;
    }

    /**
     * Parameters come in target-then-source order; both ids stay 0.
     */
    public static ChartRequestItem createByIso(String type, String targetIso, String sourceIso) {
        ChartRequestItem chartRequestItem = new ChartRequestItem();
        chartRequestItem.setChartTargetIso(targetIso);
        chartRequestItem.setChartSourceIso(sourceIso);
        chartRequestItem.setChartInstrumentType(type);
        return chartRequestItem;
    }

    public String getChartInterval() {
        return chartInterval;
    }

    public void setChartInterval(String chartInterval) {
        this.chartInterval = chartInterval;
    }

    public String getChartInstrumentType() {
        return chartInstrumentType;
    }

    public void setChartInstrumentType(String chartInstrumentType) {
        this.chartInstrumentType = chartInstrumentType;
    }

    public int getChartNotationId() {
        return chartNotationId;
    }

    public void setChartNotationId(int chartNotationId) {
        this.chartNotationId = chartNotationId;
    }

    public int getChartInstrumentId() {
        return chartInstrumentId;
    }

    public void setChartInstrumentId(int chartInstrumentId) {
        this.chartInstrumentId = chartInstrumentId;
    }

    public String getChartSourceIso() {
        return chartSourceIso;
    }

    public void setChartSourceIso(String chartSourceIso) {
        this.chartSourceIso = chartSourceIso;
    }

    public String getChartTargetIso() {
        return chartTargetIso;
    }

    public void setChartTargetIso(String chartTargetIso) {
        this.chartTargetIso = chartTargetIso;
    }
}
