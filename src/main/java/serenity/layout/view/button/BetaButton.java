/*
 * A Button variant that swaps in the beta background drawable while keeping the shared button text
 * colour, text size and all-caps text.
 */
package serenity.layout.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import serenity.R;

public class BetaButton extends Button {

    public BetaButton(Context context) {
        super(context);
        init();
    }

    public BetaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BetaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The base constructor already dispatches to this override and then this constructor calls it
     * again, so it runs twice and must stay repeatable.
     */
    @Override
    protected void init() {
        setBackgroundResource(R.drawable.button_beta_state);
        setTextColor(getResources().getColor(R.color.text_button));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_button));
        setAllCaps(true);
    }
}
