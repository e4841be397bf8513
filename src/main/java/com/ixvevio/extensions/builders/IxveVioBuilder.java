/*
 * Process-wide entry point that hands out fresh builders for axes, renderable series, data series
 * and annotations. init stores one instance in a static field and instance() returns it, so init
 * must run before any builder is asked for. Axis and annotation builders receive the stored
 * context because their views are created with it; series and data series builders take no
 * context.
 */
package com.ixvevio.extensions.builders;

import android.content.Context;

import com.ixvevio.core.utility.Guard;

/**
 * Entry point for building axes, series, data series and annotations in a fluent style. It is set
 * up once with the application context, which the axes and annotations it builds are created
 * with.
 */
public final class IxveVioBuilder {

    /**
     * Null until init runs; replaced by every later init call.
     */
    private static IxveVioBuilder instance;

    private final Context context;

    private IxveVioBuilder(Context context) {
        this.context = context;
    }

    /**
     * Sets up the builder; later calls replace the context.
     */
    public static void init(Context context) {
        Guard.checkNotNull(context, "context");
        instance = new IxveVioBuilder(context);
    }

    /**
     * Throws IllegalStateException when init was not called first.
     */
    public static IxveVioBuilder instance() {
        // Fails with a message naming init instead of returning null to the caller.
        if (instance == null) {
            throw new IllegalStateException("IxveVioBuilder.init(Context) must be called first");
        }
        return instance;
    }

    /**
     * Each call returns a new builder and so a new axis; no builder is reused.
     */
    public AxisBuilder.DateAxisBuilder newDateAxis() {
        return new AxisBuilder.DateAxisBuilder(context);
    }

    public AxisBuilder.NumericAxisBuilder newNumericAxis() {
        return new AxisBuilder.NumericAxisBuilder(context);
    }

    public RenderableSeriesBuilder.FastLineRenderableSeriesBuilder newLineSeries() {
        return new RenderableSeriesBuilder.FastLineRenderableSeriesBuilder();
    }

    /**
     * The candlestick builder adds up and down colours for body and outline.
     */
    public RenderableSeriesBuilder.FastCandlestickRenderableSeriesBuilder newCandlestickSeries() {
        return new RenderableSeriesBuilder.FastCandlestickRenderableSeriesBuilder();
    }

    public RenderableSeriesBuilder.FastOhlcRenderableSeriesBuilder newOhlcSeries() {
        return new RenderableSeriesBuilder.FastOhlcRenderableSeriesBuilder();
    }

    public RenderableSeriesBuilder.FastBandRenderableSeriesBuilder newBandSeries() {
        return new RenderableSeriesBuilder.FastBandRenderableSeriesBuilder();
    }

    /**
     * The class objects fix TX and TY, e.g. newXyDataSeries(Double.class, Double.class) gives a
     * series with Double x and y values.
     */
    public <TX extends Comparable<TX>, TY extends Comparable<TY>> DataSeriesBuilder.XyDataSeriesBuilder<TX, TY> newXyDataSeries(Class<TX> xType, Class<TY> yType) {
        return new DataSeriesBuilder.XyDataSeriesBuilder<>(xType, yType);
    }

    public <TX extends Comparable<TX>, TY extends Comparable<TY>> DataSeriesBuilder.XyyDataSeriesBuilder<TX, TY> newXyyDataSeries(Class<TX> xType, Class<TY> yType) {
        return new DataSeriesBuilder.XyyDataSeriesBuilder<>(xType, yType);
    }

    public AnnotationBuilder.BoxAnnotationBuilder newBoxAnnotation() {
        return new AnnotationBuilder.BoxAnnotationBuilder(context);
    }

    public AnnotationBuilder.LineAnnotationBuilder newLineAnnotation() {
        return new AnnotationBuilder.LineAnnotationBuilder(context);
    }

    public AnnotationBuilder.TextAnnotationBuilder newTextAnnotation() {
        return new AnnotationBuilder.TextAnnotationBuilder(context);
    }
}
