/*
 * Fluent builders for line, band, candlestick and OHLC series. Each builder creates its series in
 * its constructor. A shared generic base sets the data series and a solid stroke, and the
 * candlestick and OHLC builders add separate styles for rising and falling bars. Every setter
 * changes the held series at once, and build hands back that same series.
 */
package com.ixvevio.extensions.builders;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastOhlcRenderableSeries;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * Builders for the renderable series types.
 */
public final class RenderableSeriesBuilder {

    private RenderableSeriesBuilder() {
    }

    /**
     * TBuilder is the concrete builder, so base setters return it and subclass setters such as
     * withUpColor can follow in the same chain.
     */
    public abstract static class RenderableSeriesBuilderBase<TSeries extends BaseRenderableSeries, TBuilder extends RenderableSeriesBuilderBase<TSeries, TBuilder>> {
        protected final TSeries renderableSeries;

        protected RenderableSeriesBuilderBase(TSeries renderableSeries) {
            this.renderableSeries = renderableSeries;
        }

        /**
         * The unchecked cast holds because each subclass passes itself as TBuilder.
         */
        @SuppressWarnings("unchecked")
        public TBuilder withDataSeries(IDataSeries dataSeries) {
            renderableSeries.setDataSeries(dataSeries);
            return (TBuilder) this;
        }

        @SuppressWarnings("unchecked")
        public TBuilder withStrokeStyle(int color, float thickness, boolean antiAliasing) {
            // The method takes colour, thickness, anti-aliasing, but the pen takes colour,
            // anti-aliasing, thickness, so the middle two swap places here; e.g. (color, 2f, true)
            // gives a pen of thickness 2 with anti-aliasing on.
            renderableSeries.setStrokeStyle(new SolidPenStyle(color, antiAliasing, thickness, null));
            return (TBuilder) this;
        }

        /**
         * Returns the held series itself; a second build gives the same object.
         */
        public TSeries build() {
            return renderableSeries;
        }
    }

    public static class FastLineRenderableSeriesBuilder extends RenderableSeriesBuilderBase<FastLineRenderableSeries, FastLineRenderableSeriesBuilder> {
        FastLineRenderableSeriesBuilder() {
            super(new FastLineRenderableSeries());
        }
    }

    public static class FastBandRenderableSeriesBuilder extends RenderableSeriesBuilderBase<FastBandRenderableSeries, FastBandRenderableSeriesBuilder> {
        FastBandRenderableSeriesBuilder() {
            super(new FastBandRenderableSeries());
        }
    }

    /**
     * Rising candles take the up colour for body and outline, falling ones the down colour.
     */
    public static class FastCandlestickRenderableSeriesBuilder extends RenderableSeriesBuilderBase<FastCandlestickRenderableSeries, FastCandlestickRenderableSeriesBuilder> {
        FastCandlestickRenderableSeriesBuilder() {
            super(new FastCandlestickRenderableSeries());
        }

        /**
         * One colour sets both the up brush and the up pen, the pen anti-aliased with thickness 1,
         * so fill and outline match.
         */
        public FastCandlestickRenderableSeriesBuilder withUpColor(int color) {
            renderableSeries.setUpBrushStyle(new SolidBrushStyle(color));
            renderableSeries.setUpPenStyle(new SolidPenStyle(color, true, 1f, null));
            return this;
        }

        /**
         * Mirrors withUpColor for falling candles.
         */
        public FastCandlestickRenderableSeriesBuilder withDownColor(int color) {
            renderableSeries.setDownBrushStyle(new SolidBrushStyle(color));
            renderableSeries.setDownPenStyle(new SolidPenStyle(color, true, 1f, null));
            return this;
        }
    }

    public static class FastOhlcRenderableSeriesBuilder extends RenderableSeriesBuilderBase<FastOhlcRenderableSeries, FastOhlcRenderableSeriesBuilder> {
        FastOhlcRenderableSeriesBuilder() {
            super(new FastOhlcRenderableSeries());
        }

        /**
         * Only a pen is set here, anti-aliased with thickness 1.
         */
        public FastOhlcRenderableSeriesBuilder withStrokeUp(int color) {
            renderableSeries.setUpPenStyle(new SolidPenStyle(color, true, 1f, null));
            return this;
        }

        public FastOhlcRenderableSeriesBuilder withStrokeDown(int color) {
            renderableSeries.setDownPenStyle(new SolidPenStyle(color, true, 1f, null));
            return this;
        }
    }
}
