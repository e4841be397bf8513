/*
 * Shows a discussion's title, its current user count and the topic actions in a toolbar. Every
 * constructor inflates the layout and wires the back button. Everything that needs the fragment,
 * including the title tap, only works after register. register stores the fragment and observes
 * the live data for the fragment's view lifecycle. Each discussion with a topic then refreshes the
 * titles and the market detail, topic info and bookmark icons. Each click handler hides the
 * keyboard before it navigates or resets the layout.
 */
package de.jalnora.boersennews.discussion;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.message.MessageVisibilityManager;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.favorite.TopicBookmarkView;
import de.jalnora.boersennews.navigation.Navigator;

public class DiscussionToolbar extends FrameLayout {
    View backIcon;
    View topicInfoIcon;
    View marketDetailIcon;
    TopicBookmarkView bookmarkView;
    TextView titleView;
    TextView subtitleView;

    /**
     * Set only by register; the back, title, market detail and topic info handlers all use it, so
     * register must come before any of those clicks.
     */
    SerenityFragment fragment;
    DiscussionLiveData liveData;
    MessageVisibilityManager messageVisibilityManager;

    public DiscussionToolbar(Context context) {
        super(context);

        init();
    }

    public DiscussionToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DiscussionToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    protected void init() {
        initLayout();

        initClickListeners();
    }

    protected void initClickListeners() {
        // The title listener is added in register instead, where the fragment its handler needs is
        // set.
        backIcon.setOnClickListener(v -> onBackClick());
    }

    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.discussion_toolbar, this, true);

        backIcon = findViewById(R.id.back);
        topicInfoIcon = findViewById(R.id.info_icon);
        marketDetailIcon = findViewById(R.id.market_detail);
        bookmarkView = findViewById(R.id.topic_bookmark);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
    }

    protected void initTitleClickListener() {
        titleView.setOnClickListener(v -> onTitleClick());
    }

    protected void onBackClick() {
        Keyboard.hide(fragment);

        // Pops the top entry of the parent fragment manager's back stack.
        fragment.getParentFragmentManager().popBackStack();
    }

    protected void onDiscussionChanged(Discussion discussion) {
        // Skips null values and responses without a topic, since getTopic would otherwise supply
        // an empty placeholder Topic for the titles and icons.
        if (discussion != null && discussion.hasTopic()) {
            update(discussion);
        }
    }

    protected void onMarketDetailClick(Topic topic) {
        Keyboard.hide(fragment);

        Navigator.get().openMarketDetail(fragment.getParentFragmentManager(), topic.getInstrument(), true);
    }

    protected void onTitleClick() {
        Keyboard.hide(fragment);

        LayoutResetter.with(fragment).tryBest();
    }

    protected void onTopicInfoClick(Topic topic) {
        Keyboard.hide(fragment);

        Navigator.get().openTopicInfo(fragment.getParentFragmentManager(), topic);
    }

    public DiscussionToolbar register(SerenityFragment fragment, DiscussionLiveData liveData, MessageVisibilityManager messageVisibilityManager) {
        this.fragment = fragment;
        this.liveData = liveData;
        this.messageVisibilityManager = messageVisibilityManager;

        // Observing with the view lifecycle owner binds the observer to the fragment's view, so it
        // is removed when that view is destroyed.
        liveData.observe(fragment.getViewLifecycleOwner(), this::onDiscussionChanged);

        initTitleClickListener();

        return this;
    }

    public DiscussionToolbar setSubtitle(int subtitleResId) {
        // Resolves the resource and delegates to the String overload, which parses the text as
        // HTML.
        setSubtitle(getContext().getString(subtitleResId));

        return this;
    }

    public DiscussionToolbar setTitle(int titleResId) {
        setTitle(getContext().getString(titleResId));

        return this;
    }

    public DiscussionToolbar update(Discussion discussion) {
        updateTitles(discussion);
        updateIcons(discussion);

        return this;
    }

    protected void updateIcons(Discussion discussion) {
        if (discussion.getTopic().hasInstrumentReference()) {
            // The listeners capture the discussion passed in, so each click acts on the topic from
            // the latest update. INVISIBLE rather than GONE keeps the icon's space in the layout.
            marketDetailIcon.setOnClickListener(v -> onMarketDetailClick(discussion.getTopic()));
            marketDetailIcon.setVisibility(VISIBLE);
        } else {
            marketDetailIcon.setVisibility(INVISIBLE);
        }

        topicInfoIcon.setOnClickListener(v -> onTopicInfoClick(discussion.getTopic()));
        topicInfoIcon.setVisibility(VISIBLE);

        bookmarkView.update(discussion.getTopic().getId());
    }

    protected void updateTitles(Discussion discussion) {
        setTitle(discussion.getTopic().getTitle());

        // The %value% placeholder in the resource string is replaced by the count, so a count of 3
        // shows 3 in its place. With zero users the subtitle is GONE and takes no space.
        if (discussion.getTopic().getCurrentUserCount() > 0) {
            String pattern = getContext().getString(R.string.current_user_count_pattern);
            String formatted = pattern.replace("%value%", String.valueOf(discussion.getTopic().getCurrentUserCount()));

            setSubtitle(formatted);

            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }
    }

    public DiscussionToolbar setSubtitle(String subtitle) {
        // Html.fromHtml renders markup in the text instead of showing the tags literally.
        subtitleView.setText(Html.fromHtml(subtitle));

        return this;
    }

    public DiscussionToolbar setTitle(String title) {
        titleView.setText(Html.fromHtml(title));

        return this;
    }
}
