// Stand-in for ColorPicker (com.github.kristiyanP:colorpicker, not served here): a dialog with a
// grid of colour buttons; tapping one hands its position and colour to the fast-choose listener.
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.util.ArrayList;

public class ColorPicker {

    public interface OnFastChooseColorListener {

        void setOnFastChooseColorListener(int position, int color);

        void onCancel();
    }

    private final Activity activity;

    /**
     * Stays empty until setColors is called, so the grid then shows no buttons; the library falls
     * back to its own default palette instead.
     */
    private final ArrayList<Integer> colors = new ArrayList<>();

    private String title;

    private int columns = 5;

    private int colorButtonDrawable;

    private int defaultColor;

    private boolean hasDefaultColor;

    private boolean defaultButtonsDisabled;

    private OnFastChooseColorListener listener;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setColors(ArrayList<String> hexColors) {
        colors.clear();
        for (String hex : hexColors) {
            colors.add(Color.parseColor(hex));
        }
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPicker setColorButtonDrawable(int drawableRes) {
        colorButtonDrawable = drawableRes;
        return this;
    }

    /** Marks the button of this colour as the current choice. */
    public ColorPicker setDefaultColorButton(int color) {
        defaultColor = color;
        hasDefaultColor = true;
        return this;
    }

    public ColorPicker disableDefaultButtons(boolean disable) {
        defaultButtonsDisabled = disable;
        return this;
    }

    public ColorPicker setOnFastChooseColorListener(OnFastChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    private Drawable buttonBackground(int color) {
        Drawable drawable = colorButtonDrawable != 0 ? activity.getDrawable(colorButtonDrawable) : null;
        if (drawable instanceof GradientDrawable) {
            drawable = drawable.mutate();
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(color);
            drawable = oval;
        }
        return drawable;
    }

    public void show() {
        float density = activity.getResources().getDisplayMetrics().density;
        int size = Math.round(48 * density);
        int margin = Math.round(6 * density);

        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(Math.max(1, columns));
        grid.setPadding(margin, margin, margin, margin);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(grid);
        if (!defaultButtonsDisabled) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        AlertDialog dialog = builder.create();
        boolean[] chosen = new boolean[1];
        dialog.setOnDismissListener(d -> {
            if (!chosen[0] && listener != null) {
                listener.onCancel();
            }
        });

        for (int i = 0; i < colors.size(); i++) {
            int position = i;
            int color = colors.get(i);
            ImageView button = new ImageView(activity);
            button.setBackground(buttonBackground(color));
            if (hasDefaultColor && (defaultColor | 0xFF000000) == color) {
                button.setSelected(true);
                button.setImageResource(android.R.drawable.checkbox_on_background);
            }
            button.setOnClickListener(v -> {
                chosen[0] = true;
                if (listener != null) {
                    listener.setOnFastChooseColorListener(position, color);
                }
                dialog.dismiss();
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(button, params);
        }

        dialog.show();
    }
}
