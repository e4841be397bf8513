/*
 * Holds the text and click listener of a feature banner; it has no color options, and as with
 * Banner its hash depends on the text alone.
 */
package de.jalnora.boersennews.view.banner;

import android.view.View;

import java.util.Objects;

public class FeatureBanner {

    String text;
    View.OnClickListener onClickListener;

    /**
     * The listener is stored as given; FeatureBannerViewHolder attaches it without a null check.
     */
    public FeatureBanner(String text, View.OnClickListener onClickListener) {
        this.text = text;
        this.onClickListener = onClickListener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text);
    }
}
