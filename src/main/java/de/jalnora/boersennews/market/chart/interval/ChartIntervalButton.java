/*
 * A single tappable interval label that keeps its own enabled, selected and positive/negative
 * flags and repaints itself after each setter. It inflates its layout on construction, but only
 * the constructor taking a ChartInterval also fills in the label text. Owners such as
 * ChartIntervalView attach the click handling and drive the flags.
 */
package de.jalnora.boersennews.market.chart.interval;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.jalnora.boersennews.R;

public class ChartIntervalButton extends LinearLayout {
    ChartInterval chartInterval;
    /**
     * These flags shadow the View's own state: the overrides below return them, and the setters
     * never update the View's enabled or selected state.
     */
    boolean isSelected;
    boolean isEnabled = true;
    boolean isPositive = true;
    /**
     * Tracks which ripple background is currently set, so recolor swaps the drawable only when the
     * sign changes. Because it starts true, no ripple drawable is loaded until the button first
     * turns negative.
     */
    boolean hasPositiveRipple = true;

    View buttonView;
    TextView labelView;

    public ChartIntervalButton(Context context) {
        super(context);
        init();
    }

    public ChartIntervalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartIntervalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChartIntervalButton(Context context, ChartInterval chartInterval) {
        super(context);
        // init must run first, because setLabelText looks up the inflated label view.
        init();

        this.chartInterval = chartInterval;
        setLabelText();
    }

    public ChartInterval getChartInterval() {
        return chartInterval;
    }

    protected void init() {
        // Zero width with weight 1 makes each button take an equal share of a horizontal
        // LinearLayout parent's width.
        LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        setLayoutParams(params);
        LayoutInflater.from(getContext()).inflate(R.layout.chart_interval_button, this, true);
        labelView = (TextView)findViewById(R.id.label);
        buttonView = findViewById(R.id.button);
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Disabled wins over selected: a disabled button uses the disabled color even when selected.
     * Only an enabled, selected button shows the positive or negative color; enabled but
     * unselected buttons use the unselected color.
     */
    protected void recolor() {
        if (isEnabled) {
            if (isSelected) {
                labelView.setTextColor(ContextCompat.getColor(getContext(), isPositive ? R.color.positive : R.color.negative));
            } else {
                labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_button_unselected));
            }
        } else {
            labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_button_disabled));
        }

        if (isPositive && ! hasPositiveRipple) {
            buttonView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.positive_ripple));
            hasPositiveRipple = true;
        } else if (! isPositive && hasPositiveRipple) {
            buttonView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.negative_ripple));
            hasPositiveRipple = false;
        }
    }

    public void setIsEnabled(boolean enabled) {
        this.isEnabled = enabled;
        recolor();
    }

    public void setIsNegative(boolean negative) {
        this.isPositive = ! negative;
        recolor();
    }

    public void setIsPositive(boolean positive) {
        this.isPositive = positive;
        recolor();
    }

    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
        recolor();
    }

    protected void setLabelText() {
        TextView labelView = (TextView)findViewById(R.id.label);
        float textSize = getResources().getDimension(R.dimen.text);

        labelView.setText(chartInterval.getIntervalLabel(getContext()));
        // getDimension already returns pixels, so the size is applied in px to avoid scaling it a
        // second time as sp.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
