/*
 * A row of interval buttons, built once from the default list, that tracks which interval is
 * selected and reports user taps to a registered listener. Construction inflates the layout, adds
 * one button per interval and selects the first, so selectedButton is set before any public method
 * runs. Taps go through onIntervalSelect, which recolors the buttons and notifies the listener.
 * setChartInterval, setInterval and setNextInterval change the selection in code without notifying
 * it. Callers can also disable or re-enable buttons and tint the selected one by the chart's
 * direction.
 */
package de.jalnora.boersennews.market.chart.interval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.data.ChartData;

import java.util.Iterator;

public class ChartIntervalView extends FrameLayout {
    ChartInterval chartInterval;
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

    protected void buildSelectorButtons(LinearLayout buttonList) {
        for (ChartInterval chartInterval : chartIntervalList) {
            ChartIntervalButton button = new ChartIntervalButton(getContext(), chartInterval);

            if (! button.isSelected() && button.isEnabled()) {
                setOnIntervalSelectListener(button);
            } else {
                button.setOnClickListener(null);
            }

            buttonList.addView(button);
        }

        buttonList.requestLayout();

        // Selecting the first default interval, one day, also sets selectedButton, which later
        // recolor, disable and update calls dereference.
        setChartInterval(this.chartIntervalList.get(0));
    }

    /**
     * Clears the selection as well, so a disabled button never shows the positive or negative
     * color, and removes its tap handler.
     */
    public void disableIntervalButton(ChartIntervalButton button) {
        button.setIsSelected(false);
        button.setIsEnabled(false);
        button.setOnClickListener(null);
        button.recolor();
    }

    public void disableSelectedIntervalButton() {
        disableIntervalButton(selectedButton);
    }

    public void enableAllSelectorButtons() {
        LinearLayout buttonList = (LinearLayout)findViewById(R.id.button_list);

        for (int i = 0; i < buttonList.getChildCount(); i ++) {
            ChartIntervalButton button = (ChartIntervalButton)buttonList.getChildAt(i);
            enableIntervalButton(button);
        }
    }

    public void enableIntervalButton(ChartIntervalButton button) {
        button.setIsEnabled(true);
        setOnIntervalSelectListener(button);
        button.recolor();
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

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    protected void init() {
        FrameLayout layout = (FrameLayout)LayoutInflater.from(getContext()).inflate(R.layout.chart_interval, this, true);
        LinearLayout buttonList = (LinearLayout)layout.findViewById(R.id.button_list);

        buildSelectorButtons(buttonList);
    }

    /**
     * recolorSelectedButton must run before selectedButton is reassigned, since it clears the
     * highlight on the previous button.
     */
    protected void onIntervalSelect(ChartIntervalButton button) {
        recolorSelectedButton(button);

        this.selectedButton = button;
        this.chartInterval = button.getChartInterval();

        if (onIntervalSelectListener != null) {
            onIntervalSelectListener.onIntervalSelect(this.chartInterval);
        }
    }

    protected void recolorSelectedButton(ChartIntervalButton newSelectedButton) {
        selectedButton.setIsSelected(false);
        selectedButton.recolor();
        newSelectedButton.setIsSelected(true);
        newSelectedButton.recolor();
    }

    public void setChartInterval(ChartInterval chartInterval) {
        this.chartInterval = chartInterval;

        LinearLayout buttonList = (LinearLayout)findViewById(R.id.button_list);

        for (int i = 0; i < buttonList.getChildCount(); i ++) {
            ChartIntervalButton button = (ChartIntervalButton)buttonList.getChildAt(i);
            ChartInterval candidate = button.getChartInterval();
            // Matching is by code, so a ChartInterval made by setInterval selects the button
            // holding an equal code. If nothing matches, every button is deselected and
            // selectedButton keeps pointing at the previous one.
            boolean isSelected = candidate.getInterval().equals(chartInterval.getInterval());

            button.setIsSelected(isSelected);
            if (isSelected) {
                selectedButton = button;
            }
        }
    }

    public void setInterval(String interval) {
        ChartInterval chartInterval = new ChartInterval(interval);
        setChartInterval(chartInterval);
    }

    /**
     * Steps to the interval after the current one in default list order: from "1w" it selects "1m"
     * and returns true. It returns false when the current interval is the last one, "max", or is
     * not in the list at all.
     */
    public boolean setNextInterval() {
        Iterator<ChartInterval> iterator = chartIntervalList.iterator();
        boolean foundCurrent = false;

        while (iterator.hasNext()) {
            ChartInterval chartInterval = iterator.next();

            if (chartInterval.getInterval().equals(this.chartInterval.getInterval())) {
                foundCurrent = true;
            } else if (foundCurrent) {
                setChartInterval(chartInterval);
                return true;
            }
        }

        return false;
    }

    protected void setOnIntervalSelectListener(ChartIntervalButton button) {
        // The view passed to the click handler is the button itself, hence the cast.
        button.setOnClickListener(view -> onIntervalSelect((ChartIntervalButton)view));
    }

    public void show() {
        // Only undoes the INVISIBLE state set by hide; a view set to GONE stays gone.
        if (getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tints only the currently selected button, according to whether the chart data is positive.
     */
    public void update(ChartData chartData) {
        selectedButton.setIsPositive(chartData.isPositive());
    }

    public void setOnIntervalSelectListener(OnIntervalSelectListener onIntervalSelectListener) {
        this.onIntervalSelectListener = onIntervalSelectListener;
    }
}
