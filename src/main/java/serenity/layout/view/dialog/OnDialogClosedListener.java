/*
 * Callback that receives the closed dialog or preference as an Object.
 */
package serenity.layout.view.dialog;

public interface OnDialogClosedListener {
    public void onClosed(Object dialog);
}
