package com.galdato.serenity4.view.form;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;

import icepick.State;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DatePickerField
        extends FormField
        implements DatePickerDialog.OnDateSetListener {
    ImageView clearIcon;
    @State
    int dateDiff;
    @State
    String emptyValue;
    @State
    boolean isClearable;
    @State
    String label;
    TextView labelView;
    @State
    int selectedDay;
    @State
    int selectedMonth;
    @State
    int selectedYear;

    public DatePickerField(Context context) {
        super(context);
        init(null);
    }

    /**
     * Get the selected date formatted as "yyyy-MM-dd HH:mm:ss".
     *
     * @return Formatted date or null when no date is selected.
     */
    public String getDate() {
        DateTime date = null;

        // A day of 0 marks "no date selected"; month and year are not checked.
        if (selectedDay > 0) {
            // The date is built at midnight, so the time part of the formatted string is always
            // 00:00:00.
            date = new DateTime(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
        }

        return date != null ? date.toString(
                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")) : null;
    }

    public int getDateDiff() {
        return dateDiff;
    }

    /**
     * Get the selected date as DateTime.
     *
     * @return DateTime object or null.
     */
    public DateTime getDateTime() {
        return selectedDay > 0 ? new DateTime(
                selectedYear, selectedMonth, selectedDay, 0, 0, 0
        ) : null;
    }

    public String getEmptyValue() {
        return emptyValue;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Initialize the view. Inflate layout, setup element references and apply the custom styles.
     *
     * @param attrs Contains the default style setup.
     */
    protected void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.form_field, this);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.DatePickerField, 0, 0);

            label = a.getString(R.styleable.DatePickerField_datePickerField_label);
            emptyValue = a.getString(R.styleable.DatePickerField_datePickerField_emptyValue);

            dateDiff = a.getInt(R.styleable.DatePickerField_datePickerField_dateDiff, 0);
            isClearable = a.getBoolean(R.styleable.DatePickerField_datePickerField_clearable, true);
            // highlightSelected belongs to FormField and decides whether highlightValue(true) may
            // apply highlighted colors.
            highlightSelected = a.getBoolean(
                    R.styleable.DatePickerField_datePickerField_highlightSelected, true);
        }

        // The views must be looked up before updateViews sets their text and colors.
        initViews();
        updateViews();
    }

    /**
     * Init view elements and add click listeners.
     */
    protected void initViews() {
        clearIcon = findViewById(R.id.clear);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);

        clearIcon.setVisibility(isClearable ? VISIBLE : GONE);

        valueView.setOnClickListener(v ->
                onSelectClick()
        );
        clearIcon.setOnClickListener(v ->
                onClearClick()
        );
    }

    /**
     * Set date to undefined.
     */
    protected void onClearClick() {
        setDate(0, 0, 0);
    }

    /**
     * DatePickerDialog's event listener to listen when the user sets a date.
     *
     * @param view Date picker that was used.
     * @param year Selected year.
     * @param month Selected month (remember 0 based).
     * @param dayOfMonth Selected day.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The dialog reports months from 0 to 11, but the stored month runs from 1 to 12; e.g.
        // March arrives as 2 and is stored as 3.
        setDate(year, month + 1, dayOfMonth);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // FormField restores the @State fields first, so the views are refreshed with the restored
        // date.
        super.onRestoreInstanceState(state);
        updateViews();
    }

    /**
     * Hide keyboard and open up a DatePickerDialog.
     */
    protected void onSelectClick() {
        // The cast assumes this view was inflated with an Activity context; any other context
        // throws ClassCastException.
        Keyboard.hide((Activity) getContext());

        final DateTime dateTime = getDateTime();
        DateTime calendarDate = dateTime != null ? dateTime : new DateTime();

        // dateDiff only shifts the dialog's starting date when nothing is selected; an existing
        // selection opens unchanged.
        if (dateTime == null) {
            calendarDate = calendarDate.plusDays(dateDiff);
        }

        DatePickerDialog v =
                new DatePickerDialog(getContext(),
                        R.style.SerenityCalendarTheme,
                        this,
                        calendarDate.getYear(),
                        calendarDate.getMonthOfYear() - 1,
                        calendarDate.getDayOfMonth());

        v.show();
    }

    /**
     * @todo Support modifying from outside by calling update views?
     *
     * @param clearable Is field empty-able.
     */
    public void setClearable(boolean clearable) {
        isClearable = clearable;
        // Only the visibility changes; the color and alpha stay as updateClearIcon set them.
        clearIcon.setVisibility(isClearable ? VISIBLE : GONE);
    }

    /**
     * Parse a "yyyy-MM-dd HH:mm:ss" formatted date and apply it as selected date.
     *
     * @param date Formatted date or null.
     */
    public void setDate(String date) {
        if (date != null) {
            DateTime dateTime =
                    DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(date);

            setDateTime(dateTime);
        }
    }

    public void setDateDiff(int diff) {
        dateDiff = diff;
    }

    /**
     * Apply DateTime as selected date.
     *
     * @param date DateTime object.
     */
    public void setDateTime(DateTime date) {
        if (date != null) {
            setDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
        }
    }

    /**
     * @todo Support modifying from outside by calling update views?
     *
     * @param emptyValue String for no selected date.
     */
    public void setEmptyValue(String emptyValue) {
        // The value view keeps its old text until the next updateValue.
        this.emptyValue = emptyValue;
    }

    public void setLabel(String label) {
        this.label = label;
        updateLabel();
    }

    /**
     * Update clear icon color and value highlight depending on whether a date is selected.
     */
    protected void updateClearIcon() {
        // With no date the clear icon is dimmed, and the value is never highlighted.
        if (getDate() == null) {
            clearIcon.setColorFilter(
                    ContextCompat.getColor(getContext(), R.color.icon));
            clearIcon.setAlpha(0.3f);

            highlightValue(false);
        } else {
            clearIcon.setColorFilter(
                    ContextCompat.getColor(getContext(), R.color.clear_button_background));
            clearIcon.setAlpha(1f);

            highlightValue(true);
        }
    }

    /**
     * Update label view with the set label value.
     */
    protected void updateLabel() {
        labelView.setText(label);
    }

    /**
     * Format and apply selected date to the default value view.
     */
    protected void updateValue() {
        DateTime date = getDateTime();

        if (date != null) {
            valueView.setText(TimeConverter.get().date(date, true));
        } else {
            valueView.setText(emptyValue);
        }
    }

    /**
     * Update field label, value and clear icon.
     */
    protected void updateViews() {
        updateLabel();
        updateValue();
        updateClearIcon();
    }

    public DatePickerField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Update the selected date and it's views.
     *
     * @param year Year.
     * @param month Month (1-based).
     * @param dayOfMonth Day.
     */
    public void setDate(int year, int month, int dayOfMonth) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = dayOfMonth;

        // The label is not refreshed here; only the value and the clear icon depend on the date.
        updateValue();
        updateClearIcon();
    }

    public DatePickerField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
}
