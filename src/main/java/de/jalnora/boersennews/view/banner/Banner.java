/*
 * Holds the content of a simple banner: its text, optional styling given either as a color
 * resource id or as color strings, and an optional click listener. The has and isLinked checks
 * report which optional parts are set, and BannerView and BannerViewHolder read them to decide
 * what to apply.
 */
package de.jalnora.boersennews.view.banner;

import android.view.View;

import java.util.Objects;

public class Banner {


    String text;
    String backgroundColor;
    String textColor;
    /**
     * Zero means no resource id was given, and hasBackgroundColorId tests exactly that, so an id
     * of 0 cannot be stored.
     */
    int backgroundColorId;
    View.OnClickListener onClickListener;

    public Banner(String text) {
        this(text, (View.OnClickListener) null);
    }

    public Banner(String text, View.OnClickListener onClickListener) {
        this.text = text;
        this.onClickListener = onClickListener;
    }

    /**
     * Leaves both color strings null, so the renderers take the background from this id and use
     * their default text color.
     */
    public Banner(String text, int backgroundColorId) {
        this.text = text;
        this.backgroundColorId = backgroundColorId;
    }

    public Banner(String text, String backgroundColor, String textColor) {
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public int getBackgroundColorId() {
        return backgroundColorId;
    }

    public void setBackgroundColorId(int backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
    }

    public boolean hasBackgroundColor() {
        return backgroundColor != null;
    }

    public boolean hasTextColor() {
        return textColor != null;
    }

    public boolean isLinked() {
        return onClickListener != null;
    }

    public boolean hasBackgroundColorId() {
        return backgroundColorId != 0;
    }

    /**
     * The hash is computed from the text alone, so banners with equal text but different colors or
     * listeners hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(text);
    }
}
