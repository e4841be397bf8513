/*
 * A form field that lets the user pick several entries from a list and shows a short summary of
 * the choice. keyList and valueList are parallel lists, and selectedPositions holds indexes into
 * both: keys are what callers read back, and values are what the user sees. Tapping the value
 * opens MultipleChoiceDialog, whose onFinish passes the chosen positions to setPositions, which
 * redraws the summary text and the clear icon. The @State fields are saved and restored, and
 * onRestoreInstanceState then redraws every view from them.
 */
package com.galdato.serenity4.view.form;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.MultipleChoiceDialog;
import com.galdato.serenity4.app.layout.Keyboard;

import icepick.State;

import java.util.ArrayList;

public class MultipleChoiceField extends FormField implements MultipleChoiceDialog.OnFinishListener {
    ImageView clearIcon;
    @State String emptyValue;
    @State boolean isClearable;
    @State String label;
    TextView labelView;
    @State ArrayList<String> keyList = new ArrayList<>();
    @State ArrayList<String> valueList = new ArrayList<>();
    /**
     * Each index must be below the size of both keyList and valueList, because the getters and
     * updateValue look the entries up directly.
     */
    @State ArrayList<Integer> selectedPositions = new ArrayList<>();


    public MultipleChoiceField(Context context) {
        super(context);
        init(null);
    }

    /**
     * Only stored here; the shown text picks it up on the next updateValue, such as after a
     * selection change or a restore.
     */
    public void setEmptyValue(String emptyValue) {
        this.emptyValue = emptyValue;
    }

    public String getEmptyValue() {
        return emptyValue;
    }

    public void setClearable(boolean isClearable) {
        this.isClearable = isClearable;
        clearIcon.setVisibility(isClearable? VISIBLE : GONE);
    }

    public void setKeyList(ArrayList<String> keyList) {
        this.keyList = keyList;
    }

    public ArrayList<String> getKeyList() {
        return keyList;
    }

    public void setLabel(String label) {
        this.label = label;

        updateLabel();
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<String> getSelectedKeyList() {
        ArrayList<String> selectedList = new ArrayList<>();

        // Maps positions to keys in the stored order, so keys [a,b,c] with positions [2,0] give
        // [c,a].
        for (int pos : selectedPositions)
            selectedList.add(keyList.get(pos));

        return selectedList;
    }

    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public ArrayList<String> getSelectedValueList() {
        ArrayList<String> selectedList = new ArrayList<>();

        for (int pos : selectedPositions)
            selectedList.add(valueList.get(pos));

        return selectedList;
    }

    /**
     * Joins the selected display values with ", ", so [Red, Blue] becomes "Red, Blue"; with no
     * selection it returns null rather than an empty string.
     */
    public String getSelectedValues() {
        String values = "";
        ArrayList<String> valueList = getSelectedValueList();

        if (valueList.size() > 0)
            for (String value : valueList)
                values += ((values.length() > 0)? ", " : "") + value;

        return values.length() > 0? values : null;
    }

    public ArrayList<String> getValueList() {
        return valueList;
    }

    public MultipleChoiceField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MultipleChoiceField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        // The form_field layout must be inflated before initViews looks up clear, label and value
        // by id.
        inflate(getContext(), R.layout.form_field, this);

        // Without attributes, as with the one-argument constructor, label and emptyValue stay null
        // and isClearable stays false, so the clear icon is hidden.
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MultipleChoiceField, 0, 0);

            label = typedArray.getString(R.styleable.MultipleChoiceField_multipleChoiceField_label);
            emptyValue = typedArray.getString(R.styleable.MultipleChoiceField_multipleChoiceField_emptyValue);

            CharSequence[] keys = typedArray.getTextArray(R.styleable.MultipleChoiceField_multipleChoiceField_keys);

            // Keys and values are read as separate arrays and must line up index by index for the
            // selection getters to pair them.
            if (keys != null)
                for (int i = 0; i < keys.length; i++)
                    keyList.add(keys[i].toString());

            CharSequence[] values = typedArray.getTextArray(R.styleable.MultipleChoiceField_multipleChoiceField_values);

            if (values != null)
                for (int i = 0; i < values.length; i++)
                    valueList.add(values[i].toString());

            // Both flags default to true when the attribute is absent; highlightSelected is not
            // declared in this class.
            isClearable = typedArray.getBoolean(R.styleable.MultipleChoiceField_multipleChoiceField_clearable, true);
            highlightSelected = typedArray.getBoolean(R.styleable.MultipleChoiceField_multipleChoiceField_highlightSelected, true);
        }

        initViews();
        updateViews();
    }

    protected void initViews() {
        clearIcon = findViewById(R.id.clear);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);

        clearIcon.setVisibility(isClearable? VISIBLE : GONE);

        valueView.setOnClickListener(view -> onSelectClick());
        clearIcon.setOnClickListener(view -> onClearClick());
    }

    protected void onClearClick() {
        // Clears the list in place, so a list given to setPositions or returned by
        // getSelectedPositions is emptied as well.
        selectedPositions.clear();
        updateValue();
        updateClearIcon();
    }

    @Override
    public void onFinish(ArrayList<Integer> selectedItems) {
        setPositions(selectedItems);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);

        updateViews();
    }

    protected void onSelectClick() {
        // The click needs the context to be a SerenityActivity; any other context makes the casts
        // here and below throw ClassCastException.
        Keyboard.hide((Activity) getContext());

        // The dialog receives the current selectedPositions and reports the new choice back
        // through onFinish.
        MultipleChoiceDialog dialog = MultipleChoiceDialog.create(label)
                                                          .setItems(valueList, selectedPositions)
                                                          .setOnFinishListener(this);

        dialog.show(((SerenityActivity) getContext()).getSupportFragmentManager());
    }

    public void setPositions(ArrayList<Integer> selectedPositions) {
        // Keeps the caller's list itself, not a copy, so later changes to it show up in the
        // getters.
        this.selectedPositions = selectedPositions;

        updateValue();
        updateClearIcon();
    }

    public void setSelected(ArrayList<String> selectedKeys) {
        ArrayList<Integer> positions = new ArrayList<>();
        int index;

        // Unknown keys are skipped, and a key given twice adds its position twice; with keys
        // [a,b,c] and input [c,x,a] the positions become [2,0].
        for (String key : selectedKeys) {
            index = keyList.indexOf(key);

            if (index >= 0)
                positions.add(index);
        }

        setPositions(positions);
    }

    public void setValueList(ArrayList<String> valueList) {
        this.valueList = valueList;
    }

    /**
     * An empty selection dims the icon to 0.3 alpha in the neutral icon colour and turns the value
     * highlight off; any selection makes it fully opaque in the clear-button colour.
     */
    protected void updateClearIcon() {
        if (selectedPositions.isEmpty()) {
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

    /**
     * Picks the text by count: none shows emptyValue, one shows that entry's display value, and
     * more put the count into the %number% placeholder of the pattern, so three selections show
     * the pattern with 3 in it.
     */
    protected void updateValue() {
        if (selectedPositions.isEmpty()) {
            valueView.setText(emptyValue);
        } else if (selectedPositions.size() == 1) {
            valueView.setText(valueList.get(selectedPositions.get(0)));
        } else {
            String pattern = getContext().getString(R.string.form_field_multiple_choice_pattern);

            valueView.setText(pattern.replace("%number%", String.valueOf(selectedPositions.size())));
        }
    }

    protected void updateViews() {
        updateLabel();
        updateValue();
        updateClearIcon();
    }
}
