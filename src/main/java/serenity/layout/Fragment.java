package serenity.layout;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.masterdetail.MasterDetailActivity;

/**
 * Base class for all fragments that should have ActionBar functionality
 */
public class Fragment extends android.app.Fragment {

    boolean hasBeenRestored;
    boolean hasBeenTracked;
    boolean isReady;

    /**
     * @return Returns the Activity as an ActionBarActivity
     */
    public ActionBarActivity getActionBarActivity() {
        if (hasActionBarActivity()) {
            return (ActionBarActivity) getActivity();
        }
        return null;
    }

    /**
     * @return Returns true if the Activity is an ActionBarActivity
     */
    public boolean hasActionBarActivity() {
        return (getActivity() instanceof ActionBarActivity);
    }

    /**
     * @return Returns the Activity as a MasterDetailActivity
     */
    public MasterDetailActivity getMasterDetailActivity() {
        if (hasMasterDetailActivity()) {
            return (MasterDetailActivity) getActivity();
        }
        return null;
    }

    /**
     * @return Returns true if the Activity is a MasterDetailActivity
     */
    public boolean hasMasterDetailActivity() {
        return (getActivity() instanceof MasterDetailActivity);
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // A non-null state means the fragment is being recreated, which hasBeenRestored reports.
        hasBeenRestored = (inState != null);
        loadArguments();
        // Needed so onCreateOptionsMenu is called, and that call is what triggers onReady.
        setHasOptionsMenu(true);
        // Runs after loadArguments so trackView can use the loaded arguments.
        trackOnCreation();
    }

    /**
     * Track pageview tool on newer devices
     */
    @TargetApi(15)
    protected void trackOnCreation() {
        // getUserVisibleHint is only used from API 15 on; on older devices tracking waits for
        // setUserVisibleHint.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (getUserVisibleHint() && isTrackable()) {
                trackView();
                // Marks the page as tracked so the next visible hint does not report it again.
                hasBeenTracked = true;
            }
        }
    }

    /**
     * Restores the saved state once the view has been created
     */
    @Override
    public void onViewCreated(View view, Bundle inState) {
        super.onViewCreated(view, inState);
        if (inState != null) {
            onRestoreInstanceState(inState);
        }
    }

    /**
     * Track pageview when the fragment becomes visible
     *
     * @param isVisibleToUser true if the fragment is visible to the user
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Skips tracking once when onCreate has already tracked this view.
            if (!hasBeenTracked) {
                if (isTrackable()) {
                    trackView();
                }
            }
        }
        // Cleared on every call, so only the first hint after creation is suppressed and later
        // visibility changes are tracked again.
        hasBeenTracked = false;
    }

    /**
     * Tells whether trackView will be called when created or made visible
     *
     * @return true if trackable, otherwise false
     */
    public boolean isTrackable() {
        return true;
    }

    /**
     * Override to set required data from the fragment arguments
     */
    protected void loadArguments() {
    }

    /**
     * Override to restore the saved state
     */
    protected void onRestoreInstanceState(Bundle inState) {
    }

    /**
     * @return Returns true if this fragment has just been restored
     */
    public boolean hasBeenRestored() {
        return hasBeenRestored;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu being created is taken as the sign that the fragment is ready.
        onReady();
    }

    /**
     * Ready to use
     */
    protected void onReady() {
        // isReady makes the master-detail notification happen once per view; onDestroyView clears
        // it.
        if (!isReady) {
            MasterDetailActivity masterDetailActivity = getMasterDetailActivity();
            if (masterDetailActivity != null) {
                masterDetailActivity.onFragmentReady(this);
            }
            isReady = true;
        }
    }

    /**
     * Fetch data
     */
    public void refresh() {
        refresh(true);
    }

    /**
     * Fetch data
     *
     * @param force true if cache should be ignored
     */
    public void refresh(boolean force) {
    }

    /**
     * @return true if ready to use
     */
    public boolean isReady() {
        return isReady;
    }

    /**
     * Refresh title in master fragment title view
     */
    protected void setTitle(String titleText) {
        if (hasMasterDetailActivity()) {
            setMasterTitle(titleText);
        }
        // getActivity is null when the fragment is detached, which would throw here.
        getActivity().setTitle(titleText);
    }

    protected void setMasterTitle(String titleText) {
        // Only valid inside a MasterDetailActivity; otherwise getMasterDetailActivity returns null
        // and this throws.
        getMasterDetailActivity().setMasterTitle(titleText);
    }

    protected void setDetailTitle(String titleText) {
        // Only valid inside a MasterDetailActivity; otherwise this throws.
        getMasterDetailActivity().setDetailTitle(titleText);
    }

    /**
     * @return Returns a title string shown in the ActionBar
     */
    public String getTitle() {
        CharSequence c = getActivity().getTitle();
        return c != null ? c.toString() : null;
    }

    /**
     * Creates the options menu through the ActionBarActivity
     */
    public boolean createOptionsMenu(Menu menu, int menuResource) {
        // Calls onReady as well, so a fragment is announced as ready even when the menu is created
        // through this path.
        onReady();
        ActionBarActivity actionBarActivity = getActionBarActivity();
        if (actionBarActivity != null) {
            return actionBarActivity.createOptionsMenu(menu, menuResource, this);
        }
        return false;
    }

    /**
     * Override to track the pageview
     */
    public void trackView() {
    }

    /**
     * Called when the fragment is not used anymore
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets readiness so the next view creation announces the fragment again.
        isReady = false;
    }

}
