/*
 * Hosts a date text input. Each constructor inflates the date_input layout into this view and
 * keeps its EditText, which setHint then writes to.
 */
package com.galdato.serenity4.view.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.galdato.serenity4.R;

public class DateInputView extends FrameLayout {
    EditText dateView;

    public DateInputView(Context context) {
        super(context);
        init();
    }

    /**
     * @todo Implement
     *
     * @return Date.
     */
    public String getDate() {
        dateView.getText().toString();
        return null;
    }

    /**
     * Attaches the inflated layout to this view (third argument true), so findViewById below
     * searches the new children. This must run before setHint, or dateView is still null.
     */
    protected void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.date_input, this, true);

        dateView = findViewById(R.id.date);
    }

    /**
     * @todo Move to form field
     *
     * @param hint Input hint.
     */
    public void setHint(String hint) {
        dateView.setHint(hint);
    }

    public DateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
