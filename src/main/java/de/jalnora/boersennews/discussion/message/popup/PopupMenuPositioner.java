/*
 * Computes screen coordinates for the three parts of the message popup: the menu, the emoji bar
 * and the ad view. Horizontal placement follows the side of the message. Own messages are
 * right-aligned inside the screen margin, and other users' messages are indented past the margin,
 * the avatar and one spacing. The class keeps no state, and get() returns a new instance on every
 * call.
 */
package de.jalnora.boersennews.discussion.message.popup;

import android.view.View;

import com.galdato.serenity4.converter.ScreenConverter;
import com.galdato.serenity4.view.popup.PopupMenuView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.remote.BigInvestorAdView;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiBar;

public class PopupMenuPositioner {

    public static PopupMenuPositioner get() {
        return new PopupMenuPositioner();
    }


    public void positionPopupMenuView(PopupMenuView view, View popupView, boolean isMyMessage) {
        int screenWidth = ScreenConverter.get().getScreenWidth(popupView.getContext());
        int screenSpaceH = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.screen_space_h);
        int popupWidth = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.popup_menu_width);
        int avatarSize = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.small_user_photo);
        int space2 = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.space);

        int left = 0;
        if (isMyMessage) {
            // For example, with a 1080 px screen, a 600 px menu and a 48 px margin, an own message
            // gets left = 1080 - 600 - 48 = 432.
            left += screenWidth - popupWidth - screenSpaceH;
        }
        else {
            left += screenSpaceH + avatarSize + space2;
        }

        view.setX(left);
    }


    public void positionEmojiBar(MessageEmojiBar view, View popupView, boolean isMyMessage) {
        ScreenConverter converter = ScreenConverter.get();
        int screenWidth = converter.getScreenWidth(popupView.getContext());
        int screenSpaceH = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.screen_space_h);
        // Uses the bar's measured size, so the bar must already be laid out; a zero width or
        // height puts it at the wrong place.
        int width = view.getWidth();
        int height = view.getHeight();
        int avatarSize = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.small_user_photo);
        int space2 = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.space);
        int space4 = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.small_space);

        int left = 0;
        if (isMyMessage) {
            left += screenWidth - width - screenSpaceH;
        }
        else {
            left += screenSpaceH + avatarSize + space2;
        }

        // Places the bar above the popup view. With the popup at y 800 on screen, a 120 px bar and
        // a 16 px small space, top = 800 - 120 - 16 = 664.
        int realTop = converter.getLocationYOnScreen(popupView) - height - space4;

        view.setX(left);
        view.setY(realTop);
    }


    public void positionAdView(BigInvestorAdView popupAdView, View popupView, boolean cellIsOnOwnSide) {
        int screenWidth = ScreenConverter.get().getScreenWidth(popupView.getContext());
        int space = popupView.getContext().getResources().getDimensionPixelSize(R.dimen.space);

        int left = 0;
        // The ad is centred horizontally on either side, and its top is set to one spacing.
        left += (screenWidth - popupAdView.getWidth()) / 2;

        popupAdView.setX(left);
        popupAdView.setY(space);
    }
}
