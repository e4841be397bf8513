/*
 * Callback receiving a view's new and previous width and height.
 */
package serenity.layout;

public interface OnSizeChangeListener {

    void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
