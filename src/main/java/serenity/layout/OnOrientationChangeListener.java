/*
 * Callbacks for switching between dual-pane and single-pane layouts, with orientation.
 */
package serenity.layout;

public interface OnOrientationChangeListener {

    void onShowDualPane(boolean isLandscape);

    void onShowSinglePane(boolean isLandscape);

}
