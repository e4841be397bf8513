/*
 * A form row that shows a picked integer and opens a number picker dialog when the value text is
 * tapped. init seeds the range, step, pattern and texts from XML, initViews wires the clicks, and
 * updateViews draws the label, value and clear icon from those fields. The dialog reports back
 * through onNumberSelected into setNumber, which redraws like onClearClick does. Zero doubles as
 * the empty marker, so a cleared field and a picked 0 both display emptyValue.
 */
package com.galdato.serenity4.view.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;

import icepick.State;

@SuppressWarnings({"unused", "WeakerAccess"})
public class NumberPickerField extends FormField implements NumberPickerDialog.Listener {


    // *** VARIABLES ***

    ImageView clearIcon;

    @State
    @Nullable
    String emptyValue;

    @State
    boolean isClearable;

    @State
    @Nullable
    String label;
    TextView labelView;
    @State
    int max;
    @State
    int min;

    @State
    int selectedNumber;

    @State
    int step;

    @State
    String textPattern;

    // *** INIT ***

    public NumberPickerField(Context context) {
        super(context);
        init(null);
    }

    public NumberPickerField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NumberPickerField(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @SuppressLint("InflateParams")
    protected void init(@Nullable AttributeSet attrs) {
        // The layout must be inflated before initViews looks up its children, and initViews must
        // run before updateViews touches them.
        View.inflate(getContext(), R.layout.form_field, this);
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.NumberPickerField,
                    0, 0);

            label = a.getString(R.styleable.NumberPickerField_numberPickerField_label);
            emptyValue = a.getString(R.styleable.NumberPickerField_numberPickerField_emptyValue);
            textPattern = a.getString(R.styleable.NumberPickerField_numberPickerField_textPattern);
            // With attributes, the range defaults to 0..100 in steps of 1 and the field is
            // clearable. Built from code without attributes, every int stays 0, the strings stay
            // null and isClearable stays false, so the clear icon is hidden.
            min = a.getInt(R.styleable.NumberPickerField_numberPickerField_min, 0);
            max = a.getInt(R.styleable.NumberPickerField_numberPickerField_max, 100);
            step = a.getInt(R.styleable.NumberPickerField_numberPickerField_step, 1);
            selectedNumber = a.getInt(R.styleable.NumberPickerField_numberPickerField_value, 0);
            isClearable = a.getBoolean(R.styleable.NumberPickerField_numberPickerField_clearable, true);

            highlightSelected = a.getBoolean(
                    R.styleable.NumberPickerField_numberPickerField_highlightSelected, true);
        }

        initViews();
        updateViews();
    }

    protected void initViews() {
        clearIcon = findViewById(R.id.clear);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);

        // Visibility is applied only here and in setClearable; updateViews does not revisit it.
        clearIcon.setVisibility(isClearable ? VISIBLE : GONE);

        valueView.setOnClickListener(view -> onSelectClick());
        clearIcon.setOnClickListener(view -> onClearClick());
    }


    // *** EVENTS ***

    protected void onClearClick() {
        selectedNumber = 0;
        updateValue();
        updateClearIcon();
    }

    @Override
    public void onNumberSelected(int number) {
        setNumber(number);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        updateViews();
    }

    protected void onSelectClick() {
        // Assumes the view's context is an Activity; any other context throws on the cast. The
        // dialog gets this field as its listener, so a pick arrives in onNumberSelected.
        Keyboard.hide((Activity) getContext());
        NumberPickerDialog.show(
                getContext(),
                label,
                selectedNumber,
                min,
                max,
                step,
                textPattern,
                this);
    }


    // *** PUBLIC API ***

    public String getEmptyValue() {
        return emptyValue;
    }

    public String getLabel() {
        return label;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getNumber() {
        return selectedNumber;
    }

    public String getNumberText() {
        // "%number%" in the pattern is replaced by the selected number
        String pattern = textPattern;
        if (pattern == null) {
            pattern = "%number%";
        }
        // A null pattern falls back to the bare token, so the result is just the number. With the
        // pattern "%number% min" and 15 selected, this yields "15 min", and every occurrence of
        // the token is replaced.
        return pattern.replace("%number%", String.valueOf(selectedNumber));
    }

    public int getStep() {
        return step;
    }

    // Returns what the value view currently displays, which is emptyValue (possibly null) while
    // the number is 0, not the formatted number.
    public String getText() {
        return valueView.getText().toString();
    }

    public String getTextPattern() {
        return textPattern;
    }

    public void setClearable(boolean clearable) {
        isClearable = clearable;
        clearIcon.setVisibility(clearable ? VISIBLE : GONE);
    }

    // This setter and the range, step and pattern setters only store the value. It takes effect
    // the next time the dialog opens or the value is redrawn.
    public void setEmptyValue(@Nullable String text) {
        emptyValue = text;
    }

    public void setLabel(@Nullable String label) {
        this.label = label;
        updateLabel();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setNumber(int number) {
        selectedNumber = number;
        updateValue();
        updateClearIcon();
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTextPattern(@Nullable String textPattern) {
        this.textPattern = textPattern;
    }


    // *** VIEW UPDATES ***

    protected void updateClearIcon() {
        // Zero dims the clear icon to 30% in the neutral color and turns highlighting off. Any
        // other number, negative included, shows the icon fully opaque in the clear color.
        if (selectedNumber == 0) {
            clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.icon));
            clearIcon.setAlpha(0.3f);
            highlightValue(false);
        } else {
            clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.clear_button_background));
            clearIcon.setAlpha(1f);
            highlightValue(true);
        }
    }

    protected void updateLabel() {
        labelView.setText(label);
    }

    protected void updateValue() {
        // Example: with emptyValue "None" and pattern "%number% kg", 0 shows "None" and 5 shows "5
        // kg".
        if (selectedNumber != 0) {
            valueView.setText(getNumberText());
        } else {
            valueView.setText(emptyValue);
        }
    }

    protected void updateViews() {
        updateLabel();
        updateValue();
        updateClearIcon();
    }

}
