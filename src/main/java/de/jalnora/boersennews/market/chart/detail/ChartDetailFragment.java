/*
 * Shows a full-screen chart for one instrument, together with live quote, quote time, quote
 * quality and performance views, interval buttons, chart-type and indicator toggles, colored
 * annotations and sharing. onCreate builds a MarketDetailViewModel from the fragment arguments.
 * onViewCreated binds the views and helpers and subscribes to the view model's market-detail and
 * chart LiveData. Each chart value clears the annotations, redraws the chart and re-applies the
 * selected indicators. Each market-detail value sets up the toolbar and share actions and
 * refreshes the quote views. While the chart is touched, the quote and performance views show the
 * touched point until release.
 */
package de.jalnora.boersennews.market.chart.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.toast.Toast;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.annotations.OnAnnotationSelectionChangeListener;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.market.PerformanceCalculator;
import de.jalnora.boersennews.market.chart.ChartSurface;
import de.jalnora.boersennews.market.chart.ChartView;
import de.jalnora.boersennews.market.chart.annotation.ChartAnnotationManager;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.chart.interval.ChartInterval;
import de.jalnora.boersennews.market.chart.interval.ChartIntervalView;
import de.jalnora.boersennews.market.chart.share.ChartMemory;
import de.jalnora.boersennews.market.chart.share.ChartShareDialog;
import de.jalnora.boersennews.market.chart.touch.OnChartTouchListener;
import de.jalnora.boersennews.market.currency.CurrencyConversionManager;
import de.jalnora.boersennews.market.detail.MarketDetail;
import de.jalnora.boersennews.market.detail.MarketDetailViewModel;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.AgofTracker;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.button.StateButton;
import de.jalnora.boersennews.view.market.AbsolutePerformanceView;
import de.jalnora.boersennews.view.market.QuoteQualityView;
import de.jalnora.boersennews.view.market.QuoteTimeView;
import de.jalnora.boersennews.view.market.QuoteView;
import de.jalnora.boersennews.view.market.RelativePerformanceView;
import de.jalnora.boersennews.view.picker.SimpleColorPicker;

import icepick.State;

import java.util.Date;

import org.parceler.Parcels;

public class ChartDetailFragment extends SerenityFragment implements TrackableScreen, OnChartTouchListener, ChartButtonInterface, OnAnnotationSelectionChangeListener, WithoutTabBar {
    /**
     * isIndicatorSelectable lets a selection through while the enabled count is at most this
     * value.
     */
    public static final int MAX_ENABLED_INDICATORS = 99;

    AbsolutePerformanceView absolutePerformanceView;
    ChartAnnotationManager annotationManager;
    ChartButtonHelper buttonHelper;
    ChartIntervalView chartIntervalView;
    ChartView chartView;
    CurrencyConversionManager currencyConversionManager;
    QuoteTimeView currentQuoteTimeView;
    QuoteView currentQuoteView;
    /**
     * Set between onChartTouch and onChartTouchRelease; while true, updateViews leaves the touched
     * values on screen.
     */
    boolean isChartTouched;
    QuoteQualityView quoteQualityView;
    RelativePerformanceView relativePerformanceView;
    /**
     * Set by onSelected and cleared by onUnselected; onDeleteButtonClick acts only while it is
     * non-null.
     */
    IAnnotation selectedAnnotation;
    /**
     * The only field kept across state saves; zero stands for no color chosen yet, see
     * getSelectedColor.
     */
    @State
    int selectedColor;
    MaterialButton shareButton;
    Toolbar toolbar;
    MarketDetailViewModel viewModel;

