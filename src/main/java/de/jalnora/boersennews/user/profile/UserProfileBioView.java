/*
 * Custom LinearLayout that shows a user's bio in a block the user can tap to expand or collapse.
 * Every constructor calls init, which inflates the layout and looks up the views, so the fields
 * are set before setText or update can use them. update shows the bio with tap-to-toggle, or hides
 * the block when there is no bio; setText shows plain text with no toggling.
 */
package de.jalnora.boersennews.user.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.user.User;

public class UserProfileBioView extends LinearLayout {

    /**
     * Line limit while the bio is collapsed.
     */
    static final int MAX_LINES = 3;
    /**
     * Large enough to act as no limit when the bio is expanded.
     */
    static final int MAX_LINES_UNLIMITED = 10000;

    TextView bioView;
    View layout;

    public UserProfileBioView(Context context) {
        super(context);
        init();
    }

    public UserProfileBioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserProfileBioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.user_profile_bio_view, this);
        bioView = findViewById(R.id.bio);
        layout = findViewById(R.id.layout);
    }

    public void setText(String text) {
        bioView.setText(text);
        // Removes any toggle listener left by an earlier update, so plain text cannot be expanded.
        layout.setOnClickListener(null);
        layout.setVisibility(VISIBLE);
    }

    protected void toggleBioLength() {
        // Any limit other than exactly 3, including the layout's initial value, counts as
        // expanded, so the first tap on such a view collapses it to 3 lines.
        if (bioView.getMaxLines() == MAX_LINES) {
            bioView.setMaxLines(MAX_LINES_UNLIMITED);
        } else {
            bioView.setMaxLines(MAX_LINES);
        }
    }

    public void update(User user) {
        // Only null hides the block; an empty bio still leaves it visible.
        if (user.getBio()!=null) {
            bioView.setText(user.getBio());
            layout.setOnClickListener((view)-> toggleBioLength());
            layout.setVisibility(VISIBLE);
        } else {
            /**
             * User has no bio, hide view
             */
            layout.setVisibility(GONE);
        }
    }

}
