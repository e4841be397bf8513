/*
 * Binds a chart toolbar's StateButtons to a ChartButtonInterface listener. The constructor stores
 * the listener, looks up every button and row container under the root view, and then attaches
 * select listeners that read those fields. The three group buttons (types, indicators, edit) each
 * show or hide their own row container and clear the other two group buttons when chosen. Chart
 * type buttons are kept mutually exclusive, indicator buttons forward their on/off state to the
 * listener, and the annotation, color and delete buttons act as one-shot actions that clear their
 * own selection before notifying the listener.
 */
package de.jalnora.boersennews.market.chart.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.button.StateButton;

/**
 * Holds the found views and routes each button's state change either to a local handler or
 * straight to the listener; callers read the chart type and indicator buttons through the getters.
 */
public class ChartButtonHelper {

    /**
     * a button listener
     */
    ChartButtonInterface buttonInterface;
    
    /**
     * line tpe button
     */
    StateButton lineTypeButton;

    /**
     * candle tpe button
     */
    StateButton candleTypeButton;

    /**
     * OHLC tpe button
     */
    StateButton ohlcTypeButton;

    /**
     * MA100 indicator button
     */
    StateButton ma100IndicatorButton;

    /**
     * MA200 indicator button
     */
    StateButton ma200IndicatorButton;

    /**
     * MA38 indicator button
     */
    StateButton ma38IndicatorButton;

    /**
     * SMA indicator button
     */
    StateButton smaIndicatorButton;

    /**
     * RSI indicator button
     */
    StateButton rsiIndicatorButton;

    /**
     * MACD indicator button
     */
    StateButton macdIndicatorButton;

    /**
     * line annotation button
     */
    StateButton lineAnnotationButton;

    /**
     * box annotation button
     */
    StateButton boxAnnotationButton;

    /**
     * text annotation button
     */
    StateButton textAnnotationButton;

    /**
     * color annotation button
     */
    StateButton colorButton;

    /**
     * delete annotation button
     */
    StateButton deleteButton;

    /**
     * chart type button
     */
    StateButton chartTypesButton;

    /**
     * chart indikator button
     */
    StateButton chartIndicatorsButton;

    /**
     * chart edit button
     */
    StateButton chartEditButton;
    
    /**
     * layout container for chart types
     */
    View chartTypesRow;

    /**
     * layout container for chart indicators (row1)
     */
    View chartIndicatorsRow1;
    /**
     * layout container for chart indicators (row2)
     */
    View chartIndicatorsRow2;

    /**
     * layout container for chart edit options
     */
    View chartEditRow;
    
    /**
     * Creates a new ChartButtonHelper
     *  
     * @param rootView the parent view
     * @param buttonInterface the button listener
     */
    public ChartButtonHelper(ViewGroup rootView, ChartButtonInterface buttonInterface) {
        // The lambdas read this field when a button fires, not when they are created. The chart
        // type and indicator handlers call it without a null check, so those buttons need a
        // non-null listener; only the annotation, color and delete handlers skip the call when it
        // is null.
        this.buttonInterface = buttonInterface;
        // initViews must run before initClickListeners, because the latter dereferences every
        // button field it assigns.
        initViews(rootView );
        initClickListeners();
    }

    /**
     * @return the candle tpe button
     */
    public StateButton getCandleTypeButton() {
        return candleTypeButton;
    }

    /**
     * @return the color button
     */
    public StateButton getColorButton() {
        return colorButton;
    }

    /**
     * @return the delete button
     */
    public StateButton getDeleteButton() {
        return deleteButton;
    }

    /**
     * @return number of selected indicators
     */
    public int getEnabledIndicatorCount() {
        // Adds one for each selected indicator button among the six, giving a result from 0 to 6;
        // for example, with only RSI and MA200 selected this is 0+1+0+0+0+1 = 2.
        return (macdIndicatorButton.isSelected() ? 1 : 0) +
                (rsiIndicatorButton.isSelected() ? 1 : 0) +
                (smaIndicatorButton.isSelected() ? 1 : 0) +
                (ma38IndicatorButton.isSelected() ? 1 : 0) +
                (ma100IndicatorButton.isSelected() ? 1 : 0) +
                (ma200IndicatorButton.isSelected() ? 1 : 0);
    }

    /**
     * @return the line tpe button
     */
    public StateButton getLineTypeButton() {
        return lineTypeButton;
    }

    /**
     * @return the MA100 indicator button
     */
    public StateButton getMA100IndicatorButton() {
        return ma100IndicatorButton;
    }

    /**
     * @return the MA200 indicator button
     */
    public StateButton getMA200IndicatorButton() {
        return ma200IndicatorButton;
    }

    /**
     * @return the MA38 indicator button
     */
    public StateButton getMA38IndicatorButton() {
        return ma38IndicatorButton;
    }

    /**
     * @return the MACD indicator button
     */
    public StateButton getMACDIndicatorButton() {
        return macdIndicatorButton;
    }

