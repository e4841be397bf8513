/*
 * Receives the URL text of a tapped link span, passed on by LinkHandler.handleLink.
 */
package com.galdato.serenity4.view.link;

public interface OnLinkClickListener {
    void onLinkClick(String link);
}
