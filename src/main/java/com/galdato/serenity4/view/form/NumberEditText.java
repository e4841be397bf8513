/*
 * An edit text for a single number that keeps the parsed value in currentValue and rewrites its
 * own text from it. Gaining focus stores the value as previousValue and shows it ungrouped for
 * editing. Losing focus parses the typed text, falls back to previousValue if parsing fails, and
 * reformats through format(true), which applies the nullable and zero-as-null rules and clamps the
 * value to minValue and maxValue. The allowed keys depend on digits and minValue and are rebuilt
 * when either changes through its setter.
 */
package com.galdato.serenity4.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.NumberConverter;

import icepick.Icepick;
import icepick.State;

import java.text.DecimalFormatSymbols;

public class NumberEditText extends AppCompatEditText {
    public static final boolean DEFAULT_NULLABLE = true;
    public static final boolean DEFAULT_ZERO_AS_NULL = true;

    ClearFocusListener clearFocusListener;
    /**
     * Null means no value; getValue and getIntValue report 0 for it, while getDouble returns the
     * null.
     */
    @State Double currentValue;
    String decimalSeparator;
    @State int digits;
    DoneButtonListener doneButtonListener;
    String groupingSeparator;
    /**
     * Snapshot taken when focus is gained; undo, hasChanged and the fallback for failed or
     * non-nullable null input all read it.
     */
    @State Double previousValue;
    /**
     * -Float.MAX_VALUE is the most negative float, so by default zero and negatives are kept; a
     * field without negatives says so through its own minimum.
     */
    @State Float minValue = -Float.MAX_VALUE;
    @State Float maxValue = Float.MAX_VALUE;
    @State boolean nullable = DEFAULT_NULLABLE;
    @State boolean zeroAsNull = DEFAULT_ZERO_AS_NULL;


