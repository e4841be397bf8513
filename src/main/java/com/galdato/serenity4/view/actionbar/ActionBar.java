/*
 * A frame view that inflates its layout into itself and adds one ActionView per Action to an inner
 * container. Every addAction overload turns its arguments into an Action and ends in
 * addAction(Action). That call adds the view and raises the count behind getActionCount,
 * hasActions and isEmpty. Each constructor calls init, so the container exists before any action
 * is added.
 */
package com.galdato.serenity4.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdato.serenity4.R;

public class ActionBar extends FrameLayout {
    
    int actionCount;
    
    ViewGroup viewGroup;

    public ActionBar(Context context) {
        super(context);
        init();
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void addAction(Action action) {
        // viewGroup is set by initLayout during construction, and the new ActionView takes the
        // action's icon, title, tint and listener when it is created.
        viewGroup.addView(new ActionView(getContext(), action));
        actionCount ++;
    }

    public void addAction(int iconId, int titleResId, View.OnClickListener onClickListener) {
        // The title resource is resolved to a string with this view's context before delegating.
        addAction(iconId, getContext().getString(titleResId), onClickListener);
    }

    public void addAction(int iconId, String title, View.OnClickListener onClickListener) {
        addAction(new Action(iconId, title, onClickListener));
    }

    public void addActionList(ActionList actionList) {
        for(Action action : actionList) {
            addAction(action);
        }
    }

    public int getActionCount() {
        return actionCount;
    }


    public void clear() {
        viewGroup.removeAllViews();
    }


    public boolean hasActions() {
        return getActionCount() > 0;
    }
    
    public boolean isEmpty() {
        return !hasActions();
    }
    
    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        // Inflating with this view as root makes the layout's children children of the ActionBar,
        // so action_bar_container can be found right after.
        inflate(getContext(), R.layout.action_bar_layout, this);

        viewGroup = (ViewGroup) findViewById(R.id.action_bar_container);
    }

}
