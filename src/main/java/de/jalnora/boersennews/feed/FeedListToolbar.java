/*
 * A toolbar view that inflates its own layout with back, settings and title views and forwards
 * their clicks to a fragment. Every constructor runs init, which finds the child views and wires
 * the back and settings clicks. register then stores the fragment, shows the back icon with the
 * title placed to its right and enables the title click. Each click first hides the keyboard, then
 * pops the back stack, opens feed settings or resets the fragment's layout.
 */
package de.jalnora.boersennews.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

public class FeedListToolbar extends FrameLayout {

    View backIcon;
    SerenityFragment fragment;
    View settingsIcon;
    TextView titleView;

    public FeedListToolbar(Context context) {
        super(context);

        init();
    }

    public FeedListToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FeedListToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    protected void init() {
        initLayout();
        // The listeners need the views that initLayout finds, so the layout has to be set up
        // first.
        initClickListeners();
    }

    protected void initClickListeners() {
        backIcon.setOnClickListener(view -> onBackClick());
        settingsIcon.setOnClickListener(view -> onSettingsClick());
    }

    protected void initLayout() {
        // Attaching to this view makes the inflated children its own, so the findViewById calls
        // below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.feed_list_toolbar, this, true);

        backIcon = findViewById(R.id.back);
        settingsIcon = findViewById(R.id.settings);
        titleView = findViewById(R.id.title);
    }

    protected void initNavigation() {
        showBackIcon();
    }

    protected void initTitleClickListener() {
        titleView.setOnClickListener(view -> onTitleClick());
    }

    /**
     * The click handlers use the fragment passed to register, so register has to run before any of
     * them fires.
     */
    protected void onBackClick() {
        Keyboard.hide(fragment);
        fragment.popBackStack();
    }

    protected void onSettingsClick() {
        Keyboard.hide(fragment);
        Navigator.get().openFeedSettings(fragment.getFragmentManager());
    }

    protected void onTitleClick() {
        Keyboard.hide(fragment);
        LayoutResetter.with(fragment).tryBest();
    }

    public FeedListToolbar register(SerenityFragment fragment) {
        this.fragment = fragment;
        initNavigation();
        initTitleClickListener();
        return this;
    }

    public FeedListToolbar setTitle(int resourceId) {
        setTitle(getContext().getString(resourceId));
        return this;
    }

    public FeedListToolbar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public FeedListToolbar showBackIcon() {
        backIcon.setVisibility(VISIBLE);

        // The cast requires the title's parent in the inflated layout to be a RelativeLayout; any
        // earlier RIGHT_OF anchor is cleared before the title is tied to the back icon.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.RIGHT_OF);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, backIcon.getId());

        return this;
    }
}
