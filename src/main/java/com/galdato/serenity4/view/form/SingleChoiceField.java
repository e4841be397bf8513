/*
 * A form row that lets the user pick one entry from parallel lists: valueList holds the shown
 * texts and keyList the matching keys at the same positions. Tapping the value opens a
 * SingleChoiceDialog over valueList. The chosen position comes back through onSelect into
 * setPosition, which clearing also uses, and which redraws and notifies an optional
 * OnSelectListener with the key and value. Position 0 counts as the empty state: clearing selects
 * it, and the clear icon is dimmed for it just as for NOT_SELECTED.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.SingleChoiceDialog;
import com.galdato.serenity4.app.layout.Keyboard;

import icepick.State;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SingleChoiceField extends FormField implements SingleChoiceDialog.OnSelectListener {


    // *** STATIC ***

    public static final int NOT_SELECTED = -1;


    // *** VARIABLES ***

    ImageView clearIcon;

    @State
    boolean isClearable;

    // Field initializers run before the constructor calls init, so the XML keys and values are
    // appended to these already-created lists.
    @State
    ArrayList<String> keyList = new ArrayList<>();

    @State
    @Nullable
    String label;
    TextView labelView;

    OnSelectListener selectListener;

    @State
    int selectedPosition = NOT_SELECTED;

    @State
    ArrayList<String> valueList = new ArrayList<>();


    // *** INIT ***

    public SingleChoiceField(Context context) {
        super(context);
        init(null);
    }

    public SingleChoiceField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SingleChoiceField(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @SuppressLint("InflateParams")
    protected void init(@Nullable AttributeSet attrs) {
        View.inflate(getContext(), R.layout.form_field, this);
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.SingleChoiceField,
                    0, 0);
            label = a.getString(R.styleable.SingleChoiceField_singleChoiceField_label);

            // A missing keys or values attribute leaves that list empty; each item is stored as a
            // String via toString.
            CharSequence[] keys = a.getTextArray(R.styleable.SingleChoiceField_singleChoiceField_keys);
            int index;
            if (keys != null) {
                for (index = 0; index < keys.length; index++) {
                    keyList.add(keys[index].toString());
                }
            }

            CharSequence[] values = a.getTextArray(R.styleable.SingleChoiceField_singleChoiceField_values);
            if (values != null) {
                for (index = 0; index < values.length; index++) {
                    valueList.add(values[index].toString());
                }
            }

            isClearable = a.getBoolean(R.styleable.SingleChoiceField_singleChoiceField_clearable, true);

            highlightSelected = a.getBoolean(
                    R.styleable.SingleChoiceField_singleChoiceField_highlightSelected, true);
        }

        initViews();
        updateViews();
    }

    protected void initViews() {
        clearIcon = findViewById(R.id.clear);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);

        clearIcon.setVisibility(isClearable ? VISIBLE : GONE);

        valueView.setOnClickListener(view -> onSelectClick());
        clearIcon.setOnClickListener(view -> onClearClick());
    }


    // *** EVENTS ***

    protected void onClearClick() {
        // Going from NOT_SELECTED to 0 counts as a change, so the listener fires even though 0
        // also reads as empty.
        setPosition(0);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        updateViews();
    }

    @Override
    public void onSelect(int position) {
        setPosition(position);
    }

    protected void onSelectClick() {
        // Requires a context that is a SerenityActivity, and so an Activity, for both casts. The
        // dialog preselects entry 0 when nothing is chosen.
        Keyboard.hide((Activity) getContext());

        int selection = (selectedPosition == NOT_SELECTED) ? 0 : selectedPosition;
        SingleChoiceDialog.create(label).setItems(valueList, selection, this)
                .show(((SerenityActivity) getContext()).getSupportFragmentManager());
    }


    // *** PUBLIC API ***

    public String getKey() {
        // Null comes back for no selection, a position beyond keyList, or an empty key. For keys
        // ["", "a"], position 0 gives null and position 1 gives "a".
        String key = selectedPosition != NOT_SELECTED && keyList.size() > selectedPosition ? keyList.get(selectedPosition) : null;
        return (key != null && key.length() > 0) ? key : null;
    }

    // Returns the field's own list, so edits made by the caller change the keys used here.
    public ArrayList<String> getKeyList() {
        return keyList;
    }

    public String getLabel() {
        return label;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    // Unlike getKey, an empty string is returned as is.
    public String getValue() {
        return (selectedPosition != NOT_SELECTED && valueList.size() > selectedPosition) ? valueList.get(selectedPosition) : null;
    }

    public ArrayList<String> getValueList() {
        return valueList;
    }

    public void setClearable(boolean clearable) {
        isClearable = clearable;
        clearIcon.setVisibility(clearable ? VISIBLE : GONE);
    }

    // The list setters swap the reference without redrawing; the shown text changes only on the
    // next redraw.
    public void setKeyList(@NonNull ArrayList<String> items) {
        keyList = items;
    }

    public void setLabel(@Nullable String label) {
        this.label = label;
        updateLabel();
    }

    // Repeating the current position does nothing, so the listener only hears real changes. No
    // range check is made: an out-of-range position reaches the listener as a null key and null
    // value.
    public void setPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            updateValue();
            updateClearIcon();
            if (selectListener != null) {
                selectListener.onSelect(getKey(), getValue());
            }
        }
    }

    public void setSelectListener(@Nullable OnSelectListener listener) {
        this.selectListener = listener;
    }

    public void setSelected(@Nullable String key) {
        // indexOf matches by equals, so a null key or a duplicate picks the first match. An
        // unknown key leaves the selection as it is.
        int index = keyList.indexOf(key);
        if (index >= 0) {
            setPosition(index);
        }
    }

    public void setValueList(@NonNull ArrayList<String> items) {
        valueList = items;
    }


    // *** VIEW UPDATES ***

    protected void updateClearIcon() {
        // Position 0 and no selection both count as "nothing chosen"
        int position = (selectedPosition == NOT_SELECTED) ? 0 : selectedPosition;

        if (position == 0) {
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
        // A null or empty label hides the label view instead of leaving a blank line.
        labelView.setVisibility((label != null && label.length() > 0) ? View.VISIBLE : View.GONE);
    }

    protected void updateValue() {
        // Shows entry 0 while nothing is chosen. If the list is too short for the position, the
        // previous text stays.
        int position = (selectedPosition != NOT_SELECTED) ? selectedPosition : 0;
        if (valueList.size() > position) {
            valueView.setText(valueList.get(position));
        }
    }

    protected void updateViews() {
        updateLabel();
        updateValue();
        updateClearIcon();
    }


    // *** INTERFACE ***

    public interface OnSelectListener {
        void onSelect(@Nullable String key, @Nullable String value);
    }

}