    /**
     * Wraps both objects with Parceler under "marketDetail" and "chartData"; onCreate passes these
     * arguments to the view model factory.
     */
    public static ChartDetailFragment newInstance(MarketDetail quoteDetail, ChartData chartData) {
        Bundle args = new Bundle();
        args.putParcelable("marketDetail", Parcels.wrap(quoteDetail));
        args.putParcelable("chartData", Parcels.wrap(chartData));

        ChartDetailFragment fragment = new ChartDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    PerformanceCalculator performanceCalculator = PerformanceCalculator.get();

    /**
     * Intraday ("1d") data forces the line-type button on, because onCandleTypeSelected and
     * onOHLCTypeSelected refuse other types there.
     */
    protected void checkIntraday(ChartData chartData) {
        if (chartData.getInterval().equals("1d")) {
            buttonHelper.getLineTypeButton().setSelected(true);
        }
    }

    /**
     * Returns the latest value the view model holds; the callers below use it without a null
     * check.
     */
    protected ChartData getChartData() {
        return viewModel.getChartLiveData().getValue();
    }

    protected MarketDetail getMarketDetail() {
        return viewModel.getMarketDetailLiveData().getValue();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // Reads the optional "name" argument: "Foo" gives the screen name "Chart Foo", and a
        // missing key gives just "Chart".
        String instrumentName = getArguments() != null && getArguments().containsKey("name") ?
                getArguments().getString("name") : null;
        String screenConfigName = "Chart" + (instrumentName != null ? " " + instrumentName : "");
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, screenConfigName);
    }

    public int getSelectedColor() {
        // Zero falls back to the default annotation color resource, so a picked color whose int
        // value is 0 also shows as the default.
        if (selectedColor == 0) {
            return ContextCompat.getColor(getContext(), R.color.default_annotation_color);
        } else {
            return selectedColor;
        }
    }

    protected void initChart() {
        chartIntervalView = getView().findViewById(R.id.chart_interval);
        // A picked interval goes to onChartIntervalSelected, and the new data comes back later
        // through onChartChanged.
        chartIntervalView.setOnIntervalSelectListener(this::onChartIntervalSelected);
        chartIntervalView.setInterval(viewModel.getChartLiveData().getInterval());
        chartView = getView().findViewById(R.id.chart);
        chartView.registerLoadHandler(getViewLifecycleOwner(), viewModel.getChartLiveData());
        chartView.setTouchListener(this);
    }

    protected void initHelpers() {
        // Both helpers get this fragment as their callback target; the annotation manager also
        // needs chartView, so initChart must run first.
        buttonHelper = new ChartButtonHelper((ViewGroup) getView(), this);
        annotationManager = new ChartAnnotationManager(chartView.getChartSurface(), this);
        currencyConversionManager = CurrencyConversionManager.with(getContext());
    }

    protected void initObservers() {
        // Observers are tied to the view lifecycle. LiveData delivers only to started owners, so
        // these callbacks run after onViewCreated has created the toolbar and helpers they use.
        viewModel.getMarketDetailLiveData().observe(getViewLifecycleOwner(), this::onMarketDetailChanged);
        viewModel.getChartLiveData().observe(getViewLifecycleOwner(), this::onChartChanged);
        LoadHandling.forFragment(this, viewModel.getMarketDetailLiveData());
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .hideSearchIcon();
    }

    protected void initViews() {
        quoteQualityView = (QuoteQualityView) getView().findViewById(R.id.quote_quality);
        currentQuoteView = getView().findViewById(R.id.quote);
        currentQuoteTimeView = getView().findViewById(R.id.time);
        absolutePerformanceView = getView().findViewById(R.id.absolute_performance);
        absolutePerformanceView.setWithBackground(FeatureManager.isPerformanceViewsBackgroundEnabled);
        relativePerformanceView = getView().findViewById(R.id.relative_performance);
        relativePerformanceView.setWithBackground(FeatureManager.isPerformanceViewsBackgroundEnabled);
        shareButton = getView().findViewById(R.id.share_button);
    }

