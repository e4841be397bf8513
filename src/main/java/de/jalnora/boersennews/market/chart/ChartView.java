/*
 * Compound chart widget that inflates its layout once and draws ChartData onto a main ChartSurface
 * and three indicator surfaces for MACD, RSI and SMA. Callers use update for a light redraw, or
 * updateFullyFeatured for a full one that also sets labels, animation and touch handlers. The
 * stored type chooses line, candle or OHLC drawing and is kept with the view's instance state.
 * Whether an indicator is wanted is kept as ACTIVE_TAG on its surface, so the show methods without
 * data only reveal surfaces drawn before. Most drawing methods catch exceptions and log them
 * instead of throwing.
 */
package de.jalnora.boersennews.market.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.LoadDialog;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.button.RoundIcon;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.model.dataSeries.XyyDataSeries;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.builder.CandleChartBuilder;
import de.jalnora.boersennews.market.chart.builder.ChartAxisBuilder;
import de.jalnora.boersennews.market.chart.builder.LineChartBuilder;
import de.jalnora.boersennews.market.chart.builder.OHLCChartBuilder;
import de.jalnora.boersennews.market.chart.builder.PreviousValueLineBuilder;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.chart.data.ChartLiveData;
import de.jalnora.boersennews.market.chart.indicator.IndicatorBuilder;
import de.jalnora.boersennews.market.chart.indicator.IndicatorCalculator;
import de.jalnora.boersennews.market.chart.indicator.IndicatorSurface;
import de.jalnora.boersennews.market.chart.indicator.MACDIndicatorBuilder;
import de.jalnora.boersennews.market.chart.indicator.RSIIndicatorBuilder;
import de.jalnora.boersennews.market.chart.indicator.SMAIndicatorBuilder;
import de.jalnora.boersennews.market.chart.touch.ChartTouchBuilder;
import de.jalnora.boersennews.market.chart.touch.OnChartTouchListener;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.LoadHandling;

import icepick.State;

import java.util.Date;

import org.joda.time.DateTime;

public class ChartView extends FrameLayout {
    /**
     * Tag value marking an indicator surface as drawn and wanted; the show methods without
     * arguments check it, and the hide methods clear it only when deactivate is true.
     */
    public static final String ACTIVE_TAG = "ACTIVE";

    // data
    @State Type type = Type.LINE;
    /**
     * Passed to every replaceSeries call on the main surface; set directly by animateChart, or
     * recomputed by initAnimation on a full update.
     */
    boolean animateChart;
    /**
     * Last data seen by initAnimation, kept only so the next call can compare first-values hashes.
     */
    ChartData chartData;

    // views
    RoundIcon fullscreenIcon;
    View screenshotLayout;
    TextView instrumentNameView;
    TextView marketPlaceView;
    ChartSurface chartSurface;
    IndicatorSurface macdIndicatorSurface;
    IndicatorSurface rsiIndicatorSurface;
    IndicatorSurface smaIndicatorSurface;
    View macdSeparator;
    View rsiSeparator;
    View smaSeparator;

    // listener
    OnChartTouchListener touchListener;

