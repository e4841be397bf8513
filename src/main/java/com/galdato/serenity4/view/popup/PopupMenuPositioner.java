package com.galdato.serenity4.view.popup;

import android.view.View;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.converter.ScreenConverter;

/**
 * Places a PopupMenuView vertically relative to an anchor view in screen coordinates.
 */
public class PopupMenuPositioner {

    public static PopupMenuPositioner get() {
        return new PopupMenuPositioner();
    }

    /**
     * Calculates the target y position for the popup based on the @param view.
     * Below minY the result is minY; if the popup would reach beyond maxY it is moved up to end at maxY.
     *
     * @param view who to position the menu
     * @param popupMenuView to calculate best position
     * @param posY offset
     * @param minY min target y of the view
     * @param maxY max target y of the view
     * @return the target y position
     */
    public int getTargetY(View view, PopupMenuView popupMenuView, int posY, int minY, int maxY) {
        ScreenConverter screenConverter = ScreenConverter.get();

        Log.d("PopupMenuPositioner", "popupHeight: " + view.getHeight() + " | popupMenuHeight: " + popupMenuView.getHeight());

        int spaceHeight = view.getContext().getResources().getDimensionPixelSize(R.dimen.space);
        // Anchor height, a spacing gap and menu height together; both views must be laid out or
        // heights read as 0.
        int totalHeight = view.getHeight() + spaceHeight + popupMenuView.getHeight();

        int actualY = screenConverter.getLocationYOnScreen(view);
        int targetY = actualY + posY;

        // Example: minY 100, maxY 1000, targetY 900, totalHeight 300 gives 1200 > 1000, so targetY
        // becomes 700. If totalHeight exceeds maxY - minY the result can fall below minY.
        if (targetY >= minY) {
            if (targetY + totalHeight > maxY) {
                targetY = maxY - totalHeight;
            }
        } else {
            targetY = minY;
        }

        return targetY;
    }

    public void positionPopupMenuView(PopupMenuView popupMenuView, View view) {
        ScreenConverter screenConverter = ScreenConverter.get();

        int spaceWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.screen_space_h);
        int spaceHeight = view.getContext().getResources().getDimensionPixelSize(R.dimen.space);
        // Puts the menu one spacing gap below the anchor's bottom edge; x is always the fixed
        // horizontal screen margin.
        int desiredTotalPosY = screenConverter.getLocationYOnScreen(view) + view.getHeight() + spaceHeight;
        int desiredTotalPosX = spaceWidth;

        popupMenuView.setX(desiredTotalPosX);
        popupMenuView.setY(desiredTotalPosY);
    }
}
