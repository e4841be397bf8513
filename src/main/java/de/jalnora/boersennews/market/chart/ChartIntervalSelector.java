/*
 * A horizontal row of text buttons, one per interval in a ButtonDefinitionList, where one interval
 * at a time is marked as selected. init installs the default eight intervals. create has to be
 * called to build the buttons and select the first one. Each button's tag holds its interval
 * string, and buttons are found by that tag. selectInterval(String) updates the selected interval
 * and its list position together. Clicks select an interval and notify the listener. The list and
 * the selection can be saved to and restored from a Bundle.
 */
package de.jalnora.boersennews.market.chart;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.data.conversion.ScreenConverter;

/**
 * Selector for the chart interval
 */
public class ChartIntervalSelector extends LinearLayout {

    /** The currently selected interval */
    String selectedInterval;

    /** The position of the currently selected interval */
    int selectedIntervalPosition;

    /** Interval change listener */
    OnIntervalChangeListener changeListener;

    /** Button configuration storage */
    ButtonDefinitionList buttonDefinitionList;

    public ChartIntervalSelector(Context context) {
        super(context);
        // Only installs the default list; no buttons exist until create is called.
        init();
    }

    public ChartIntervalSelector(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ChartIntervalSelector(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    /**
     * Sets the buttons / intervals
     */
    public void setButtons(ButtonDefinitionList buttonDefinitionList) {
        // Replacing the list does not rebuild the buttons; redrawButtons or createButtons has to
        // follow, as ChartViewGroup.reset does.
        this.buttonDefinitionList = buttonDefinitionList;
    }

    public ButtonDefinitionList getButtons() {
        return buttonDefinitionList;
    }

    /**
     * Initialize, just call this once.
     */
    public void init() {
        setButtons(new DefaultButtonDefinitionList());
    }

    /**
     * call this when the selector gets added to the view
    */
    public void create() {
        setOrientation(LinearLayout.HORIZONTAL);
        createButtons();
    }

    protected void createButtons() {
        // Resets to position 0 before redrawing, so redrawButtons marks the first interval on the
        // new buttons, not a stale position.
        resetSelection();
        redrawButtons();
        if (hasIntervals()) {
            selectInterval(buttonDefinitionList.get(0).getInterval());
        }
    }

    protected void resetSelection() {
        selectedIntervalPosition = 0;
        // With an empty list getInterval returns null, so selectedInterval becomes null.
        selectedInterval = getInterval(selectedIntervalPosition);
    }

    /**
     * This creates all selectable buttons anew and applies the marked color to the selected interval button
     */
    protected void redrawButtons() {
        removeAllViews();

        if (hasIntervals()) {

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // Equal weights split the row evenly; with the eight default buttons each gets 1/8.
            float weight = 1f / buttonDefinitionList.size();
            // The fixed 42 dp height is converted to pixels for the current screen density.
            int height = (int) ScreenConverter.dipToPixels(getContext(), 42);

            for (ButtonDefinition btnDef : buttonDefinitionList) {
                TextView button = (TextView) layoutInflater.inflate(R.layout.chart_interval_selector, this, false);
                button.setText(btnDef.getLabel());
                button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height, weight));
                // findViewWithTag matches tags by equals and returns the first match, so each
                // interval string should appear only once in the list.
                button.setTag(btnDef.getInterval());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonClicked(v);
                    }
                });
                addView(button);
            }
        }

        // If a selection exists, its stored position is marked on the fresh buttons; otherwise
        // position 0 is selected.
        selectInterval(selectedInterval != null ? selectedIntervalPosition : 0);
    }

    /**
     * Selects an interval by position.
     */
    public void selectInterval(int position) {
        // Positions at or past the end are ignored, for example any position on an empty list.
        if (buttonDefinitionList.size() > position) {
            ButtonDefinition buttonDefinition = buttonDefinitionList.get(position);
            selectInterval(buttonDefinition.getInterval());
        }
    }

    /**
     * Selects an interval by string
     */
    public void selectInterval(String interval) {
        // The old button is unmarked before the field changes. An interval not in the list gives
        // position -1 and no tagged view, which markButton skips.
        if (selectedInterval != null) {
            unmarkButton(findViewWithTag(selectedInterval));
        }
        selectedInterval = interval;
        selectedIntervalPosition = getIntervalPosition(interval);
        markButton(findViewWithTag(selectedInterval));
    }

    protected void markSelectedButton() {
        if (selectedInterval != null) {
            markButton(findViewWithTag(selectedInterval));
        }
    }

    public int getIntervalPosition(String interval) {
        for (ButtonDefinition buttonDefinition : buttonDefinitionList) {
            if (buttonDefinition.getInterval().equals(interval)) {
                // ButtonDefinition does not override equals, so indexOf finds this exact instance.
                // An interval that matches no entry returns -1.
                return buttonDefinitionList.indexOf(buttonDefinition);
            }
        }
        return -1;
    }

    public String getInterval(int position) {
        // Positions past the end return null, for example position 0 of an empty list.
        if (position < buttonDefinitionList.size()) {
            return buttonDefinitionList.get(position).getInterval();
        } else {
            return null;
        }
    }

    public void forwardInterval() {
        // Moves one step right and stays put on the last entry: with eight intervals, position 7
        // does nothing. From -1 it moves to position 0.
        if (selectedIntervalPosition < (buttonDefinitionList.size() - 1)) {
            selectInterval(selectedIntervalPosition + 1);
        }
    }

    public void removeSelectedInterval() {
        // Skips the -1 position of an unknown interval and an empty list. It removes the entry
        // from the current list instance and then rebuilds, selecting the first remaining
        // interval.
        if (selectedIntervalPosition < buttonDefinitionList.size() && selectedIntervalPosition >= 0
                && buttonDefinitionList.size() > 0) {
            buttonDefinitionList.remove(selectedIntervalPosition);
            createButtons();
        }
    }

    public int getSelectedIntervalPosition() {
        return selectedIntervalPosition;
    }

    public boolean isLastIntervalSelected() {
        // With an empty list size minus one is -1, so a position of -1 also counts as last.
        return selectedIntervalPosition == (buttonDefinitionList.size() - 1);
    }

    public boolean hasIntervals() {
        return buttonDefinitionList.size() > 0;
    }

    /**
     * disables the current selected interval
     */
    public void disableSelectedInterval() {
        if (selectedInterval != null) {
            // The selection mark is removed first; disableButton then drops the click listener and
            // sets textColorBeta, the color that isButtonDisabled compares against.
            unmarkButton(findViewWithTag(selectedInterval));
            disableButton(findViewWithTag(selectedInterval));
        }
    }

    protected void onButtonClicked(View v) {
        selectInterval((String) v.getTag());
        if (changeListener != null) {
            // Runs after selectInterval, so the listener gets the interval of the newly selected
            // button.
            changeListener.onIntervalChanged(selectedInterval);
        }
    }

    protected int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    protected void markButton(View v) {
        if (v != null) {
            TextView button = (TextView) v;
            button.setBackgroundColor(getColor(R.color.material_primary_accent));
            button.setTextColor(getColor(android.R.color.white));
        }
    }

    protected void unmarkButton(View v) {
        if (v != null) {
            TextView button = (TextView) v;
            button.setBackgroundColor(getColor(R.color.background_cell));
            // isButtonDisabled is true when the text color differs from textColorBeta, so the
            // normal text color is restored only on buttons that disableButton has not recolored.
            if (isButtonDisabled(v)) {
                button.setTextColor(getColor(R.color.text_normal));
            }
        }
    }

    protected void disableButton(View v) {
        TextView button = (TextView) v;
        button.setOnClickListener(null);
        button.setTextColor(getColor(R.color.textColorBeta));
    }

    protected boolean isButtonDisabled(View v) {
        TextView button = (TextView) v;
        return button.getCurrentTextColor() != getColor(R.color.textColorBeta);
    }

    public String getSelectedInterval() {
        return selectedInterval;
    }

    public void setOnIntervalChangedListener(OnIntervalChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("buttonDefinitionList", buttonDefinitionList);
        // The selection is saved only as a string; its position is worked out again on restore.
        outState.putString("selectedInterval", selectedInterval);
    }

    public void restoreSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Object o = savedInstanceState.getSerializable("buttonDefinitionList");
            // ButtonDefinitionList extends ArrayList, so the subclass and a plain ArrayList both
            // take this branch. Either way, each element is copied into a new
            // ButtonDefinitionList, which is never a DefaultButtonDefinitionList.
            if (o instanceof ArrayList) {
                ArrayList list = (ArrayList) o;
                buttonDefinitionList = new ButtonDefinitionList();
                for (Object btnDef : list) {
                    buttonDefinitionList.add((ButtonDefinition) btnDef);
                }
            } else {
                buttonDefinitionList = (ButtonDefinitionList) o;
            }
            // Buttons have to be redrawn before selecting, because selectInterval finds the
            // buttons by tag.
            redrawButtons();

            String savedSelectedInterval = savedInstanceState.getString("selectedInterval");
            if (savedSelectedInterval != null) {
                // A saved interval that is no longer in the list gives position -1 and leaves no
                // button marked.
                selectInterval(savedSelectedInterval);
            }
        }
    }

    public interface OnIntervalChangeListener {
        void onIntervalChanged(String interval);
    }

    /**
     * Serializable so the list can go into a Bundle. The label is the button text; the interval is
     * both the button tag and the value reported to the listener.
     */
    public static class ButtonDefinition implements Serializable {
        String label;
        String interval;

        public ButtonDefinition(String label, String interval) {
            this.label = label;
            this.interval = interval;
        }

        public String getLabel() {
            return label;
        }

        public String getInterval() {
            return interval;
        }
    }

    static class ButtonDefinitionList extends ArrayList<ButtonDefinition> implements Serializable {}

    public static class DefaultButtonDefinitionList extends ButtonDefinitionList implements Serializable {

        public DefaultButtonDefinitionList() {
            // Entry order fixes the button order and positions 0 through 7; createButtons selects
            // position 0 first.
            add(new ButtonDefinition("1T", ChartItem.INTERVAL_1_DAY));
            add(new ButtonDefinition("1W", "1w"));
            add(new ButtonDefinition("1M", "1m"));
            add(new ButtonDefinition("3M", "3m"));
            add(new ButtonDefinition("6M", "6m"));
            add(new ButtonDefinition("1J", "1y"));
            add(new ButtonDefinition("3J", "3y"));
            add(new ButtonDefinition("5J", "5y"));
        }
    }

}
