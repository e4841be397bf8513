/*
 * Receives a tapped link's URL from LinkHandler instead of the browser.
 */
package serenity.layout.view.link;

public interface OnLinkClickListener {
    void onLinkClick(String url);
}