    /**
     * Indicators are not available for intraday charts and only selectable while
     * the number of enabled indicators does not exceed MAX_ENABLED_INDICATORS.
     */
    protected boolean isIndicatorSelectable(StateButton button) {
        // Intraday data refuses every indicator: a toast is shown and the button just toggled is
        // unselected again.
        if (getChartData().getInterval().equals("1d")) {
            Toast.info(getContext(), R.string.chart_indicator_not_available);
            button.setSelected(false);
            return false;
        } else if (buttonHelper.getEnabledIndicatorCount() <= MAX_ENABLED_INDICATORS) {
            return true;
        } else {
            Toast.info(getContext(), R.string.chart_indicator_not_selectable);
            button.setSelected(false);
            return false;
        }
    }

    @Override
    public void onBoxAnnotationClick() {
        annotationManager.addBox(getSelectedColor());
    }

    @Override
    public void onCandleTypeSelected() {
        // Candle type is refused for intraday data, as is OHLC.
        if (!getChartData().getInterval().equals("1d")) {
            chartView.switchToCandleChart(getChartData());
        } else {
            Toast.info(getContext(), R.string.chart_type_not_available);
            // Posted to the chart view's queue, so the line button is reselected after the current
            // click handling has finished rather than inside it.
            chartView.post(() -> buttonHelper.getLineTypeButton().setSelected(true));
        }
    }

    protected void onChartChanged(ChartData chartData) {
        if (chartData != null) {
            viewModel.getChartLiveData().setUpdatesEnabled(false);
            // Reads the market detail's instrument, so a market-detail value must already be
            // present when chart data arrives.
            chartData.setInstrument(getMarketDetail().getInstrument());
            updateQuotesAndPerformances();
            chartIntervalView.update(chartData);
            checkIntraday(chartData);
            // Annotations are cleared on every new chart value, so drawings never carry over to
            // another interval's data.
            annotationManager.removeAllAnnotations();
            chartView.updateFullyFeatured(chartData, true);
            // Runs after the main redraw and re-applies the indicator buttons' state to the new
            // data.
            updateIndicators(chartData);
        }
    }

    protected void onChartIntervalSelected(ChartInterval intervalButton) {
        // Each interval change is tracked as a new screen view before new data is requested.
        AgofTracker.with(getContext()).trackScreen(this);
        viewModel.getChartLiveData().selectInterval(intervalButton.getInterval());
    }

    protected void onChartShareClick(Instrument instrument) {
        // The share dialog opens only when ChartMemory reports that the snapshot of chart and
        // legend was saved.
        if (ChartMemory.getInstance().saveChart(getActivity(), chartView, chartView.getLegend())) {
            ChartShareDialog.show(getParentFragmentManager(), instrument);
        }
    }

    @Override
    public void onChartTouch(Date date, double quote) {
        isChartTouched = true;
        currentQuoteView.update(quote);
        currentQuoteTimeView.update(date);
        // Performance is computed against the touched quote instead of the instrument's live
        // quote.
        performanceCalculator.updateViews(getChartData(), quote, relativePerformanceView, absolutePerformanceView);
    }

    @Override
    public void onChartTouchRelease() {
        // Live values are restored first, and only then is the flag cleared.
        updateQuotesAndPerformances();
        isChartTouched = false;
    }

    @Override
    public void onColorButtonClick() {
        // The picker opens at the color currently in effect and reports the choice to
        // onColorPicked.
        SimpleColorPicker.with(getActivity(), this::onColorPicked).setSelectedColor(getSelectedColor()).show();
    }

