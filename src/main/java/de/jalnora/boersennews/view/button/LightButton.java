/*
 * Styles a MaterialButton as an outlined button in a light palette and adds switches for its color
 * scheme and its active state. Each constructor runs init, which sets the normal colors, text,
 * icon and stroke; prominent and normal swap the ripple, text, icon and stroke colors between the
 * action and beta palettes. Activation is tracked in a field of its own, which performClick
 * consults.
 */
package de.jalnora.boersennews.view.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

import de.jalnora.boersennews.R;

public class LightButton extends MaterialButton {


    public final static float ALPHA_DISABLED = 0.4f;

    /**
     * Kept apart from View's enabled state, which activate and inactivate never change; only
     * performClick reads it.
     */
    boolean isEnabled = true;

    public LightButton(Context context) {
        super(context);
        init();
    }

    public LightButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.background)));
        setRippleColorResource(R.color.beta_button_ripple);

        setTextColor(ContextCompat.getColor(getContext(), R.color.beta_button));
        // The dimension is read in pixels, so the PX unit keeps it from being scaled again as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text));
        setAllCaps(false);
        setIncludeFontPadding(false);
        setLetterSpacing(0);

        setIconTint(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.beta_button)));
        setIconSize(getResources().getDimensionPixelSize(R.dimen.icon));
        setIconPadding(0);

        setStrokeWidthResource(R.dimen.light_button_stroke_width);
        setStrokeColorResource(R.color.beta_button);

        // A null outline provider gives the button no outline, so no elevation shadow is drawn.
        setOutlineProvider(null);
    }

    public void prominent() {
        setRippleColorResource(R.color.action_ripple);

        setTextColor(ContextCompat.getColor(getContext(), R.color.action_button));

        setIconTint(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.action_button)));

        setStrokeColorResource(R.color.action_button);
    }

    public void normal() {
        setRippleColorResource(R.color.beta_button_ripple);

        setTextColor(ContextCompat.getColor(getContext(), R.color.beta_button));

        setIconTint(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.beta_button)));

        setStrokeColorResource(R.color.beta_button);
    }

    /**
     * The button stays enabled in the View sense; it is dimmed to 0.4 alpha, removed from click
     * and focus handling, and made to ignore performClick.
     */
    public void inactivate() {
        setAlpha(ALPHA_DISABLED);
        setClickable(false);
        setFocusable(false);
        isEnabled = false;
    }

    public void activate() {
        setAlpha(1);
        setClickable(true);
        setFocusable(true);
        isEnabled = true;
    }

    /**
     * When active, the listener runs through callOnClick instead of the superclass performClick;
     * when inactive, the click is dropped and false is returned.
     */
    @Override
    public boolean performClick() {
        if(isEnabled) {
            return super.callOnClick();
        } else {
            return false;
        }
    }

    public void setIsActive(boolean isActive) {
        if(isActive) {
            activate();
        } else {
            inactivate();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
