package serenity.layout.view.text;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawerListener;

/**
 * Listener for text actions such as copy
 */
public class ActionModeCallback implements ActionMode.Callback {

    /** The ActionBarActivity */
    WeakReference<ActionBarActivity> activity;

    /**
     * Construct a new listener
     *
     * @param activity The ActionBarActivity
     */
    public ActionModeCallback(ActionBarActivity activity) {
        // Held weakly so a pending action mode or a drawer listener does not keep a destroyed
        // activity alive.
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Return the ActionBarActivity
     *
     * @return ActionBarActivity
     */
    public ActionBarActivity getActivity() {
        // Returns null once the activity has been collected, so every caller must check for null.
        return activity.get() != null ? activity.get() : null;
    }

    /**
     * Called when an action mode is about to be started.
     *
     * @param mode The {@link ActionMode} being created
     * @param menu The menu used to populate action buttons
     * @return true if the action mode should be created, false if entering this
     * mode should be aborted.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        ActionBarActivity activity = getActivity();

        if (activity != null) {
            // The status bar takes the dark primary colour while the action mode is shown and goes
            // back to transparent in onDestroyActionMode.
            activity.setStatusBarColor(activity.getResources().getColor(R.color.material_primary_dark));

            if (activity.hasNavigationDrawer()) {
                // The drawer listener is only installed when the activity still exists and has a
                // drawer.
                finishModeOnDrawerSlide(mode);
            }
        }

        // Returns true even without an activity, so the selection mode still starts.
        return true;
    }

    /**
     * Finish ActionMode when a drawer started opening
     */
    protected void finishModeOnDrawerSlide(final ActionMode mode) {
        final ActionBarActivity activity = getActivity();

        if (activity != null && activity.hasNavigationDrawer()) {

            // This replaces any listener already set on the drawer, and onDestroyActionMode clears
            // it with null.
            activity.getNavigationDrawer().setListener(new NavigationDrawerListener() {

                @Override
                public void onSlide(View drawerView, float slideOffset) {
                    if (activity != null && mode != null) {
                        // The listener removes itself before finishing, so further slide events do
                        // not call finish again.
                        activity.getNavigationDrawer().setListener(null);
                        mode.finish();
                    }
                }

                @Override
                public void onOpened(View drawerView, boolean startedOpening) {}

                @Override
                public void onClosed(View drawerView, boolean startedClosing) {}
            });
        }
    }

    /**
     * Called to report a user click on an action button.
     *
     * @param mode The current ActionMode
     * @param item The item that was clicked
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Returns false so the system handles the standard text actions such as copy.
        return false;
    }

    /**
     * Called when an action mode is about to be exited and destroyed.
     *
     * @param mode The current ActionMode being destroyed
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ActionBarActivity activity = getActivity();

        if (activity != null) {
            activity.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));

            if (activity.hasNavigationDrawer()) {
                activity.getNavigationDrawer().setListener(null);
            }
        }
    }

    /**
     * Called to refresh an action mode's action menu whenever it is invalidated.
     *
     * @param mode The current ActionMode
     * @param menu The menu used to populate action buttons
     * @return true if the menu or action mode was updated, false otherwise.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu is never changed here.
        return false;
    }
}