    public void onColorPicked(int selectedColor) {
        // Only annotations added later use the new color, because the add methods read
        // getSelectedColor when they create the annotation.
        this.selectedColor = selectedColor;
        buttonHelper.getColorButton().setLeftIconTint(selectedColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model is returned while the fragment lives;
        // the factory receives the newInstance arguments.
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments())).get(MarketDetailViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.chart_detail_fragment)
                .scrollable()
                .handlerLayouts()
                .get();
    }

    @Override
    public void onDeleteButtonClick() {
        // Without a selected annotation the click does nothing.
        if (selectedAnnotation != null) {
            annotationManager.removeAnnotation(selectedAnnotation);
            buttonHelper.getDeleteButton().setVisibility(View.GONE);
        }
    }

    @Override
    public void onLineAnnotationClick() {
        annotationManager.addLine(getSelectedColor());
    }

    @Override
    public void onLineTypeSelected() {
        chartView.switchToLineChart(getChartData());
    }

    @Override
    public void onMA100IndicatorSelected(boolean isSelected) {
        // Because && short-circuits, isIndicatorSelectable runs only when selecting; both a
        // deselection and a refused selection hide the MA100 series.
        if (isSelected && isIndicatorSelectable(buttonHelper.getMA100IndicatorButton())) {
            chartView.showMAIndicator(getChartData(), ChartSurface.SeriesName.MA100);
        } else {
            chartView.hideMAIndicator(ChartSurface.SeriesName.MA100);
        }
    }

    @Override
    public void onMA200IndicatorSelected(boolean isSelected) {
        // Same pattern as MA100, for the MA200 series.
        if (isSelected && isIndicatorSelectable(buttonHelper.getMA200IndicatorButton())) {
            chartView.showMAIndicator(getChartData(), ChartSurface.SeriesName.MA200);
        } else {
            chartView.hideMAIndicator(ChartSurface.SeriesName.MA200);
        }
    }

    @Override
    public void onMA38IndicatorSelected(boolean isSelected) {
        // Same pattern as MA100, for the MA38 series.
        if (isSelected && isIndicatorSelectable(buttonHelper.getMA38IndicatorButton())) {
            chartView.showMAIndicator(getChartData(), ChartSurface.SeriesName.MA38);
        } else {
            chartView.hideMAIndicator(ChartSurface.SeriesName.MA38);
        }
    }

    @Override
    public void onMACDIndicatorSelected(boolean isSelected) {
        // A refused or cleared MACD selection hides the MACD indicator.
        if (isSelected && isIndicatorSelectable(buttonHelper.getMACDIndicatorButton())) {
            chartView.showMACDIndicator(getChartData());
        } else {
            chartView.hideMACDIndicator(true);
        }
    }

    protected void onMarketDetailChanged(MarketDetail marketDetail) {
        if (marketDetail != null) {
            viewModel.getMarketDetailLiveData().setUpdatesEnabled(false);
            toolbar.setTitle(marketDetail.getInstrument().getShortestName());
            // The toolbar icon and the share button both share the instrument taken from this
            // value.
            toolbar.showShareIcon(() -> onChartShareClick(marketDetail.getInstrument()));
            shareButton.setOnClickListener((v) -> onChartShareClick(marketDetail.getInstrument()));
            shareButton.setVisibility(View.VISIBLE);
            updateViews(marketDetail);
        }
    }

    @Override
    public void onOHLCTypeSelected() {
        // Same refusal as for candles: intraday data keeps the line chart.
        if (!getChartData().getInterval().equals("1d")) {
            chartView.switchToOHLCChart(getChartData());
        } else {
            Toast.info(getContext(), R.string.chart_type_not_available);
            chartView.post(() -> buttonHelper.getLineTypeButton().setSelected(true));
        }
    }

    protected void onQuoteViewClick() {
        // Conversion toggles only if the manager allows it for this instrument; afterwards the
        // quote and absolute performance views redraw under the new setting.
        if (currencyConversionManager.isToggleConversionAllowed(getMarketDetail().getInstrument())) {
            currencyConversionManager.toggleConversionEnabled();
            currentQuoteView.update();
            absolutePerformanceView.update();
        }
    }

    @Override
    public void onRSIIndicatorSelected(boolean isSelected) {
        // A refused or cleared RSI selection hides the RSI indicator.
        if (isSelected && isIndicatorSelectable(buttonHelper.getRSIIndicatorButton())) {
            chartView.showRSIIndicator(getChartData());
        } else {
            chartView.hideRSIIndicator(true);
        }
    }

    @Override
    public void onSMAIndicatorSelected(boolean isSelected) {
        // A refused or cleared SMA selection hides the SMA indicator.
        if (isSelected && isIndicatorSelectable(buttonHelper.getSMAIndicatorButton())) {
            chartView.showSMAIndicator(getChartData());
        } else {
            chartView.hideSMAIndicator(true);
        }
    }

    @Override
    public void onSelected(IAnnotation annotation) {
        // Remembers the annotation so that the delete button, now shown, knows what to remove.
        selectedAnnotation = annotation;
        buttonHelper.getDeleteButton().setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextAnnotationClick() {
        annotationManager.addText(getString(R.string.chart_text_annotation_default), getSelectedColor());
    }

    @Override
    public void onUnselected(IAnnotation annotation) {
        // Clears the reference so a later delete click does nothing.
        selectedAnnotation = null;
        buttonHelper.getDeleteButton().setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initChart comes before initViews, initToolbar and initHelpers, because initHelpers reads
        // chartView's surface.
        initChart();
        initViews();
        initObservers();
        initToolbar();
        initHelpers();
    }

    protected void updateIndicators(ChartData chartData) {
        // For intraday data every indicator button is reset, in line with isIndicatorSelectable
        // refusing indicators there.
        if (chartData.getInterval().equals("1d")) {
            buttonHelper.getMACDIndicatorButton().setSelected(false);
            buttonHelper.getRSIIndicatorButton().setSelected(false);
            buttonHelper.getSMAIndicatorButton().setSelected(false);
            buttonHelper.getMA38IndicatorButton().setSelected(false);
            buttonHelper.getMA100IndicatorButton().setSelected(false);
            buttonHelper.getMA200IndicatorButton().setSelected(false);
        } else {
            // Otherwise each indicator whose button is still selected is drawn again from the new
            // data.
            if (buttonHelper.getMACDIndicatorButton().isSelected()) {
                chartView.showMACDIndicator(chartData);
            }
            if (buttonHelper.getRSIIndicatorButton().isSelected()) {
                chartView.showRSIIndicator(chartData);
            }
            if (buttonHelper.getSMAIndicatorButton().isSelected()) {
                chartView.showSMAIndicator(chartData);
            }
            if (buttonHelper.getMA38IndicatorButton().isSelected()) {
                chartView.showMAIndicator(chartData, ChartSurface.SeriesName.MA38);
            }
            if (buttonHelper.getMA100IndicatorButton().isSelected()) {
                chartView.showMAIndicator(chartData, ChartSurface.SeriesName.MA100);
            }
            if (buttonHelper.getMA200IndicatorButton().isSelected()) {
                chartView.showMAIndicator(chartData, ChartSurface.SeriesName.MA200);
            }
        }
    }

    protected void updateQuotesAndPerformances() {
        Instrument instrument = getMarketDetail().getInstrument();
        currentQuoteView.update(instrument.getQuote());
        // The listener is attached again on each refresh and is the path to onQuoteViewClick.
        currentQuoteView.setOnClickListener((v) -> onQuoteViewClick());
        currentQuoteTimeView.update(instrument.getQuote());
        // Uses the instrument's live quote, unlike onChartTouch, which passes the touched quote.
        performanceCalculator.updateViews(instrument, getChartData(), relativePerformanceView, absolutePerformanceView);
    }

    protected void updateViews(MarketDetail marketDetail) {
        // Skipped while the chart is touched, so new data does not overwrite the touched values;
        // onChartTouchRelease refreshes them afterwards.
        if (marketDetail != null && !isChartTouched) {
            quoteQualityView.update(marketDetail.getInstrument().getQuote());
            chartIntervalView.show();
            updateQuotesAndPerformances();
        }
    }
}
