/*
 * Callback contract for back presses, returning a boolean to the caller.
 */
package serenity.layout;

public interface OnBackPressedListener {

    boolean onBackPressed();
}
