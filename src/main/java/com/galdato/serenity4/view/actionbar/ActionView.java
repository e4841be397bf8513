/*
 * A view for one Action: it inflates an icon-and-title layout into itself and copies the action's
 * icon, title, color, enabled state and click listener onto those views. init inflates first and
 * then runs updateViews, which does nothing while no action is set. setAction replaces the action
 * and refreshes the views.
 */
package com.galdato.serenity4.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class ActionView extends FrameLayout {

    public static final float DISABLED_ALPHA = 0.7f;

    Action action;

    View actionLayout;
    ImageView iconView;
    TextView titleView;

    public ActionView(Context context) {
        super(context);
        init();
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionView(Context context, Action action) {
        super(context);
        // The action is stored before init so that the first updateViews already shows it.
        this.action = action;
        init();
    }

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Action getAction() {
        return action;
    }

    protected void init() {
        initLayout();
        updateViews();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.action_bar_action, this);

        actionLayout = findViewById(R.id.action);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
    }

    public void setAction(Action action) {
        this.action = action;
        updateViews();
    }

    protected void updateViews() {
        if (action != null) {
            // Icon and title are set only together, and if either is missing, both keep whatever
            // the layout or an earlier action left there.
            if (action.getIconId() != 0 && action.getTitle() != null) {
                iconView.setImageResource(action.getIconId());
                titleView.setText(action.getTitle());
            }

            // Tints stay color resource IDs until the last step: the action's own tint or
            // action_button, replaced by beta_icon when the action is disabled, then resolved to a
            // color value. So a disabled action with a custom tint still shows beta_icon.
            int tint = action.getIconTint() != 0 ? action.getIconTint() : R.color.action_button;
            tint = !action.isEnabled() ? R.color.beta_icon : tint;
            tint = ContextCompat.getColor(getContext(), tint);

            iconView.setColorFilter(tint);
            titleView.setTextColor(tint);

            // Disabled actions are drawn at DISABLED_ALPHA, 70% opacity.
            actionLayout.setAlpha(action.isEnabled() ? 1 : DISABLED_ALPHA);

            actionLayout.setOnClickListener(action.getOnClickListener());
        }
    }

}
