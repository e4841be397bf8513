/*
 * A labelled text input with a clear button, built directly on FrameLayout rather than FormField.
 * init inflates the layout, reads the label attribute and wires the views. Typing, setText and
 * clearing all run through the TextWatcher, which restyles the clear icon. Only the label is
 * carried through instance state via Icepick, and restore redraws afterwards.
 */
package com.galdato.serenity4.view.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

import icepick.Icepick;
import icepick.State;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TextField extends FrameLayout {


    // *** VARIABLES ***

    ImageView clearIcon;
    EditText editText;
    @State
    String label;
    TextView labelView;


    // *** INIT ***

    public TextField(Context context) {
        super(context);
        init(null);
    }

    public TextField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextField(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @SuppressLint("InflateParams")
    protected void init(@Nullable AttributeSet attrs) {
        View.inflate(getContext(), R.layout.text_field, this);
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.TextField,
                    0, 0);
            // Without attributes, the label stays null until setLabel.
            label = a.getString(R.styleable.TextField_textField_label);
        }

        initViews();
        updateViews();
    }

    protected void initViews() {
        labelView = findViewById(R.id.label);
        editText = findViewById(R.id.edit);
        clearIcon = findViewById(R.id.clear);

        // Only afterTextChanged is used; it fires for typing, setText and the clear button alike,
        // keeping the icon in step with the content.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                onEditChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        clearIcon.setOnClickListener(view -> onClearClick());
    }


    // *** EVENTS ***

    protected void onClearClick() {
        // Clearing the Editable triggers the watcher, which dims the icon, so no direct update is
        // needed here.
        editText.getText().clear();
    }

    protected void onEditChanged() {
        updateClearIcon();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Icepick wraps the superclass state together with the label; onRestoreInstanceState
        // unwraps it in the opposite direction.
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Icepick restores the label before super, so the views are refreshed afterwards.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
        updateViews();
    }


    // *** PUBLIC API ***

    public String getLabel() {
        return label;
    }

    public String getText() {
        String text = editText.getText().toString();
        // An empty field returns null rather than "", so callers can test for null alone.
        return (text.length() > 0) ? text : null;
    }

    public void setLabel(String label) {
        this.label = label;
        updateLabel();
    }

    public void setText(String text) {
        editText.setText(text);
    }


    // *** VIEW UPDATES ***

    protected void updateClearIcon() {
        String text = getText();
        // Any non-empty text shows the icon opaque in the clear color; no text dims it to 30% in
        // the neutral icon color.
        if (text == null || text.length() == 0) {
            clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.icon));
            clearIcon.setAlpha(0.3f);
        } else {
            clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.clear_button_background));
            clearIcon.setAlpha(1f);
        }
    }

    protected void updateLabel() {
        labelView.setText(label);
    }

    // The text itself is not redrawn here; only the label and the icon state follow the fields.
    protected void updateViews() {
        updateLabel();
        updateClearIcon();
    }


}
