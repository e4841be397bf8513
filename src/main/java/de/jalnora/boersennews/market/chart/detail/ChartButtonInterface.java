package de.jalnora.boersennews.market.chart.detail;

/**
 * Receives chart toolbar events from ChartButtonHelper. The type callbacks fire only when a type
 * becomes selected. The indicator callbacks fire on every toggle, with the new state. The click
 * callbacks fire once per press of a momentary button.
 */
public interface ChartButtonInterface {

    /**
     * called when candle type is selected 
     */
    void onCandleTypeSelected();

    /**
     * called when OHLC type is selected 
     */
    void onOHLCTypeSelected();

    /**
     * called when line type is selected 
     */
    void onLineTypeSelected();

    /**
     * called when MACD indicator is selected 
     */
    void onMACDIndicatorSelected(boolean enabled);

    /**
     * called when Rsi indicator is selected 
     */
    void onRSIIndicatorSelected(boolean enabled);

    /**
     * called when SMA indicator is selected 
     */
    void onSMAIndicatorSelected(boolean enabled);

    /**
     * called when MA38 indicator is selected 
     */
    void onMA38IndicatorSelected(boolean enabled);

    /**
     * called when MA100 indicator is selected 
     */
    void onMA100IndicatorSelected(boolean enabled);
    
    /**
     * called when MA200 indicator is selected 
     */
    void onMA200IndicatorSelected(boolean enabled);

    /**
     * called when TextAnnotation is clicked
     */
    void onTextAnnotationClick();

    /**
     * called when LineAnnotation is clicked
     */
    void onLineAnnotationClick();

    /**
     * called when BoxAnnotation is clicked
     */
    void onBoxAnnotationClick();

    /**
     * called when delete button is clicked
     */
    void onDeleteButtonClick();

    /**
     * called when color button is clicked
     */
    void onColorButtonClick();
}
