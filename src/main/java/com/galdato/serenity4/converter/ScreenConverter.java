/*
 * Converts between density-independent, scaled and physical pixel units and reads view positions
 * and screen size. The dip and sp conversions use the system display metrics rather than a given
 * context, while the screen size methods need an Activity window.
 */
package com.galdato.serenity4.converter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.galdato.serenity4.app.layout.inset.WindowInsetManager;

public class ScreenConverter
{
    public static ScreenConverter get()
    {
        return new ScreenConverter();
    }

    public float dipToPixels(float dip)
    {
        // Adding 0.5 makes a later cast to int round to nearest: 7 dip at density 1.5 gives 10.5 +
        // 0.5 = 11.
        return dip * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    public int[] getLocationOnScreen(View view)
    {
        // A new array per call, so callers may keep or change the returned coordinates.
        int[] location = new int[2];

        view.getLocationOnScreen(location);

        // Subtract the status bar height from the y position.
        int statusBarHeight = WindowInsetManager.get().getStatusBarHeight(view.getContext());

        location[1] -= statusBarHeight;

        return location;
    }

    public int getLocationXOnScreen(View view)
    {
        return getLocationOnScreen(view)[0];
    }

    public int getLocationYOnScreen(View view)
    {
        return getLocationOnScreen(view)[1];
    }

    public int getScreenHeight(Context context)
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    public int getScreenWidth(Context context)
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    public float pixelsToDip(float pixels)
    {
        // Undoes the 0.5 offset added in dipToPixels, so converting 11 back at density 1.5 gives
        // 7.
        return (pixels - 0.5f) / Resources.getSystem().getDisplayMetrics().density;
    }

    public float spToPixels(float sp)
    {
        // Scaled pixels include the system font scale, so the same sp value grows when the user
        // enlarges text.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
