/*
 * Serves as a base bottom sheet for screens hosted by a SerenityActivity. It saves and restores
 * annotated fields with Icepick and is registered on the main event bus only while resumed. On
 * each start it sets the sheet's peek height from the screen height. Accessors expose the
 * activity's root and tab fragment managers and fall back to the parent manager when there is no
 * tab manager.
 */
package com.galdato.serenity4.app.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.Dismissable;
import com.galdato.serenity4.event.EventSystem;

import icepick.Icepick;

public class SerenityBottomSheetFragment extends BottomSheetDialogFragment implements Dismissable {

    /**
     * Fraction of the screen height used as the peek height; a display 2000 pixels tall gives
     * (int)(2000 * 0.64) = 1280 pixels.
     */
    public static final float PEAK_HEIGHT_RATIO = 0.64f;

    public FragmentManager getRootFragmentManager() {
        return getSerenityActivity().getRootFragmentManager();
    }

    public SerenityActivity getSerenityActivity() {
        // The cast is unchecked, so the host activity must be a SerenityActivity.
        return (SerenityActivity) getActivity();
    }

    public FragmentManager getTabFragmentManager() {
        FragmentManager tabFragmentManager = getSerenityActivity().getTabFragmentManager();

        return tabFragmentManager == null ? getParentFragmentManager() : tabFragmentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume keeps the two calls balanced, so bus
        // events reach the sheet only while it is in the foreground.
        EventSystem.getMainBus()
                .unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventSystem.getMainBus()
                .register(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set the sheet's peek height to a fraction of the screen height
        try {
            // Any failure here, such as a dialog that is not a BottomSheetDialog, is printed and
            // the default peek height stays in place.
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            // The true argument animates the change to the new height.
            dialog.getBehavior().setPeekHeight((int) (displayMetrics.heightPixels * PEAK_HEIGHT_RATIO), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
