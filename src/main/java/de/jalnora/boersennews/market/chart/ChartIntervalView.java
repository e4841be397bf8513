package de.jalnora.boersennews.market.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.jalnora.boersennews.R;

/**
 * Interval selector bar. It keeps track of the selected button and reports clicks to one listener.
 */
public class ChartIntervalView extends FrameLayout {

    ChartInterval chartInterval;

    /**
     * The field initializer runs before the constructor body calls init, so the list is filled by
     * the time the buttons are built.
     */
    ChartIntervalList chartIntervalList = ChartIntervalList.createDefault();

    ChartIntervalButton selectedButton;

    OnIntervalSelectListener onIntervalSelectListener;


    public ChartIntervalView(Context context) {
        super(context);
        init();
    }

    public ChartIntervalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartIntervalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates a ChartIntervalButton for all ChartIntervals in the list and
     * adds an OnClickListener to each button.
     *
     * @param buttonList the ViewGroup where the buttons are added to
     */
    protected void buildSelectorButtons(LinearLayout buttonList) {
        for (ChartInterval chartInterval : chartIntervalList) {
            ChartIntervalButton intervalButton = new ChartIntervalButton(getContext(), chartInterval);
            // New buttons start unselected and enabled, so every button gets a click listener
            // here.
            if (!intervalButton.isSelected() && intervalButton.isEnabled()) {
                setOnIntervalSelectListener(intervalButton);
            } else {
                intervalButton.setOnClickListener(null);
            }
            buttonList.addView(intervalButton);
        }
        buttonList.requestLayout();
        // Selects the first interval, "1d", so that selectedButton is set before any click.
        setChartInterval(chartIntervalList.get(0));
    }

    /**
     * Setting the flags already recolors the button, so the extra recolor call repeats the same
     * result.
     */
    public void disableIntervalButton(ChartIntervalButton intervalButton){
        intervalButton.setIsSelected(false);
        intervalButton.setIsEnabled(false);
        intervalButton.setOnClickListener(null);
        intervalButton.recolor();
    }

    /**
     * This requires that a button has been selected first, because selectedButton is used
     * directly.
     */
    public void disableSelectedIntervalButton() {
        disableIntervalButton(selectedButton);
    }

    public void enableAllSelectorButtons() {
        LinearLayout buttonList = findViewById(R.id.button_list);
        for (int i = 0; i  < buttonList.getChildCount(); i++) {
            ChartIntervalButton intervalButton = (ChartIntervalButton) buttonList.getChildAt(i);
            enableIntervalButton(intervalButton);
        }
    }

    public void enableIntervalButton(ChartIntervalButton intervalButton){
        intervalButton.setIsEnabled(true);
        setOnIntervalSelectListener(intervalButton);
        intervalButton.recolor();
    }

    public void enableSelectedIntervalButton() {
        enableIntervalButton(selectedButton);
    }

    public ChartInterval getChartInterval() {
        return chartInterval;
    }

    public OnIntervalSelectListener getOnIntervalSelectListener() {
        return onIntervalSelectListener;
    }

    /**
     * Hides the view without collapsing ist size, so the whole layout won't change
     * when this view gets hidden.
     */
    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    protected void init() {
        // Inflate and find the buttonList to add new buttons in the next step
        LayoutInflater inflater = LayoutInflater.from(getContext());
        FrameLayout intervalView = (FrameLayout) inflater.inflate(R.layout.chart_interval, this, true);
        LinearLayout buttonList = intervalView.findViewById(R.id.button_list);

        buildSelectorButtons(buttonList);
    }

    /**
     * Calls the listener with the selected ChartInterval and recolors the buttons.
     *
     * @param intervalButton element that triggers the event
     */
    protected void onIntervalSelect(ChartIntervalButton intervalButton) {
        // The previous selection has to be recolored before selectedButton is reassigned.
        recolorSelectedButton(intervalButton);
        selectedButton = intervalButton;
        chartInterval = intervalButton.getChartInterval();

        if (onIntervalSelectListener != null) {
            onIntervalSelectListener.onIntervalSelect(chartInterval);
        }
    }

    protected void recolorSelectedButton(ChartIntervalButton intervalButton) {
        selectedButton.setIsSelected(false);
        selectedButton.recolor();
        intervalButton.setIsSelected(true);
        intervalButton.recolor();
    }

    /**
     * Selection is matched by key, so any ChartInterval with an equal string selects the button.
     * An unknown key leaves the old selectedButton field unchanged.
     */
    public void setChartInterval(ChartInterval chartInterval) {
        this.chartInterval = chartInterval;
        LinearLayout buttonList = findViewById(R.id.button_list);

        for (int i = 0; i < buttonList.getChildCount(); i++) {
            ChartIntervalButton intervalButton = (ChartIntervalButton) buttonList.getChildAt(i);
            boolean selected = intervalButton.getChartInterval()
                    .getInterval().equals(chartInterval.getInterval());
            intervalButton.setIsSelected(selected);
            if (selected) {
                selectedButton = intervalButton;
            }
        }
    }

    public void setInterval(String interval) {
        setChartInterval(new ChartInterval(interval));
    }

    /**
     * Sets the next big interval if available.
     *
     * @return true if next interval is set otherwise false
     */
    public boolean setNextInterval() {
        boolean hasNext = false;
        for (ChartInterval chartInterval : chartIntervalList) {
            if (chartInterval.getInterval().equals(this.chartInterval.getInterval())) {
                hasNext = true;
            }
            else if (hasNext) {
                setChartInterval(chartInterval);
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a callback to be invoked when an ChartIntervalButton is selected.
     *
     * @param intervalButton for the listener
     */
    protected void setOnIntervalSelectListener(ChartIntervalButton intervalButton) {
        intervalButton.setOnClickListener(v -> onIntervalSelect((ChartIntervalButton) v));
    }

    /**
     * Makes the view visible.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Updates the color of the selected ChartIntervalButton.
     *
     * @param chart containing the color specifying data
     */
    public void update(Chart chart) {
        // Only the selected button takes the trend color.
        selectedButton.setIsPositive(chart.isPositive());
    }

    public void setOnIntervalSelectListener(OnIntervalSelectListener l) {
        this.onIntervalSelectListener = l;
    }

}
