/*
 * Extends the platform button so each constructor applies one shared style through an overridable
 * init hook. Subclasses override init to swap the background, colour or size resources.
 */
package serenity.layout.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import serenity.R;

public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
        init();
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from each constructor, so an override runs before the subclass's own field
     * initialisers; the size is read in pixels and passed as pixels to avoid scaling it twice.
     */
    protected void init() {
        setBackgroundResource(R.drawable.button_state);
        setTextColor(getResources().getColor(R.color.text_button));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_button));
        setAllCaps(true);
    }
}