    public NumberEditText(Context context) {
        super(context);
        init(null);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void clear() {
        currentValue = null;

        // On a field that is not nullable, format replaces the null with previousValue or 0.0.
        format();
    }

    protected void format() {
        format(false);
    }

    protected void formatValueAfterInput() {
        try {
            String stringValue = getStringValue();

            if (stringValue != null && stringValue.length() > 0) {
                // Grouping characters are removed only when the decimal separator is present: with
                // ',' as the decimal separator and '.' for grouping, "1.234,5" becomes "1234.5".
                // Text without the decimal separator is parsed as typed.
                if (stringValue.contains(decimalSeparator))
                    stringValue = stringValue.replace(groupingSeparator, "").replace(decimalSeparator, ".");

                // Repeated dots collapse into one, so "1..5" parses as 1.5.
                stringValue = stringValue.replace("....", ".").replace("...", ".").replace("..", ".");

                currentValue = Double.parseDouble(stringValue);
            } else {
                currentValue = null;
            }
        } catch (Exception e) {
            // A failed parse, such as "1.2.3" or a lone "-", puts back the value from before
            // editing.
            currentValue = previousValue;
        }

        // Only this path validates, so clamping to the range applies to user input and not to
        // values set in code.
        format(true);
    }

    public int getDigits() {
        return digits;
    }

    /** Get value<br>
     * Note: Returns value as Double */
    public Double getDouble() {
        return currentValue;
    }

    /** Get value<br>
     * Note: Does not round the result, but drops the decimal part */
    public int getIntValue() {
        // The cast truncates toward zero, so 2.7 gives 2 and -2.7 gives -2.
        return (int) getValue();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    /** Get previous value<br>
     * Note: Returns value as Double */
    public Double getPreviousDouble() {
        return previousValue;
    }

    /** Get previous value<br>
     * Note: Does not round the result, but drops the decimal part */
    public int getPreviousIntValue() {
        return (int) getPreviousValue();
    }

    public double getPreviousValue() {
        return previousValue != null? previousValue : 0;
    }

    public String getStringValue() {
        return getText() != null? getText().toString() : null;
    }

    /** Get value<br>
     * Note: returns 0 when no value is set, use getDouble() to receive a nullable Double instead */
    public double getValue() {
        return currentValue != null? currentValue : 0;
    }

    /**
     * True when exactly one of the two is null or both are set and differ; Double.equals compares
     * bit patterns, so 0.0 and -0.0 count as changed.
     */
    public boolean hasChanged() {
        return (currentValue == null && previousValue != null)
            || (previousValue == null && currentValue != null)
            || (currentValue != null && !currentValue.equals(previousValue));
    }

    protected void init(AttributeSet attrs) {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Separators come from the default locale at the time init runs.
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();

        decimalSeparator  = String.valueOf(decimalFormatSymbols.getDecimalSeparator());
        groupingSeparator = String.valueOf(decimalFormatSymbols.getGroupingSeparator());

        // Attributes must be read before setAllowedKeys, which depends on digits and minValue.
        readAttributeSet(attrs);
        setAllowedKeys();
        setLines(1);
        setMaxLines(1);
        initListeners();
    }

    protected void initListeners() {
        setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(hasFocus));
        setOnEditorActionListener((v, actionId, e) -> onActionButtonClicked(actionId));
    }

    public boolean isNull() {
        return currentValue == null;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isZeroAsNull() {
        return zeroAsNull;
    }

    protected void moveCursorToEnd() {
        post(() -> setSelection(length()));
    }

    protected boolean onActionButtonClicked(int action) {
        if (action == EditorInfo.IME_ACTION_DONE) {
            // Only the done action is consumed; any other action returns false and keeps its
            // default handling.
            Keyboard.hide(this);

            clearFocus();

            if (doneButtonListener != null)
                doneButtonListener.onDoneClick();

            return true;
        }

        return false;
    }

    protected void onClearFocus() {
        formatValueAfterInput();

        if (clearFocusListener != null)
            clearFocusListener.onClearFocus();
    }

    protected void onFocusChanged(boolean hasFocus) {
        if (hasFocus)
            onSetFocus();
        else
            onClearFocus();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back while the keyboard is open clears focus, which starts the parse and reformat of
        // onClearFocus.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            clearFocus();

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Icepick sets the fields first and returns the inner state for the base class; init(null)
        // then rebuilds the separators, the keys for the restored digits and minValue, and the
        // listeners, without overwriting fields because no attributes are read.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));

        init(null);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    protected void onSetFocus() {
        preventRefocus();

        previousValue = currentValue;

        // Null and zero both start editing from an empty box, so no 0 has to be deleted; any other
        // value is shown ungrouped and fully selected.
        if (currentValue == null || currentValue == 0) {
            setText("");
        } else {
            ungroupValue();
            selectAll();
        }
    }

    protected void preventRefocus() {
        try {
            // Makes the grandparent focusable in touch mode and able to take focus before its
            // children, so focus cleared from this field can settle there. A missing or
            // non-ViewGroup grandparent throws, and the exception is only printed.
            ViewGroup viewGroup = (ViewGroup) getParent().getParent();

            viewGroup.setFocusableInTouchMode(true);
            viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void readAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.NumberEditText, 0, 0);

            digits    = typedArray.getInt(R.styleable.NumberEditText_numberEditText_digits, 0);
            minValue  = typedArray.getFloat(R.styleable.NumberEditText_numberEditText_minValue, -Float.MAX_VALUE);
            maxValue  = typedArray.getFloat(R.styleable.NumberEditText_numberEditText_maxValue, Float.MAX_VALUE);
            nullable  = typedArray.getBoolean(R.styleable.NumberEditText_numberEditText_nullable, DEFAULT_NULLABLE);
            // zeroAsNull is forced off on a non-nullable field, because turning zero into null
            // would break the non-null rule.
            zeroAsNull = nullable? typedArray.getBoolean(R.styleable.NumberEditText_numberEditText_zeroAsNull, DEFAULT_ZERO_AS_NULL) : false;
        }
    }

    @Override
    public void selectAll() {
        // Posted so the selection is applied after the text set in onSetFocus has taken effect.
        post(() -> super.selectAll());
    }

    protected void setAllowedKeys() {
        // With digits 2 and ',' as the decimal separator the keys are "0123456789.,", and with '.'
        // only the dot is added; minus is allowed only when minValue is below zero.
        boolean isDecimal = digits > 0;
        boolean allowMinus = minValue < 0;
        String allowedKeys = "0123456789";

        if (isDecimal)
            allowedKeys += "." + (!decimalSeparator.equals(".")? decimalSeparator : "");

        if (allowMinus)
            allowedKeys += "-";

        // Before Android O the listener is built from the sign and decimal flags instead of the
        // explicit character list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setKeyListener(DigitsKeyListener.getInstance(allowedKeys));
        else
            setKeyListener(DigitsKeyListener.getInstance(allowMinus, isDecimal));
    }

    public void setClearFocusListener(ClearFocusListener clearFocusListener) {
        this.clearFocusListener = clearFocusListener;
    }

    public void setDigits(int digits) {
        this.digits = digits;

        setAllowedKeys();
        format();
    }

    public void setDoneButtonListener(DoneButtonListener doneButtonListener) {
        this.doneButtonListener = doneButtonListener;
    }

    public void setMaxValue(double maxValue) {
        setMaxValue((float) maxValue);
    }

    public void setMaxValue(float maxValue) {
        // The new bound takes effect at the next validated format, after user input; the current
        // value is not clamped here.
        this.maxValue = maxValue;
    }

    public void setMinValue(double minValue) {
        setMinValue((float) minValue);
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;

        setAllowedKeys();
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
        this.zeroAsNull = nullable? zeroAsNull : false;

        format();
    }

    public void setValue(float value, int digits) {
        setValue(Double.valueOf(value), digits);
    }

    public void setValue(int value) {
        setValue(Double.valueOf(value));
    }

    public void setValue(Double currentValue) {
        this.currentValue = currentValue;

        format();
    }

    public void setValue(Double currentValue, int digits) {
        if (digits != this.digits) {
            this.digits = digits;

            setAllowedKeys();
        }

        this.currentValue = currentValue;

        format();
    }

    public void setZeroAsNull(boolean zeroAsNull) {
        this.zeroAsNull = zeroAsNull;
        // Turning zeroAsNull on also makes the field nullable, which keeps the rule that
        // zeroAsNull implies nullable; the text is not reformatted until the next format call.
        this.nullable = nullable || zeroAsNull;
    }

    public void undo() {
        currentValue = previousValue;

        format();
    }

    protected void ungroupValue() {
        // Formatted without grouping, since the third argument is false, so the user edits plain
        // digits.
        if (currentValue != null)
            setText(NumberConverter.get().format(currentValue, digits, false));
    }

    /**
     * The null fill runs before the zero check: a non-nullable field with no previous value gets
     * 0.0 and keeps it, because zeroAsNull is always off for such a field.
     */
    protected void format(boolean validate) {
        // Set to previous value or 0 if trying to set null on a non-nullable number edit text
        if (currentValue == null && !nullable)
            currentValue = previousValue != null? previousValue : 0.0;

        // Set to null if zero as null is true and value is zero
        if (currentValue != null && Double.valueOf(0).equals(currentValue) && zeroAsNull)
            currentValue = null;

        // Make sure the current value is in the set range.
        if (currentValue != null && validate) {
            // Bounds are floats, so a clamped value carries float precision: a maxValue of 0.1f
            // yields about 0.10000000149.
            if (currentValue < minValue)
                currentValue = (double) minValue;

            if (currentValue > maxValue)
                currentValue = (double) maxValue;
        }

        // Set text
        if (currentValue != null)
            setText(NumberConverter.get().format(currentValue, digits));
        else
            setText("");
    }


    /**
     * Called after the typed text has been parsed and reformatted when focus is lost.
     */
    public interface ClearFocusListener {
        void onClearFocus();
    }

    /**
     * Called after the done action has hidden the keyboard and cleared focus.
     */
    public interface DoneButtonListener {
        void onDoneClick();
    }
}
