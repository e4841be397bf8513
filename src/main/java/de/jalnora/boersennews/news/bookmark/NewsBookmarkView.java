/*
 * Shows a bookmark icon for one news item and toggles its bookmark through NewsBookmarkManager. It
 * stays hidden until update receives a positive id. While attached it listens on the main bus, so
 * every view showing the same id follows changes made anywhere. Adding is optimistic: the icon
 * switches at once and switches back if the network fetch fails. Removing asks for confirmation
 * unless that is turned off.
 */
package de.jalnora.boersennews.news.bookmark;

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

public class NewsBookmarkView extends LinearLayout implements NewsBookmarkManager.OnBookmarkCallback {

    ImageView iconView;

    boolean isBookmarked;

    int newsId;

    /**
     * Read when the view is constructed, so NewsBookmarkManager.init must have run before any
     * instance is created.
     */
    NewsBookmarkManager bookmarkManager = NewsBookmarkManager.get();

    boolean removableWithoutConfirmation;

    public NewsBookmarkView (Context context) {
        super(context);
        init();
    }

    protected void init () {
        View.inflate(getContext(), R.layout.news_bookmark_view, this);

        iconView = (ImageView) findViewById(R.id._icon);

        setOnClickListener(view -> onClick());
        setVisibility(GONE);
    }

    public boolean isBookmarked () {
        return isBookmarked;
    }

    public boolean isRemovableWithoutConfirmation () {
        return removableWithoutConfirmation;
    }

    @Override
    protected void onAttachedToWindow () {
        super.onAttachedToWindow();

        // The state is read again on attach because events posted while the view was detached were
        // not received.
        updateBookmarkStatus();

        EventSystem.getMainBus().register(this);
    }

    @Override
    public void onBookmarkError () {
        // Reverts the optimistic state set in setBookmark and tells the user about the error.
        updateViews(false);

        Toast.error(getContext(), R.string.news_bookmark_error);
    }

    @Subscribe
    public void onBookmarkEvent (NewsBookmarkEvent event) {
        if (event.getNewsId() == newsId) {
            updateViews(event.isBookmarked());
        }
    }

    @Override
    public void onBookmarkSuccess () {
        SharedPreferenceCache cache = new SystemSettingsCache(getContext());

        // The success dialog is shown at most once, tracked by a flag in the settings cache.
        if (! cache.getBoolean("NewsBookmarkView.hasSeenSuccessDialog")) {
            cache.putBoolean("NewsBookmarkView.hasSeenSuccessDialog", true);

            OkDialog.show(getContext(), R.string.news_bookmarks, R.string.news_bookmarks_success);
        }
    }

    protected void onClick () {
        toggle();
    }

    @Override
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();

        EventSystem.getMainBus().unregister(this);
    }

    protected void removeBookmark () {
        updateViews(false);

        // The icon is cleared before the manager removes the bookmark and posts its event, so that
        // event matches the current state and changes nothing.
        bookmarkManager.removeBookmark(newsId);
    }

    public void setBookmark () {
        updateViews(true);

        bookmarkManager.addBookmark(newsId, this);
    }

    public void setRemovableWithoutConfirmation (boolean removableWithoutConfirmation) {
        this.removableWithoutConfirmation = removableWithoutConfirmation;
    }

    public void toggle () {
        // Decides on the displayed state, which after an add may still be waiting on the network.
        if (! isBookmarked) {
            setBookmark();
        } else {
            unsetBookmark();
        }
    }

    public void unsetBookmark () {
        if (isRemovableWithoutConfirmation()) {
            removeBookmark();
        } else {
            ConfirmDialog.show(
                getContext(),
                R.string.remove_news_bookmark,
                R.string.confirm_remove_news_bookmark,

                //
                // Konfirmation zum Entfernen des Bookmarks.
                //
                this::removeBookmark
            );
        }
    }

    public void update (int newsId) {
        // An id of zero or below hides the view and leaves the previous id in place.
        if (newsId > 0) {
            this.newsId = newsId;

            updateBookmarkStatus();

            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    protected void updateBookmarkStatus () {
        updateViews(bookmarkManager.isBookmarked(newsId));
    }

    protected void updateViews (boolean isBookmarked) {
        // Redraws only on a change. Since the field starts as false, the layout's own icon stays
        // until the state first becomes true.
        if (this.isBookmarked != isBookmarked) {
            this.isBookmarked = isBookmarked;

            updateViews();
        }
    }

    protected void updateViews () {
        if (isBookmarked) {
            Picasso.get().load(R.drawable.bookmark_check_black).into(iconView);

            iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.bookmark_checked));
        } else {
            Picasso.get().load(R.drawable.bookmark_black).into(iconView);

            iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.news_bookmark));
        }
    }

    /**
     * Every constructor calls init, so instances made in code or from a layout all start hidden
     * with the click listener set.
     */
    public NewsBookmarkView (Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsBookmarkView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

}
