/*
 * Scroll listener for a RecyclerView that adds no behaviour of its own.
 */
package serenity.layout.actionbar;

import android.support.v7.widget.RecyclerView;

public class ActionBarToggler extends RecyclerView.OnScrollListener {
}
