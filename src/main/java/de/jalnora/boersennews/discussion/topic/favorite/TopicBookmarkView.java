/*
 * Shows a bookmark icon for one topic and toggles its favourite state on click. The icon flips at
 * once, before the network answers, and FavoriteTopicManager then stores the change. The
 * TopicBookmarkEvent on the main bus keeps every attached view for the same topic in step. The
 * view stays hidden until update receives a positive topic id, and it is registered on the bus
 * only while attached to a window. After the first successful add, a one-time dialog is shown,
 * remembered in the system settings cache.
 */
package de.jalnora.boersennews.discussion.topic.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.cache.SharedPreferenceCache;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.toast.Toast;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;

public class TopicBookmarkView extends LinearLayout implements FavoriteTopicManager.Callback {
    ImageView iconView;
    boolean isBookmarked;
    int topicId;
    /**
     * Each view gets its own manager, but favourites are shared through the cache, so all views
     * see the same state.
     */
    FavoriteTopicManager favoriteTopicManager = FavoriteTopicManager.get();
    /**
     * When false, unsetBookmark asks the user to confirm before removing.
     */
    boolean removableWithoutConfirmation = true;

    public TopicBookmarkView(Context context) {
        super(context);
        init();
    }

    public TopicBookmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicBookmarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        View.inflate(getContext(), R.layout.topic_bookmark_view, this);
        iconView = findViewById(R.id._icon);
        setOnClickListener(view -> onClick());

        // Starts hidden; update(topicId) makes it visible once a positive id is set.
        setVisibility(GONE);
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public boolean isRemovableWithoutConfirmation() {
        return removableWithoutConfirmation;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Rereads the cached state on attach, because events posted while the view was detached
        // were not delivered to it.
        updateBookmarkStatus();

        // Pairs with unregister in onDetachedFromWindow, so the bus delivers events only while the
        // view is attached.
        EventSystem.getMainBus().register(this);
    }

    @Subscribe
    public void onBookmarkEvent(TopicBookmarkEvent event) {
        // Events for other topics are ignored. The echo of this view's own change is a no-op,
        // because updateViews skips unchanged state.
        if (event.getTopicId() == topicId) {
            updateViews(event.isBookmarked());
        }
    }

    protected void onClick() {
        toggle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventSystem.getMainBus().unregister(this);
    }

    @Override
    public void onError() {
        // Only addFavorite receives this view as its callback, so an error means the add failed
        // and the icon is reset to unbookmarked.
        updateViews(false);
        Toast.error(getContext(), R.string.favorite_topic_error);
    }

    @Override
    public void onSuccess() {
        SharedPreferenceCache cache = new SystemSettingsCache(getContext());
        // The flag is stored before the dialog is shown, so the dialog appears only on the first
        // successful add while the setting is kept.
        if (!cache.getBoolean(CacheKeys.HAS_SEEN_SUCCESS_DIALOG)) {
            cache.putBoolean(CacheKeys.HAS_SEEN_SUCCESS_DIALOG, true);
            OkDialog.show(getContext(),
                    R.string.favorite_topics,
                    R.string.favorite_topic_success);
        }
    }

    protected void removeBookmark() {
        updateViews(false);
        // The icon is already cleared, and a null callback means no onSuccess or onError follows
        // for removals.
        favoriteTopicManager.removeFavorite(topicId, null);
    }

    public void setBookmark() {
        // The icon switches first; onSuccess or onError follows once the network response arrives.
        updateViews(true);
        favoriteTopicManager.addFavorite(topicId, this);
    }

    public void setRemovableWithoutConfirmation(boolean removableWithoutConfirmation) {
        this.removableWithoutConfirmation = removableWithoutConfirmation;
    }

    public void toggle() {
        // Decides from the state currently shown, which may have been set optimistically before
        // the server answered.
        if (!isBookmarked) {
            setBookmark();
        }
        else {
            unsetBookmark();
        }
    }

    public void unsetBookmark() {
        if (isRemovableWithoutConfirmation()) {
            removeBookmark();
        }
        else {
            // removeBookmark runs only from the dialog's confirm action.
            ConfirmDialog.show(
                    getContext(),
                    R.string.remove_favorite_topic,
                    R.string.confirm_remove_favorite_topic,
                    () -> removeBookmark());
        }
    }

    public void update(int topicId) {
        // A topic id of 0 or below hides the view and keeps the previous topicId.
        if (topicId > 0) {
            this.topicId = topicId;
            updateBookmarkStatus();
            setVisibility(VISIBLE);
        }
        else {
            setVisibility(GONE);
        }
    }

    protected void updateBookmarkStatus() {
        updateViews(favoriteTopicManager.isFavorite(topicId));
    }

    protected void updateViews(boolean isBookmarked) {
        // Reloads the icon only when the state actually changes; for example, setBookmark's own
        // event echo with true does nothing.
        if (this.isBookmarked != isBookmarked) {
            this.isBookmarked = isBookmarked;
            updateViews();
        }
    }

    protected void updateViews() {
        if (isBookmarked) {
            // Picasso loads the drawable into iconView while the colour filter is applied straight
            // away.
            Picasso.get().load(R.drawable.bookmark_check_black).into(iconView);
            iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.bookmark_checked));
        }
        else {
            Picasso.get().load(R.drawable.bookmark_outline_black).into(iconView);
            iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.topic_bookmark));
        }
    }

    protected interface CacheKeys {
        String HAS_SEEN_SUCCESS_DIALOG = "TopicBookmarkView.hasSeenSuccessDialog";
    }
}
