// Stand-in for Toasty (com.github.GrenderG:Toasty, not served here): toasts whose text sits on a
// rounded background of the given colour, with an optional icon tinted to match the text.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class Toasty {

    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");
    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");
    private static final int TEXT_COLOR = Color.WHITE;

    private Toasty() {
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, null, NORMAL_COLOR, duration, false, false);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        // The icons here are the platform's alert and info icons, unlike Toasty, which ships its
        // own, such as a check mark for success.
        return custom(context, message, android.R.drawable.ic_dialog_alert, ERROR_COLOR, duration, withIcon, true);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_dialog_info, INFO_COLOR, duration, withIcon, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_dialog_info, SUCCESS_COLOR, duration, withIcon, true);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_dialog_alert, WARNING_COLOR, duration, withIcon, true);
    }

    public static Toast custom(Context context, CharSequence message, int iconRes, int tintColor, int duration,
                               boolean withIcon, boolean shouldTint) {
        return custom(context, message, ContextCompat.getDrawable(context, iconRes), tintColor, duration, withIcon, shouldTint);
    }

    /**
     * @param tintColor the background colour when shouldTint is set (a plain dark one otherwise)
     */
    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor, int duration,
                               boolean withIcon, boolean shouldTint) {
        float density = context.getResources().getDisplayMetrics().density;

        GradientDrawable background = new GradientDrawable();
        background.setColor(shouldTint ? tintColor : NORMAL_COLOR);
        background.setCornerRadius(24 * density);

        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackground(background);
        int padding = Math.round(12 * density);
        view.setPadding(2 * padding, padding, 2 * padding, padding);

        if (withIcon && icon != null) {
            Drawable tinted = icon.mutate();
            tinted.setColorFilter(TEXT_COLOR, PorterDuff.Mode.SRC_IN);
            view.setCompoundDrawablesWithIntrinsicBounds(tinted, null, null, null);
            view.setCompoundDrawablePadding(padding);
        }

        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }
}
