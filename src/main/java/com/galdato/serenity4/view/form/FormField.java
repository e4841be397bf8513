/*
 * Base for form fields that adds Icepick state saving and a highlight style for a value button. It
 * neither inflates a layout nor sets valueView, so subclasses must assign it before highlightValue
 * runs; DatePickerField does this in initViews. Saved state wraps the framework's view state, and
 * restore unwraps it in the opposite order.
 */
package com.galdato.serenity4.view.form;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.R;

import icepick.Icepick;
import icepick.State;

public class FormField extends FrameLayout {
    @State
    boolean highlightSelected;
    MaterialButton valueView;

    public FormField(Context context) {
        super(context);
    }

    /**
     * Highlighted colors are used only when the field allows highlighting and highlight is true.
     * For example, highlightSelected false with highlight true still gives the plain beta button
     * colors.
     */
    public void highlightValue(boolean highlight) {
        if (highlightSelected && highlight) {
            valueView.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.highlighted_beta_button_background));
            valueView.setRippleColorResource(R.color.highlighted_beta_button_ripple);
            valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.highlighted_beta_button));
        } else {
            valueView.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.beta_button_background));
            valueView.setRippleColorResource(R.color.beta_button_ripple);
            valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_button));
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // Unwraps the Icepick bundle back to the superclass state. If this throws, the
            // exception is printed and the original state is passed on unchanged.
            state = Icepick.restoreInstanceState(this, state);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();

        try {
            // If wrapping fails, the unwrapped superclass state is returned, so the @State fields
            // are not saved.
            state = Icepick.saveInstanceState(this, state);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return state;
    }

    public FormField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