    public ChartView(Context context) {
        super(context);
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so all view fields are set from the inflated R.layout.chart
     * before any other method runs; findViewById only finds them after addView.
     */
    protected void init() {
        addView(Layout.forView(getContext())
                .resource(R.layout.chart)
                .borderlessHandlerLayouts()
                .get());

        screenshotLayout = findViewById(R.id.screenshot_layout);
        instrumentNameView = findViewById(R.id.instrument_name);
        marketPlaceView = findViewById(R.id.market_place);
        chartSurface = findViewById(R.id.chart_surface);
        macdSeparator = findViewById(R.id.macd_separator);
        macdIndicatorSurface = findViewById(R.id.indicator_macd_surface);
        rsiSeparator = findViewById(R.id.rsi_separator);
        rsiIndicatorSurface = findViewById(R.id.indicator_rsi_surface);
        smaSeparator = findViewById(R.id.sma_separator);
        smaIndicatorSurface = findViewById(R.id.indicator_sma_surface);
        fullscreenIcon = findViewById(R.id.fullscreen_icon);
    }

    /**
     * Register a {@link LoadHandling} for this view with {@code chartLiveData}.
     *
     * @param lifecycleOwner Used to observe the data.
     * @param chartLiveData  Used as the data source.
     */
    public void registerLoadHandler(LifecycleOwner lifecycleOwner,
                                    ChartLiveData chartLiveData) {
        // Links the loading states of chartLiveData to this view and sets the empty state to the
        // chart_black drawable with the no_chart text.
        LoadHandling.forView(lifecycleOwner, this, chartLiveData)
                .setEmptyStyle(R.drawable.chart_black, getContext().getString(R.string.no_chart));
    }

    public Type getType() {
        return type;
    }

    /**
     * Only stores the type; nothing is redrawn until showChart, update or updateFullyFeatured
     * runs.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void animateChart(boolean animate) {
        animateChart = animate;
    }

    public View getScreenshotLayout() {
        return screenshotLayout;
    }

    /**
     * Passes false so the tags stay, letting showIndicatorSurfaces bring back exactly the surfaces
     * that were active before.
     */
    public void hideIndicatorSurfaces() {
        hideMACDIndicator(false);
        hideRSIIndicator(false);
        hideSMAIndicator(false);
    }

    /**
     * Each call reveals a surface only if its tag is ACTIVE_TAG, so indicators never drawn stay
     * hidden.
     */
    public void showIndicatorSurfaces() {
        showMACDIndicator();
        showRSIIndicator();
        showSMAIndicator();
    }

    /**
     * Light redraw without clearChart, label, animation or touch setup, so series drawn earlier
     * under another type, or MA overlays, remain on the surface.
     */
    public void update(ChartData data) {
        showAxis(data);
        showChart(data);
        showPreviousValueLine(data);
    }

    /**
     * Order matters: clearChart drops old chart and MA series, initAnimation must run before
     * showChart so animateChart fits this data, and resetTouches comes before the rollover and
     * zoom handlers are added.
     */
    public void updateFullyFeatured(ChartData data, boolean enableZoom) {
        clearChart();
        setInstrumentName(data);
        setMarketPlace(data);
        initAnimation(data);
        showAxis(data);
        showChart(data);
        showPreviousValueLine(data);
        resetTouches();
        enableRollover(data);
        if (enableZoom) {
            enableZoom(data);
        }
    }

    /**
     * Removes the three chart-type series and the MA overlays but not PREVIOUS_VALUE_LINE, which
     * showPreviousValueLine replaces on its own.
     */
    public void clearChart() {
        chartSurface.removeSeries(ChartSurface.SeriesName.LINE_CHART);
        chartSurface.removeSeries(ChartSurface.SeriesName.CANDLE_CHART);
        chartSurface.removeSeries(ChartSurface.SeriesName.OHLC_CHART);
        chartSurface.removeSeries(ChartSurface.SeriesName.MA38);
        chartSurface.removeSeries(ChartSurface.SeriesName.MA100);
        chartSurface.removeSeries(ChartSurface.SeriesName.MA200);
    }

    public void setTouchListener(OnChartTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * With deactivate true the tag is cleared as well, so showSMAIndicator() will not reveal the
     * surface again until showSMAIndicator(data) redraws it.
     */
    public void hideSMAIndicator(boolean deactivate) {
        smaSeparator.setVisibility(View.GONE);
        smaIndicatorSurface.setVisibility(View.GONE);
        if (deactivate) {
            smaIndicatorSurface.setTag(null);
        }
    }

    public void resetTouches() {
        chartSurface.resetTouches();
    }

    public void enableRollover(ChartData data) {
        chartSurface.enableTouch(ChartTouchBuilder.get().buildRollover(data));
    }

    public void enableZoom(ChartData data) {
        chartSurface.enableTouches(ChartTouchBuilder.get().buildZoom(data));
    }

    public ChartSurface getChartSurface() {
        return chartSurface;
    }

    // Type methods
    public void switchToLineChart(ChartData data) {
        // Same pattern as the candle and OHLC switches below: the type is stored first so later
        // showChart calls and saved state use it, then clearChart removes every chart-type series
        // and also the MA overlays.
        try {
            type = Type.LINE;
            clearChart();
            showLineChart(data);
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    public void switchToCandleChart(ChartData data) {
        try {
            type = Type.CANDLE;
            clearChart();
            showCandleChart(data);
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    public void switchToOHLCChart(ChartData data) {
        try {
            type = Type.OHLC;
            clearChart();
            showOHLCChart(data);
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    /**
     * Each show method catches its own errors, so this catch mainly covers a null type, for which
     * a switch on an enum throws a NullPointerException.
     */
    public void showChart(ChartData data) {
        try {
            switch (type) {
                case LINE:
                    showLineChart(data);
                    break;
                case CANDLE:
                    showCandleChart(data);
                    break;
                case OHLC:
                    showOHLCChart(data);
                    break;
            }
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    /**
     * touchListener goes to the builder as it is, null if setTouchListener was never called.
     */
    public void showLineChart(ChartData data) {
        try {
            chartSurface.replaceSeries(ChartSurface.SeriesName.LINE_CHART, LineChartBuilder
                    .with(getContext())
                    .build(data, touchListener), animateChart);
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    public void showCandleChart(ChartData data) {
        try {
            chartSurface.replaceSeries(ChartSurface.SeriesName.CANDLE_CHART, CandleChartBuilder
                    .with(getContext())
                    .build(data, touchListener), animateChart);
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    public void showOHLCChart(ChartData data) {
        try {
            chartSurface.replaceSeries(ChartSurface.SeriesName.OHLC_CHART, OHLCChartBuilder
                    .with(getContext())
                    .build(data, touchListener), animateChart);
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    /**
     * The reference line is a separate series that clearChart leaves in place, so each call
     * replaces it.
     */
    public void showPreviousValueLine(ChartData data) {
        try {
            chartSurface.replaceSeries(ChartSurface.SeriesName.PREVIOUS_VALUE_LINE,
                    PreviousValueLineBuilder.with(getContext()).build(data), animateChart);
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    /**
     * The main surface's date axis gets true where indicator surfaces pass false; the value axis
     * is scaled from the price values and the previous value. A null instrument throws here and is
     * only logged.
     */
    public void showAxis(ChartData data) {
        try {
            ChartAxisBuilder chartAxisBuilder = ChartAxisBuilder.get();
            chartSurface.showAxis(chartAxisBuilder.buildDateAxis(data.getInterval(), true),
                                  chartAxisBuilder.buildValueAxis(
                                          data.getInstrument().getType(), data.getValueList(), data.getPreviousValue()));
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    /**
     * The old overlay is removed at once, before the new series is ready, so getLegend reports it
     * absent until the callback draws it.
     */
    public void showMAIndicator(ChartData data, ChartSurface.SeriesName seriesName) {
        LoadDialog shownDialog = null;
        try {
            chartSurface.removeSeries(seriesName);
            // getContext() must be a SerenityActivity; otherwise the cast throws and the catch
            // logs it.
            LoadDialog dialog = LoadDialog.with(getContext(), (SerenityActivity) getContext())
                    .showDelayed();
            shownDialog = dialog;

            // The series arrives through a callback, possibly after this method returns; the null
            // check guards the surface before replacing, and the load dialog is hidden on that
            // path or when drawing throws here.
            IndicatorCalculator.get().getMASeries(data, seriesName, series -> {
                if (chartSurface != null) {
                    chartSurface.replaceSeries(seriesName, IndicatorBuilder
                        .with(getContext())
                        .build(series, seriesName), false);

                    dialog.hide();
                }
            });
        } catch (Exception e) {
            if (shownDialog != null) {
                shownDialog.hide();
            }
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    public void hideMAIndicator(ChartSurface.SeriesName seriesName) {
        chartSurface.removeSeries(seriesName);
    }

    /**
     * The old low and high series are removed first. The value axis is built from the low series'
     * Y values with 0.0 as the previous value. The tag is set just before showSMAIndicator() so
     * that call reveals the surface; if an earlier step throws, the tag keeps its old value.
     */
    public void showSMAIndicator(ChartData data) {
        try {
            smaIndicatorSurface.removeSeries(IndicatorSurface.SeriesName.SMA_LOW);
            smaIndicatorSurface.removeSeries(IndicatorSurface.SeriesName.SMA_HIGH);
            XyDataSeries<Date, Double> smaLowSeries = IndicatorCalculator.get().getSMALowSeries(data);
            XyDataSeries<Date, Double> smaHighSeries = IndicatorCalculator.get().getSMAHighSeries(data);
            ChartAxisBuilder chartAxisBuilder = ChartAxisBuilder.get();
            smaIndicatorSurface.showAxis(chartAxisBuilder
                        .buildDateAxis(data.getInterval(), false),
                    chartAxisBuilder.buildValueAxis(
                            data.getInstrument().getType(), smaLowSeries.getYValues(), 0.0));
            smaIndicatorSurface.replaceSeries(IndicatorSurface.SeriesName.SMA_LOW,
                    SMAIndicatorBuilder.with(getContext())
                    .buildLowLine(smaLowSeries), false);
            smaIndicatorSurface.replaceSeries(IndicatorSurface.SeriesName.SMA_HIGH,
                    SMAIndicatorBuilder.with(getContext())
                    .buildHighLine(smaHighSeries), false);
            smaIndicatorSurface.setTag(ACTIVE_TAG);
            showSMAIndicator();
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    /**
     * The click listener is set even when show is false; a null chartFullscreenListener is allowed
     * because onFullscreenClick checks it.
     */
    public void allowFullscreen(boolean show, ChartFullscreenListener chartFullscreenListener) {
        fullscreenIcon.setVisibility(show ? VISIBLE : GONE);
        fullscreenIcon.setOnClickListener(v -> onFullscreenClick(chartFullscreenListener));
    }

    protected void onFullscreenClick(ChartFullscreenListener chartFullscreenListener) {
        if (chartFullscreenListener != null) {
            chartFullscreenListener.onChartFullscreenClick();
        }
    }

    /**
     * Animates only data not yet animated that differs from the last data by first-values hash.
     * Example: first call with A gives true, since chartData is null; A again gives false, since
     * it is marked animated; new data B with another hash gives true. Marking the data afterwards
     * stops the same object from animating twice.
     */
    protected void initAnimation(ChartData data) {
        animateChart = !data.hasBeenAnimated() && (chartData == null || chartData.getDataPointList().getFirstValuesHash() != data.getDataPointList().getFirstValuesHash());
        chartData = data;
        chartData.setHasBeenAnimated(true);
    }

    /**
     * A null instrument leaves the previous name text in place.
     */
    protected void setInstrumentName(ChartData data) {
        if (data.getInstrument() != null) {
            instrumentNameView.setText(data.getInstrument().getShortestName());
        }
    }

    /**
     * Fills the "%marketPlace%, %date%" template by token replacement, e.g. market name N and
     * quote time T give "N, T"; a null instrument leaves the old text.
     */
    protected void setMarketPlace(ChartData data) {
        Instrument instrument = data.getInstrument();
        if (instrument != null) {
            DateTime quoteTime = TimeParser.get().dateTime(instrument.getQuote().getActDatetime());
            String marketPlaceText = "%marketPlace%, %date%"
                    .replace("%marketPlace%", instrument.getQuote().getMarketPlace().getName())
                    .replace("%date%", TimeConverter.get().dateAndTime(quoteTime, false));
            marketPlaceView.setText(marketPlaceText);
        }
    }

    /**
     * Same flow as the SMA version: remove, compute, axis from the RSI values with 0.0 as previous
     * value, draw, tag, then reveal.
     */
    public void showRSIIndicator(ChartData data) {
        try {
            rsiIndicatorSurface.removeSeries(IndicatorSurface.SeriesName.RSI);
            XyDataSeries<Date, Double> rsiSeries = IndicatorCalculator.get().getRSISeries(data);
            ChartAxisBuilder chartAxisBuilder = ChartAxisBuilder.get();
            rsiIndicatorSurface.showAxis(chartAxisBuilder
                            .buildDateAxis(data.getInterval(), false),
                    chartAxisBuilder.buildValueAxis(
                            data.getInstrument().getType(), rsiSeries.getYValues(), 0.0));
            rsiIndicatorSurface.replaceSeries(IndicatorSurface.SeriesName.RSI,
                    RSIIndicatorBuilder.with(getContext()).build(rsiSeries), false);
            rsiIndicatorSurface.setTag(ACTIVE_TAG);
            showRSIIndicator();
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    public void hideRSIIndicator(boolean deactivate) {
        rsiSeparator.setVisibility(View.GONE);
        rsiIndicatorSurface.setVisibility(View.GONE);
        if (deactivate) {
            rsiIndicatorSurface.setTag(null);
        }
    }

    /**
     * Only reveals a surface drawn before; the separator and the surface always change visibility
     * together.
     */
    public void showRSIIndicator() {
        if (ACTIVE_TAG.equals(rsiIndicatorSurface.getTag())) {
            rsiSeparator.setVisibility(View.VISIBLE);
            rsiIndicatorSurface.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The histogram is a single-Y series and the signals a two-Y XyyDataSeries; the value axis is
     * scaled from the histogram values only.
     */
    public void showMACDIndicator(ChartData data) {
        try {
            macdIndicatorSurface.removeSeries(IndicatorSurface.SeriesName.MACD_HISTOGRAM);
            macdIndicatorSurface.removeSeries(IndicatorSurface.SeriesName.MACD_SIGNALS);
            XyDataSeries<Date, Double> macdHistogramSeries = IndicatorCalculator.get().getMACDHistogramSeries(data);
            XyyDataSeries<Date, Double> macdSignalsSeries = IndicatorCalculator.get().getMACDSignalsSeries(data);
            ChartAxisBuilder chartAxisBuilder = ChartAxisBuilder.get();
            macdIndicatorSurface.showAxis(chartAxisBuilder
                            .buildDateAxis(data.getInterval(), false),
                    chartAxisBuilder.buildValueAxis(
                            data.getInstrument().getType(), macdHistogramSeries.getYValues(), 0.0));
            macdIndicatorSurface.replaceSeries(IndicatorSurface.SeriesName.MACD_HISTOGRAM,
                    MACDIndicatorBuilder.with(getContext()).buildHistogram(macdHistogramSeries), false);
            macdIndicatorSurface.replaceSeries(IndicatorSurface.SeriesName.MACD_SIGNALS,
                    MACDIndicatorBuilder.with(getContext()).buildSignals(macdSignalsSeries), false);
            macdIndicatorSurface.setTag(ACTIVE_TAG);
            showMACDIndicator();
        } catch (Exception e) {
            LogStore.e("ChartView", "Unable to draw chart: " + e.getLocalizedMessage());
        }
    }

    public void hideMACDIndicator(boolean deactivate) {
        macdSeparator.setVisibility(View.GONE);
        macdIndicatorSurface.setVisibility(View.GONE);
        if (deactivate) {
            macdIndicatorSurface.setTag(null);
        }
    }

    public void showMACDIndicator() {
        if (ACTIVE_TAG.equals(macdIndicatorSurface.getTag())) {
            macdSeparator.setVisibility(View.VISIBLE);
            macdIndicatorSurface.setVisibility(View.VISIBLE);
        }
    }

    public void showSMAIndicator() {
        if (ACTIVE_TAG.equals(smaIndicatorSurface.getTag())) {
            smaSeparator.setVisibility(View.VISIBLE);
            smaIndicatorSurface.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads presence from the surface, not from stored flags, so it reflects showMAIndicator,
     * hideMAIndicator and clearChart; an overlay whose series is still loading counts as absent.
     */
    public Legend getLegend() {
        Legend legend = new Legend();
        legend.hasMA38 = chartSurface.contains(ChartSurface.SeriesName.MA38);
        legend.hasMA100 = chartSurface.contains(ChartSurface.SeriesName.MA100);
        legend.hasMA200 = chartSurface.contains(ChartSurface.SeriesName.MA200);

        return legend;
    }

    /**
     * Saved as a serializable value, and Java serializes enum constants by name, so renaming a
     * constant breaks restoring state saved under the old name.
     */
    public enum Type {
        LINE,
        CANDLE,
        OHLC
    }

    /**
     * Plain flags filled by getLegend; hasAny is true when at least one of the three MA overlays
     * is present.
     */
    public static class Legend {
        public boolean hasMA38;
        public boolean hasMA100;
        public boolean hasMA200;

        public boolean hasAny() {
            return hasMA38 || hasMA100 || hasMA200;
        }
    }

    /**
     * Called from onFullscreenClick when the fullscreen icon is clicked.
     */
    public interface ChartFullscreenListener {
        void onChartFullscreenClick();
    }
}
