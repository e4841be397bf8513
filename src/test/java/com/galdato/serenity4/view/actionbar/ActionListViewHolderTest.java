/*
 * Checks that binding a view holder to a second action list replaces the action views of the first
 * list instead of adding to them.
 */
package com.galdato.serenity4.view.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galdato.serenity4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionListViewHolderTest {

    @Test
    public void recycledHolderShowsTheNewList() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The theme is set before inflating, since the inflater styles the layout's views from the
        // context's theme.
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        ActionListViewHolder holder = new ActionListViewHolder(LayoutInflater.from(activity).inflate(R.layout.action_list, null), null);
        ActionList first = new ActionList();
        first.add(new Action(0, "First", null));
        ActionList second = new ActionList();
        Action action = new Action(0, "Second", null);
        second.add(action);

        holder.bind(first);
        holder.bind(second);

        ViewGroup actions = holder.itemView.findViewById(R.id.action_bar_container);
        // One child, not two: the view made for the first list is gone.
        assertEquals(1, actions.getChildCount());
        // assertSame checks that the view holds the very Action object of the second list, not an
        // equal copy.
        assertSame(action, ((ActionView) actions.getChildAt(0)).getAction());
    }
}
