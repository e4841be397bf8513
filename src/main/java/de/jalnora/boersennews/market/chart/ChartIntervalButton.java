/*
 * One equal-width button in the interval selector row, inflated from a layout and showing one
 * interval's label. Its enabled, selected and positive flags change only through the setters, and
 * each setter calls recolor, which sets the label color and, when the trend flips, the ripple
 * background.
 */
package de.jalnora.boersennews.market.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.jalnora.boersennews.R;

public class ChartIntervalButton extends LinearLayout {

    /**
     * Stays null unless the ChartInterval constructor is used.
     */
    ChartInterval chartInterval;

    View buttonView;

    boolean isEnabled = true;

    boolean isSelected;

    boolean isPositive = true;

    TextView labelView;

    /**
     * Tracks which ripple is currently set; starting at true means the background is first
     * replaced only when isPositive becomes false.
     */
    boolean hasPositiveRipple = true;


    public ChartIntervalButton(Context context) {
        super(context);
        init();
    }

    public ChartIntervalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * init must run first so the label view exists; the label can be null for a code that
     * ChartInterval does not recognize.
     */
    public ChartIntervalButton(Context context, ChartInterval chartInterval) {
        super(context);
        init();
        this.chartInterval = chartInterval;
        TextView buttonLabel = findViewById(R.id.label);
        buttonLabel.setText(chartInterval.getIntervalLabel(getContext()));
    }

    public ChartIntervalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChartInterval getChartInterval() {
        return chartInterval;
    }

    protected void init() {
        // Width 0 with weight 1 lets a horizontal LinearLayout parent split its width evenly among
        // the buttons.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view makes the inflated children findable through findViewById below.
        inflater.inflate(R.layout.chart_interval_button, this, true);

        labelView = findViewById(R.id.label);
        buttonView = findViewById(R.id.button);
    }

    /**
     * Reports the button's own flag, which setIsEnabled changes; View.setEnabled does not.
     */
    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The disabled color takes priority over everything; only an enabled, selected button shows
     * the positive or negative trend color.
     */
    protected void recolor() {
        if (isEnabled) {
            if (isSelected) {
                labelView.setTextColor(ContextCompat.getColor(getContext(),
                        isPositive ? R.color.positive : R.color.negative));
            }
            else {
                labelView.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.chart_button_unselected));
            }
        }
        else {
            labelView.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.chart_button_disabled));
        }

        // The drawable is replaced only when the trend differs from the one last applied, so
        // repeated calls with the same trend leave the background alone.
        if (isPositive && !hasPositiveRipple) {
            buttonView.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.positive_ripple));
            hasPositiveRipple = true;
        }
        else if (!isPositive && hasPositiveRipple) {
            buttonView.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.negative_ripple));
            hasPositiveRipple = false;
        }
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        recolor();
    }

    public void setIsNegative(boolean isNegative) {
        this.isPositive = !isNegative;
        recolor();
    }

    public void setIsPositive(boolean isPositive) {
        this.isPositive = isPositive;
        recolor();
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        recolor();
    }

}
