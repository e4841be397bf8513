/*
 * Builds a horizontal row of STAR_COUNT text views whose glyphs show a rating, optionally with tap
 * handlers and a linked summary text. Every change of selection goes through setSelectedStars,
 * which clamps the count, redraws every star and refreshes the summary. Making the row clickable
 * or changing the selection rebuilds or updates the same children, so starSize, isClickable and
 * selectedStars are the state shared by all methods.
 */
package serenity.layout.view.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars showing a rating; once made clickable, a tap on a star selects it and every
 * star before it, and the summary view shows the selection.
 */
public class StarRating extends LinearLayout {

    public static final int STAR_COUNT = 5;

    static final String STAR_FILLED = "\u2605";
    static final String STAR_EMPTY = "\u2606";

    int selectedStars;
    /**
     * Text size in dip, read when stars are created and pushed to existing stars by setStarSize.
     */
    int starSize = 24;
    boolean isClickable;
    TextView summaryView;

    public StarRating(Context context) {
        this(context, null);
    }

    public StarRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Runs before any summary view can be set, so updateSummary does nothing here.
        createStars(0);
    }

    /**
     * Builds the stars anew with the given number of them selected.
     */
    public void createStars(int selectedStars) {
        // Old stars and their click listeners are dropped, so calling this again never stacks a
        // second row.
        removeAllViews();
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final local so each listener keeps its own count: a tap on the third
            // star selects 3.
            final int stars = i + 1;
            TextView star = new TextView(getContext());
            star.setTextSize(TypedValue.COMPLEX_UNIT_DIP, starSize);
            // Listeners are attached only while building, which is why setIsClickable has to
            // rebuild the row.
            if (isClickable) {
                star.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedStars(stars);
                    }
                });
            }
            addView(star);
        }
        // Runs after all stars are added so that every child gets its filled or empty glyph.
        setSelectedStars(selectedStars);
    }

    public void setStarSize(int starSize) {
        this.starSize = starSize;
        // Resizes stars already shown; stars built later pick up the new size from the field.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, starSize);
        }
    }

    public void setSummaryView(TextView summaryView) {
        this.summaryView = summaryView;
        updateSummary();
    }

    public void setIsClickable() {
        // Rebuilds with the current selection so the new listeners exist without losing the
        // rating.
        isClickable = true;
        createStars(selectedStars);
    }

    public int getSelectedStars() {
        return selectedStars;
    }

    public void setSelectedStars(int selectedStars) {
        // Clamps to 0..STAR_COUNT: 7 becomes 5 and -2 becomes 0. Stars with an index below the
        // count are filled, so 3 fills indices 0 to 2.
        this.selectedStars = Math.max(0, Math.min(STAR_COUNT, selectedStars));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i < this.selectedStars ? STAR_FILLED : STAR_EMPTY);
        }
        updateSummary();
    }

    protected void updateSummary() {
        if (summaryView != null) {
            // With 3 selected the summary reads "3 / 5".
            summaryView.setText(selectedStars + " / " + STAR_COUNT);
        }
    }
}