    /**
     * @return the OHLC tpe button
     */
    public StateButton getOhlcTypeButton() {
        return ohlcTypeButton;
    }

    /**
     * @return the RSI indicator button
     */
    public StateButton getRSIIndicatorButton() {
        return rsiIndicatorButton;
    }

    /**
     * @return the SMA indicator button
     */
    public StateButton getSMAIndicatorButton() {
        return smaIndicatorButton;
    }

    /**
     * add click listeners to all buttons
     */
    protected void initClickListeners() {
        // Group and chart type buttons go through local handlers that manage row visibility and
        // exclusivity; the six indicator buttons pass their new state straight to the listener.
        // Every lambda ignores its button argument.
        chartTypesButton.setOnSelectListener((button, newState) -> onChartTypeSelected(newState));
        lineTypeButton.setOnSelectListener((button, newState) -> onLineTypeSelected(newState));
        candleTypeButton.setOnSelectListener((button, newState) -> onCandleTypeSelected(newState));
        ohlcTypeButton.setOnSelectListener((button, newState) -> onOHLCTypeSelected(newState));
        chartIndicatorsButton.setOnSelectListener((button, newState) -> onChartIndicatorSelected(newState));
        macdIndicatorButton.setOnSelectListener((button, newState) -> buttonInterface.onMACDIndicatorSelected(newState));
        rsiIndicatorButton.setOnSelectListener((button, newState) -> buttonInterface.onRSIIndicatorSelected(newState));
        smaIndicatorButton.setOnSelectListener((button, newState) -> buttonInterface.onSMAIndicatorSelected(newState));
        ma38IndicatorButton.setOnSelectListener((button, newState) -> buttonInterface.onMA38IndicatorSelected(newState));
        ma100IndicatorButton.setOnSelectListener((button, newState) -> buttonInterface.onMA100IndicatorSelected(newState));
        ma200IndicatorButton.setOnSelectListener((button, newState) -> buttonInterface.onMA200IndicatorSelected(newState));
        chartEditButton.setOnSelectListener((button, newState) -> onChartEditSelected(newState));
        lineAnnotationButton.setOnSelectListener((button, newState) -> onLineAnnotationSelected(newState));
        boxAnnotationButton.setOnSelectListener((button, newState) -> onBoxAnnotationSelected(newState));
        textAnnotationButton.setOnSelectListener((button, newState) -> onTextAnnotationSelected(newState));
        colorButton.setOnSelectListener((button, newState) -> onColorButtonClick(newState));
        deleteButton.setOnSelectListener((button, newState) -> onDeleteButtonClick(newState));
    }

    /**
     * find all buttons from view
     * 
     * @param rootView the parent view
     */
    protected void initViews(ViewGroup rootView) {
        // The group and indicator buttons are marked deselectable, while the three chart type
        // buttons and the action buttons are not; exclusivity of the chart types is enforced by
        // the handlers instead.
        chartTypesButton = rootView.findViewById(R.id.chart_types);
        chartTypesButton.setDeselectable(true);
        lineTypeButton = rootView.findViewById( R.id.chart_type_line );
        // Line is the preselected chart type. Select listeners are attached only afterwards, so
        // this initial selection does not call onLineTypeSelected on the listener.
        lineTypeButton.setSelected(true);
        candleTypeButton = rootView.findViewById( R.id.chart_type_candle );
        ohlcTypeButton = rootView.findViewById( R.id.chart_type_ohlc );
        chartIndicatorsButton = rootView.findViewById(R.id.chart_indicators);
        chartIndicatorsButton.setDeselectable(true);
        macdIndicatorButton = rootView.findViewById( R.id.chart_indicator_macd );
        macdIndicatorButton.setDeselectable(true);
        rsiIndicatorButton = rootView.findViewById( R.id.chart_indicator_rsi );
        rsiIndicatorButton.setDeselectable(true);
        smaIndicatorButton = rootView.findViewById( R.id.chart_indicator_sma );
        smaIndicatorButton.setDeselectable(true);
        ma38IndicatorButton = rootView.findViewById( R.id.chart_indicator_ma38 );
        ma38IndicatorButton.setDeselectable(true);
        ma100IndicatorButton = rootView.findViewById( R.id.chart_indicator_ma100 );
        ma100IndicatorButton.setDeselectable(true);
        ma200IndicatorButton = rootView.findViewById( R.id.chart_indicator_ma200 );
        ma200IndicatorButton.setDeselectable(true);
        chartEditButton = rootView.findViewById(R.id.chart_edit);
        chartEditButton.setDeselectable(true);

        // The handlers change only the visibility of these containers; their starting visibility
        // comes from the layout.
        chartTypesRow = rootView.findViewById(R.id.chart_types_row);
        chartIndicatorsRow1 = rootView.findViewById(R.id.chart_indicators_row1);
        chartIndicatorsRow2 = rootView.findViewById(R.id.chart_indicators_row2);
        chartEditRow = rootView.findViewById(R.id.chart_edit_row);

        lineAnnotationButton = rootView.findViewById( R.id.chart_edit_line );
        boxAnnotationButton = rootView.findViewById( R.id.chart_edit_box );
        textAnnotationButton = rootView.findViewById(R.id.chart_edit_text);
        
        colorButton = rootView.findViewById( R.id.chart_annotation_color );
        // Gives the color button its starting icon tint, the default annotation color resolved
        // against the root view's context.
        colorButton.setLeftIconTint(ContextCompat.getColor(rootView.getContext(), R.color.default_annotation_color));
        deleteButton = rootView.findViewById( R.id.chart_annotation_delete );
    }

