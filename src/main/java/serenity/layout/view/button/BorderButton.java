/*
 * A Button variant with a bordered background and its own text colour and size resources, in all
 * caps.
 */
package serenity.layout.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import serenity.R;

public class BorderButton extends Button {

    public BorderButton(Context context) {
        super(context);
        init();
    }

    public BorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs twice per construction, once through the base constructor's init call and once from
     * here, so it must only set values and never accumulate state.
     */
    @Override
    protected void init() {
        setBackgroundResource(R.drawable.button_border_state);
        setTextColor(getResources().getColor(R.color.text_border_button));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_border_button));
        setAllCaps(true);
    }
}
