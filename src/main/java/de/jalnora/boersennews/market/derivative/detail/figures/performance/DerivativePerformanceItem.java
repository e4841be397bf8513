/*
 * Holds ten nullable Double figures for one derivative: an unsuffixed performance value, plus
 * performance, out-performance and vola values for the 1w, 1m and 1y periods, each behind a plain
 * getter and setter. DerivativePerformanceViewFactory's binder reads all ten and formats each one
 * to two decimals. A field that is never set stays null and goes to the formatter as null.
 */
package de.jalnora.boersennews.market.derivative.detail.figures.performance;

import java.io.Serializable;

/**
 * Serializable is only a marker here. No serialVersionUID is declared, so the default computed one
 * applies.
 */
public class DerivativePerformanceItem implements Serializable {

    /**
     * The fields are package-private, not private, so classes in this package can read or write
     * them without the accessors. The binder shows the unsuffixed value in its perfEmissionView
     * slot.
     */
    Double performance;
    Double performance1w;
    Double performance1m;
    Double performance1y;

    /**
     * The binder maps the 1w, 1m and 1y suffixes to its week, month and year views respectively.
     */
    Double outPerformance1w;
    Double outPerformance1m;
    Double outPerformance1y;

    /**
     * The vola fields follow the same 1w/1m/1y-to-week/month/year mapping as the two groups above.
     */
    Double vola1w;
    Double vola1m;
    Double vola1y;

    public Double getPerformance() {
        return performance;
    }

    public void setPerformance(Double performance) {
        this.performance = performance;
    }

    public Double getPerformance1w() {
        return performance1w;
    }

    public void setPerformance1w(Double performance1w) {
        this.performance1w = performance1w;
    }

    public Double getPerformance1m() {
        return performance1m;
    }

    public void setPerformance1m(Double performance1m) {
        this.performance1m = performance1m;
    }

    public Double getPerformance1y() {
        return performance1y;
    }

    public void setPerformance1y(Double performance1y) {
        this.performance1y = performance1y;
    }

    public Double getOutPerformance1w() {
        return outPerformance1w;
    }

    public void setOutPerformance1w(Double outPerformance1w) {
        this.outPerformance1w = outPerformance1w;
    }

    public Double getOutPerformance1m() {
        return outPerformance1m;
    }

    public void setOutPerformance1m(Double outPerformance1m) {
        this.outPerformance1m = outPerformance1m;
    }

    public Double getOutPerformance1y() {
        return outPerformance1y;
    }

    public void setOutPerformance1y(Double outPerformance1y) {
        this.outPerformance1y = outPerformance1y;
    }

    public Double getVola1w() {
        return vola1w;
    }

    public void setVola1w(Double vola1w) {
        this.vola1w = vola1w;
    }

    public Double getVola1m() {
        return vola1m;
    }

    public void setVola1m(Double vola1m) {
        this.vola1m = vola1m;
    }

    public Double getVola1y() {
        return vola1y;
    }

    public void setVola1y(Double vola1y) {
        this.vola1y = vola1y;
    }
}
