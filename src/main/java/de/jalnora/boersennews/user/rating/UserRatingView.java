/*
 * Inflates the user_rating layout into this frame and switches between a rating block and a "no
 * rating" view. The rating block shows the average rating with one decimal place and the rating
 * count. All three constructors end in init, so the child views are bound however the view is
 * created.
 */
package de.jalnora.boersennews.user.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.converter.NumberConverter;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.user.User;

/**
 * A view to show an average user rating and the rating count.
 *
 * <b>Layout:</b> {@code user_rating.xml}
 */
public class UserRatingView extends FrameLayout {

    /**
     * With a minimum of 0, any non-negative count passes, so in practice a positive rating value
     * alone decides whether the rating is shown.
     */
    public static final int MIN_RATING_COUNT = 0;
    public static final int VALUE_DECIMALS = 1;

    TextView ratingView;
    TextView countView;
    View ratingLayout;
    View noRatingView;

    public UserRatingView(Context context) {
        super(context);
        init();
    }

    public UserRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        // Attaching to this makes the inflated children part of the frame, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.user_rating, this, true);

        ratingView = findViewById(R.id.rating);
        countView = findViewById(R.id.count);
        ratingLayout = findViewById(R.id.rating_layout);
        noRatingView = findViewById(R.id.no_rating);
    }

    public void update(User user) {
        // Pulls both numbers from the user's statistic object.
        update(user.getStatistic().getRatingValue(), user.getStatistic().getRatingCount());
    }

    /**
     * Updates the rating values.
     *
     * @param ratingValue The average rating value.
     * @param ratingCount The rating count.
     */
    public void update(double ratingValue, int ratingCount) {
        // For example, value 4.25 with count 12 shows the average formatted to one decimal place
        // plus the count 12. Value 0 with any count falls to the "no rating" branch.
        if (ratingValue > 0 && ratingCount >= MIN_RATING_COUNT) {
            NumberConverter converter = new NumberConverter();
            ratingView.setText(converter.format(ratingValue, VALUE_DECIMALS));
            countView.setText(converter.format(ratingCount));

            // Both visibilities are set on every call, so repeated updates can switch the view
            // either way.
            noRatingView.setVisibility(GONE);
            ratingLayout.setVisibility(VISIBLE);
        } else {
            ratingLayout.setVisibility(GONE);
            noRatingView.setVisibility(VISIBLE);
        }
    }

}
