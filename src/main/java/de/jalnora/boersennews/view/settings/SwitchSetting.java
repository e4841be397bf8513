/*
 * Settings switch view that keeps the inherited switch behaviour and only swaps in this app's
 * layout; all three constructors pass straight to the parent.
 */
package de.jalnora.boersennews.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import de.jalnora.boersennews.R;

public class SwitchSetting extends com.galdato.serenity4.view.settings.SwitchSettingView {

    public SwitchSetting(Context context) {
        super(context);
    }

    /**
     * Overrides the parent's layout hook so R.layout.switch_setting is inflated with this view as
     * its root.
     */
    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.switch_setting, this);
    }

    public SwitchSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
