/*
 * Inflates a container layout and appends NavigationButtons to the inner ViewGroup it finds there,
 * keeping its own count of buttons added. The addButton overloads build a button from a string
 * resource or title plus an optional value. All of them funnel into addButton(NavigationButton),
 * which does the adding and counting, and hasButtons and isEmpty are derived from that count.
 */
package com.galdato.serenity4.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdato.serenity4.R;

import java.util.List;

public class NavigationButtonList extends FrameLayout {

    /**
     * Counts successful addButton calls, not the children of viewGroup, so views added to or
     * removed from viewGroup directly are not reflected here.
     */
    int buttonCount;
    ViewGroup viewGroup;

    public NavigationButtonList(Context context) {
        super(context);
        init();
    }

    public NavigationButtonList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationButtonList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NavigationButton addButton(int stringId, OnClickListener onClickListener) {
        return addButton(stringId, NavigationButton.UNSET_VALUE, onClickListener);
    }

    public NavigationButton addButton(int stringId, int value, OnClickListener onClickListener) {
        // Defaults hasValue to true, so any value, 0 included, is displayed.
        return addButton(stringId, value, true, onClickListener);
    }

    public NavigationButton addButton(int stringId,
                                      int value,
                                      boolean hasValue,
                                      OnClickListener onClickListener) {
        // The value is kept if it is nonzero or hasValue is true; otherwise the button gets
        // UNSET_VALUE. For example, value 0 with hasValue false shows no number, while 0 with
        // hasValue true shows 0 and 7 with hasValue false still shows 7.
        return value != 0 || hasValue ?
               addButton(new NavigationButton(getContext(), stringId, value, onClickListener)) :
               addButton(new NavigationButton(getContext(), stringId, onClickListener));
    }

    public NavigationButton addButton(String title, int value, OnClickListener onClickListener) {
        return addButton(title, value, true, onClickListener);
    }

    public NavigationButton addButton(String title,
                                      int value,
                                      boolean hasValue,
                                      OnClickListener onClickListener) {
        return value != 0 || hasValue ?
               addButton(new NavigationButton(getContext(), title, value, onClickListener)) :
               addButton(new NavigationButton(getContext(), title, onClickListener));
    }

    public void addButtonList(List<NavigationButton> buttonList) {
        for (NavigationButton button : buttonList) {
            addButton(button);
        }
    }

    public NavigationButton addButton(NavigationButton navigationButton) {
        // addView throws if the button already has a parent, so the counter is incremented only
        // after the add succeeds and stays in step with real additions.
        viewGroup.addView(navigationButton);
        buttonCount++;
        return navigationButton;
    }

    /**
     * buttonCount is reset here, so hasButtons() and isEmpty() reflect only buttons added
     * after the clear.
     */
    public void clear() {
        viewGroup.removeAllViews();
        buttonCount = 0;
    }

    public int getButtonCount() {
        return buttonCount;
    }

    public boolean hasButtons() {
        return getButtonCount() > 0;
    }

    protected void init() {
        initLayout();
    }

    /**
     * viewGroup exists only after this inflate, so every add and clear depends on init having run
     * in the constructor.
     */
    protected void initLayout() {
        inflate(getContext(), R.layout.navigation_button_list, this);
        viewGroup = findViewById(R.id.navigation_button_container);
    }

    public boolean isEmpty() {
        return !hasButtons();
    }
}