    /**
     * Reacts only to a selection and only when a listener exists. The button clears itself first
     * so it does not stay highlighted and the next tap again reports true; a false state is
     * ignored, so any deselect notification caused by that reset does nothing.
     */
    protected void onBoxAnnotationSelected(boolean newState) {
        if (newState && buttonInterface != null) {
            boxAnnotationButton.setSelected(false);
            buttonInterface.onBoxAnnotationClick();
        }
    }

    /**
     * On selection the listener is notified and the other two type buttons are cleared, leaving
     * one chart type active. For example, tapping candle while line is selected calls
     * onCandleTypeSelected and clears line and OHLC. A false state is ignored.
     */
    protected void onCandleTypeSelected(boolean newState) {
        if (newState) {
            buttonInterface.onCandleTypeSelected();
            lineTypeButton.setSelected(false);
            ohlcTypeButton.setSelected(false);
        }
    }

    /**
     * Shows the edit row when selected and sets it to GONE when deselected, so it takes no layout
     * space. On selection the types and indicators group buttons are cleared.
     */
    protected void onChartEditSelected(boolean newState) {
        chartEditRow.setVisibility(newState ? View.VISIBLE : View.GONE );
        if (newState) {
            chartTypesButton.setSelected(false);
            chartIndicatorsButton.setSelected(false);
        }
    }

    /**
     * Both indicator rows always switch visibility together. On selection the types and edit group
     * buttons are cleared.
     */
    protected void onChartIndicatorSelected(boolean newState) {
        chartIndicatorsRow1.setVisibility(newState ? View.VISIBLE : View.GONE );
        chartIndicatorsRow2.setVisibility(newState ? View.VISIBLE : View.GONE );
        if (newState) {
            chartTypesButton.setSelected(false);
            chartEditButton.setSelected(false);
        }
    }

    /**
     * Toggles the chart types row. On selection the indicators and edit group buttons are cleared.
     */
    protected void onChartTypeSelected(boolean newState) {
        chartTypesRow.setVisibility(newState ? View.VISIBLE : View.GONE );
        if (newState) {
            chartIndicatorsButton.setSelected(false);
            chartEditButton.setSelected(false);
        }
    }

    /**
     * A one-shot action like the annotation buttons: the button clears itself, then asks the
     * listener to handle the color choice.
     */
    protected void onColorButtonClick(boolean newState) {
        if (newState && buttonInterface != null) {
            colorButton.setSelected(false);
            buttonInterface.onColorButtonClick();
        }
    }

    /**
     * A one-shot action: the button clears itself before the listener handles the delete, so it
     * can fire again on the next tap.
     */
    protected void onDeleteButtonClick(boolean newState) {
        if (newState && buttonInterface != null) {
            deleteButton.setSelected(false);
            buttonInterface.onDeleteButtonClick();
        }
    }

    /**
     * The same one-shot pattern, for starting a line annotation.
     */
    protected void onLineAnnotationSelected(boolean newState) {
        if (newState && buttonInterface != null) {
            lineAnnotationButton.setSelected(false);
            buttonInterface.onLineAnnotationClick();
        }
    }

    /**
     * Notifies the listener, then clears candle and OHLC so that line stays the only selected
     * type.
     */
    protected void onLineTypeSelected(boolean newState) {
        if (newState) {
            buttonInterface.onLineTypeSelected();
            candleTypeButton.setSelected(false);
            ohlcTypeButton.setSelected(false);
        }
    }

    /**
     * Notifies the listener, then clears line and candle so that OHLC stays the only selected
     * type.
     */
    protected void onOHLCTypeSelected(boolean newState) {
        if (newState) {
            buttonInterface.onOHLCTypeSelected();
            lineTypeButton.setSelected(false);
            candleTypeButton.setSelected(false);
        }
    }

    /**
     * The same one-shot pattern, for starting a text annotation; nothing happens when there is no
     * listener.
     */
    protected void onTextAnnotationSelected(boolean newState) {
        if (newState && buttonInterface != null) {
            textAnnotationButton.setSelected(false);
            buttonInterface.onTextAnnotationClick();
        }
    }
}
