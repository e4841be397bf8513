/*
 * Opens the long-press popup for a message, with an emoji bar and, when a context-menu ad is
 * enabled, an ad view placed around the menu. openPopup stores the selected message and listener,
 * builds the menu with MessageItemMenuHandler, adds the extra views and opens the popup. The Popup
 * then calls back through PopupListener: onPopupOpened positions and shows the extra views,
 * onPopupDismiss hides them, and onPopupClosed removes them and clears the fields, so each
 * openPopup builds them fresh. Emoji and ad clicks close the popup first and act inside the close
 * callback.
 */
package de.jalnora.boersennews.discussion.message.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.view.popup.Popup;
import com.galdato.serenity4.view.popup.PopupListener;
import com.galdato.serenity4.view.popup.PopupMenu;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.remote.BigInvestorAdView;
import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmoji;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiBar;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiBuilder;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiManager;
import de.jalnora.boersennews.user.UserLiveData;

public class PopupMenuHelper implements PopupListener {

    Listener listener;
    Context context;
    SerenityFragment fragment;
    MessageEmojiManager emojiManager;
    MessageEmojiBar emojiBar;
    BigInvestorAdView popupAdView;
    Popup popup;
    Message selectedMessage;
    /**
     * Set from manuallyOpenedByLongPress. When false, the emoji bar is still added to the popup
     * but stays invisible.
     */
    boolean emojiBarNeedsToBeShown;


    public PopupMenuHelper(SerenityFragment fragment) {
        this.fragment = fragment;
        context = fragment.getContext();
        emojiManager = new MessageEmojiManager();
        boolean hasAd = RemoteAdInserter.with(context).isAdEnabled(RemoteAd.Location.CONTEXT_MENU);

        // The upper position limit keeps room above the popup for the emoji bar, and for the ad
        // too when the context-menu ad was enabled at construction. This choice is not checked
        // again on later opens.
        int safetyTopInPx = context.getResources().getDimensionPixelSize(hasAd ? R.dimen.popup_safety_top_with_emoji_bar_and_ad : R.dimen.popup_safety_top_with_emoji_bar);

        popup = Popup.with(fragment).setUpperPositionLimit(safetyTopInPx).setListener(this);
    }


    public static PopupMenuHelper with(SerenityFragment fragment) {
        return new PopupMenuHelper(fragment);
    }


    public void openPopup(View view, Message message, boolean isTopicAuthor, boolean manuallyOpenedByLongPress,
                          Listener listener) {
        selectedMessage = message;
        this.listener = listener;
        this.emojiBarNeedsToBeShown = manuallyOpenedByLongPress;
        // The isTopicAuthor flag becomes the isModerator argument, so the pin, delete and block
        // entries follow topic authorship.
        PopupMenu popupMenu = new MessageItemMenuHandler(fragment).createPopupMenu(message, isTopicAuthor);

        // The ad is looked up again on every open and cast to InvestorAd. With no enabled ad, only
        // the emoji bar is added.
        InvestorAd ad = (InvestorAd) RemoteAdInserter.with(context).getEnabledAd(RemoteAd.Location.CONTEXT_MENU);
        if (ad != null) {
            buildPopupAd(ad);
            popup.addView(popupAdView);
        }
        buildEmojiBar();
        popup.addView(emojiBar);

        popup.openPopup(view, popupMenu);
    }


    /**
     * Called from onPopupOpened, once the added views have sizes; the emoji bar and ad positions
     * read their widths and heights. It relies on selectedMessage and emojiBar, which openPopup
     * sets before opening.
     */
    protected void positionPopupViews() {
        boolean isMyMessage = UserLiveData.getInstance().isLoggedInUser(selectedMessage.getUser().getId());
        PopupMenuPositioner positioner = PopupMenuPositioner.get();
        positioner.positionPopupMenuView(popup.getPopupMenuView(), popup.getPopupView(), isMyMessage);
        positioner.positionEmojiBar(emojiBar, popup.getPopupView(), isMyMessage);
        if (popupAdView != null) {
            positioner.positionAdView(popupAdView, popup.getPopupView(), isMyMessage);
        }
    }


    protected void buildEmojiBar() {
        emojiBar = new MessageEmojiBar(context);
        emojiBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts invisible so it does not show before onPopupOpened has positioned it.
        emojiBar.setVisibility(View.INVISIBLE);
        emojiBar.setEmojiList(MessageEmojiBuilder.get().buildDefaultList());
        emojiBar.setEmojiClickListener(emoji -> onEmojiSelected(selectedMessage, emoji));
        emojiBar.setActiveEmoji(selectedMessage.getSelectedEmoji());
    }


    protected void buildPopupAd(InvestorAd ad) {
        popupAdView = new BigInvestorAdView(context);
        popupAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupAdView.setForceBackgroundColor(true);
        popupAdView.update(ad, view -> onPopupAdClick(ad));
        popupAdView.setVisibility(View.INVISIBLE);
    }


    public void onEmojiSelected(Message message, MessageEmoji emoji) {
        // The popup closes first. Inside the close callback the emoji is toggled on the local
        // message, sent with no callback, and the listener is told.
        popup.closePopup(() -> {
            message.toggleEmoji(emoji.getUnicode());
            emojiManager.sendEmoji(message, emoji, null);
            if (listener != null) {
                listener.onMessageChanged(message);
            }
        });
    }


    protected void onPopupAdClick(InvestorAd ad) {
        popup.closePopup(() -> {
            popupAdView.openAd(fragment.getTabFragmentManager(), ad);
        });
    }


    @Override
    public void onPopupOpened() {
        // Views are positioned before they are shown, so they appear at their final place.
        positionPopupViews();
        if (emojiBarNeedsToBeShown) {
            emojiBar.show();
        }
        if (popupAdView != null) {
            popupAdView.show();
        }
        if (listener != null) {
            listener.onPopupOpened();
        }
    }


    @Override
    public void onPopupClosed() {
        // The emoji bar and, when present, the ad view are removed from the popup.
        popup.removeView(emojiBar);
        if (popupAdView != null) {
            popup.removeView(popupAdView);
        }
        // Clearing these makes the next openPopup start without a leftover ad view; the popup
        // callbacks test popupAdView for null.
        emojiBar = null;
        popupAdView = null;
        if (listener != null) {
            listener.onPopupClosed();
        }
    }


    @Override
    public void onPopupDismiss() {
        // Only hides the views; removing them waits for onPopupClosed.
        emojiBar.hide();
        if (popupAdView != null) {
            popupAdView.hide();
        }
    }


    /**
     * Lets the hosting screen react when the popup opens or closes and when an emoji changes the
     * message.
     */
    public interface Listener {

        void onPopupOpened();
        void onPopupClosed();
        void onMessageChanged(Message message);

    }
}
