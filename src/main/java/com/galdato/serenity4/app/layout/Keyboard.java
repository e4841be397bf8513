/*
 * Static helpers that show or hide the soft keyboard and choose whether the window resizes for it,
 * addressed by activity, fragment, view or edit field. hide(Activity), hide(Fragment), show(View)
 * and showDelayed swallow any exception, so a missing focus, view or service makes them do
 * nothing. The window-mode setters and hide(View) have no such guard.
 */
package com.galdato.serenity4.app.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class Keyboard {

    /**
     * Constants to set the position of the cursor.
     */
    public static final int POSITION_START = 0;
    /**
     * show(EditText, int) replaces -1 with the text length; any other value is used directly as
     * the cursor index.
     */
    public static final int POSITION_END = -1;

    /**
     * Activity-based methods.
     */
    public static void alwaysOnTop(Activity activity) {
        // ADJUST_NOTHING leaves the window unresized, so the keyboard covers part of the content.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
    public static void hide(Activity activity) {
        try {
            // The view can´t be null.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            // With no focused view, a throwaway view stands in so the calls below still have a
            // view to take a window token from and to clear.
            if (view == null) view = new View(activity);

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            // Clearing focus after hiding moves focus off the field that held it.
            view.clearFocus();
        } catch (Exception ignore) {
        }
    }
    public static void resizeLayout(Activity activity) {
        // ADJUST_RESIZE shrinks the window's content area to make room for the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    public static void show(View view) {
        try {
            view.requestFocus();
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ignore) {
        }
    }
    public static void showDelayed(View view) {
        try {
            // Runs show on the view's queue 200 milliseconds later; this try covers only the
            // posting, while show guards its own work.
            view.postDelayed(() -> show(view), 200);
        } catch (Exception ignore) {
        }
    }

    /**
     * Fragment-based methods.
     */
    public static void alwaysOnTop(Fragment fragment) {
        // The fragment must be attached to an activity; there is no null check or try here.
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
    public static void resizeLayout(Fragment fragment) {
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    public static void show(EditText editText, int position) {
        show(editText);

        // Example: with text "abc" and POSITION_END the cursor goes to 3; setSelection is outside
        // any try, so its exceptions reach the caller.
        editText.setSelection(position == POSITION_END ? editText.getText().length() : position);
    }

    /**
     * Fragment-based methods.
     */
    public static void hide(Fragment fragment) {
        try {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The root of the fragment's view supplies the window token; a fragment without a view
            // throws here and the catch swallows it.
            View view = fragment.getView().getRootView();

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            view.clearFocus();
        } catch (Exception ignore) {
        }
    }

    /**
     * View-based methods.
     */
    public static void hide(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
