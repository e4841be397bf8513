/*
 * Static helpers that look up a string resource and show it as a long-duration styled toast
 * through the Toasty library. The custom variants take a color resource and an optional icon
 * resource; the others use Toasty's error, info, normal, success and warning presets.
 */
package com.galdato.serenity4.view.toast;

import android.content.Context;

import androidx.core.content.ContextCompat;

import es.dmoral.toasty.Toasty;

public class Toast {
    public static void custom(Context context, int stringId, int colorId) {
        int color    = ContextCompat.getColor(context, colorId);
        String text  = context.getString(stringId);
        // Passes a null icon with the icon flag off and tinting on, so the toast shows colored
        // text without an icon.
        android.widget.Toast toast = Toasty.custom(context, text, null, color, android.widget.Toast.LENGTH_LONG, false, true);
        toast.show();
    }

    public static void custom(Context context, int stringId, int colorId, int iconId) {
        int color    = ContextCompat.getColor(context, colorId);
        String text  = context.getString(stringId);
        // Uses the icon-resource overload with the icon flag on, so the icon is shown and tinted
        // with the given color.
        android.widget.Toast toast = Toasty.custom(context, text, iconId, color, android.widget.Toast.LENGTH_LONG, true, true);
        toast.show();
    }

    public static void error(Context context, int stringId) {
        // The preset helpers silently skip a null context, while both custom variants call the
        // context directly.
        if (context != null) {
            String text = context.getString(stringId);
            android.widget.Toast toast = Toasty.error(context, text, android.widget.Toast.LENGTH_LONG, true);
            toast.show();
        }
    }

    public static void info(Context context, int stringId) {
        if (context != null) {
            String text = context.getString(stringId);
            android.widget.Toast toast = Toasty.info(context, text, android.widget.Toast.LENGTH_LONG, true);
            toast.show();
        }
    }

    public static void normal(Context context, int stringId) {
        if (context != null) {
            String text = context.getString(stringId);
            android.widget.Toast toast = Toasty.normal(context, text, android.widget.Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public static void success(Context context, int stringId) {
        if (context != null) {
            String text = context.getString(stringId);
            android.widget.Toast toast = Toasty.success(context, text, android.widget.Toast.LENGTH_LONG, true);
            toast.show();
        }
    }

    public static void warning(Context context, int stringId) {
        if (context != null) {
            String text = context.getString(stringId);
            android.widget.Toast toast = Toasty.warning(context, text, android.widget.Toast.LENGTH_LONG, true);
            toast.show();
        }
    }
}
