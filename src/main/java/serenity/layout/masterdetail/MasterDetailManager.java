/*
 * Coordinates a master fragment and a detail fragment hosted in two frames of a
 * MasterDetailActivity, and behaves differently when the layout is dual-pane (a view tagged
 * "dual_pane" exists) or single-pane. The constructor installs a back handler, and setCallbacks
 * must follow it: that call detects the pane mode, restores saved flags and asks the callbacks to
 * create the fragments. Fragment swaps go through setFragment and removeDetailFragment, which
 * update shared flags such as isDetailOnMaster and userHasSelected. Fragments report back through
 * onFragmentReady, which refreshes the title, the action bar icon and the options menu. Only
 * userHasSelected and isDetailOnMaster are saved, and after a restore the orientation listener
 * fires on a later detail-ready callback.
 */
package serenity.layout.masterdetail;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import serenity.R;
import serenity.layout.OnBackPressedListener;
import serenity.layout.OnOrientationChangeListener;

public class MasterDetailManager {

    /**
     * Its presence anywhere in the window's view tree marks the layout as dual-pane; see
     * checkIsDualPane.
     */
    public static final String DUAL_PANE_TAG = "dual_pane";

    public static final int MASTER_FRAME_ID = R.id.master_frame;
    public static final int DETAIL_FRAME_ID = R.id.detail_frame;

    MasterDetailActivity activity;
    MasterDetailCallbacks callbacks;

    OnOrientationChangeListener onOrientationChangeListener;

    boolean isDualPane;
    boolean masterHasBackArrow;
    /**
     * True while the detail fragment covers the master on a single pane; it is set to true only on
     * single-pane paths, and while it holds, back presses remove the detail instead of leaving the
     * activity.
     */
    boolean isDetailOnMaster;
    boolean orientationHasChanged;
    boolean showMasterOnSinglePaneAfterOrientationChange;
    boolean showDetailOnSinglePaneAfterOrientationChange;
    boolean animateActionBarIcon;
    boolean userHasSelected;
    /**
     * The saved isDetailOnMaster value, read on restore; when it is true, createFragments does not
     * create a detail fragment even in dual-pane mode.
     */
    boolean wasDetailOnMaster;
    /**
     * Set when a detail replaces the master on a single pane, and consumed once by
     * onDetailFragmentReady, which then invalidates the menu.
     */
    boolean needToRecreateOptionsMenu;
    /**
     * Makes onCreateOptionsMenu run checkIsDetailOnMaster only on the first menu creation.
     */
    boolean hasDetailOnMasterChecked;

    String masterTitle;
    String detailTitle;

    /**
     * Animation resource ids; an in-animation of 0 (the default) means that mode gets no custom
     * animation.
     */
    int inAnimationSinglePane;
    int outAnimationSinglePane;
    int inAnimationDualPane;
    int outAnimationDualPane;

    /**
     * The back handler is installed before anything else. A non-root activity shows the back arrow
     * at once, and masterHasBackArrow records this so recreateActionBarIcon never swaps the arrow
     * for the drawer icon.
     */
    public MasterDetailManager(MasterDetailActivity activity) {
        this.activity = activity;
        setOnBackPressedListener();
        if (!activity.isRoot()) {
            activity.showBackArrow();
            setMasterHasBackArrow(true);
        }
    }

    /**
     * Order matters: the pane mode must be known before the restore, which checks isSinglePane,
     * and before createFragments, which checks isDualPane. Any call that uses callbacks must come
     * after this one.
     */
    public void setCallbacks(MasterDetailCallbacks callbacks) {
        this.callbacks = callbacks;
        checkIsDualPane();
        onRestoreInstanceState(activity.getSavedInstanceState());
        createFragments();
    }

    public void reset() {
        reset(false);
    }

    /**
     * Removing a detail that covers the master also runs onRemoveDetailFromMaster, which clears
     * the selection and refreshes the title, icon and menu before the master is rebuilt.
     */
    public void reset(boolean animate) {
        if (isDetailOnMaster) {
            removeDetailFragment(animate);
        }
        userHasSelected = false;
        callbacks.createMasterFragment();
    }

    /**
     * This listener will be called only when the orientation changes and we're trying
     * to reproduce what was displayed on screen before the orientation change
     */
    public void setOnOrientationChangeListener(OnOrientationChangeListener onOrientationChangeListener) {
        this.onOrientationChangeListener = onOrientationChangeListener;
    }

    /**
     * The detail is created only in dual-pane mode, so on a single pane only the master appears
     * until a selection is made.
     */
    protected void createFragments() {
        // if activity is already restored, don't re-create
        if (!activity.hasBeenRestored()) {
            callbacks.createMasterFragment();
        }
        if (isDualPane && !wasDetailOnMaster) {
            callbacks.createDetailFragment(false);
        }
    }

    public void setMasterHasBackArrow(boolean masterHasBackArrow) {
        this.masterHasBackArrow = masterHasBackArrow;
    }

    /**
     * These two setters keep the show-master and show-detail flags mutually exclusive.
     */
    public void showMasterOnSinglePaneAfterOrientationChange() {
        showDetailOnSinglePaneAfterOrientationChange = false;
        showMasterOnSinglePaneAfterOrientationChange = true;
    }

    public void showDetailOnSinglePaneAfterOrientationChange() {
        showMasterOnSinglePaneAfterOrientationChange = false;
        showDetailOnSinglePaneAfterOrientationChange = true;
    }

    public boolean doesAnimateActionBarIcon() {
        return animateActionBarIcon;
    }

    public void setAnimateActionBarIcon(boolean animateActionBarIcon) {
        this.animateActionBarIcon = animateActionBarIcon;
    }

    /**
     * Only the stored title is updated here; the activity title changes later, in recreateTitle or
     * onMasterFragmentReady.
     */
    public void setTitle(String title, Fragment fragment) {
        if (callbacks.isDetailFragment(fragment)) {
            setDetailTitle(title);
        } else {
            setMasterTitle(title);
        }
    }

    public void setMasterTitle(String masterTitle) {
        this.masterTitle = masterTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public String getMasterTitle() {
        return masterTitle;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void checkIsDualPane() {
        // Depends on the inflated layout, so it must run after the content view is set; the result
        // is cached in isDualPane.
        isDualPane = activity.getWindow().getDecorView().findViewWithTag(DUAL_PANE_TAG) != null;
    }

    public boolean isDualPane() {
        return isDualPane;
    }

    public boolean isSinglePane() {
        return !isDualPane;
    }

    public boolean hasUserSelected() {
        return userHasSelected;
    }

    public void setMasterFragment(Fragment fragment) {
        setMasterFragment(fragment, null);
    }

    public void setMasterFragment(Fragment fragment, String tag) {
        this.setFragment(fragment, MASTER_FRAME_ID, tag);
    }

    public void setSinglePaneFragmentAnimation(int inAnimation, int outAnimation) {
        this.inAnimationSinglePane = inAnimation;
        this.outAnimationSinglePane = outAnimation;
    }

    public void setDualPaneFragmentAnimation(int inAnimation, int outAnimation) {
        this.inAnimationDualPane = inAnimation;
        this.outAnimationDualPane = outAnimation;
    }

    public void setDetailFragment(Fragment fragment, boolean userSelection) {
        this.setDetailFragment(fragment, userSelection, null);
    }

    /**
     * The selection is marked before the transaction, so hasUserSelected is already true when
     * onSetDetailFragment runs.
     */
    public void setDetailFragment(Fragment fragment, boolean userSelection, String tag) {
        if (userSelection) this.onUserSelection();
        this.setFragment(fragment, DETAIL_FRAME_ID, tag);
    }

    /**
     * commitAllowingStateLoss lets the swap go ahead even after state has been saved. Any
     * exception is printed and swallowed, and the onSet hooks are then skipped. Any frame id other
     * than the master's is treated as the detail frame.
     */
    public void setFragment(Fragment fragment, int frameId, String tag) {
        try {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            addFragmentAnimation(transaction);
            transaction.replace(frameId, fragment, tag);
            transaction.commitAllowingStateLoss();
            if (frameId == MASTER_FRAME_ID) {
                onSetMasterFragment();
            } else {
                onSetDetailFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Fragment getMasterFragment() {
        return getFragment(MASTER_FRAME_ID);
    }

    public Fragment getDetailFragment() {
        return getFragment(DETAIL_FRAME_ID);
    }

    public Fragment getFragment(int id) {
        return activity.getFragmentManager().findFragmentById(id);
    }

    public void removeDetailFragment() {
        this.removeDetailFragment(true);
    }

    /**
     * executePendingTransactions finishes the removal before onRemoveDetailFragment refreshes the
     * menu, icon and title. When no detail fragment is present, nothing happens.
     */
    public void removeDetailFragment(boolean animate) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(DETAIL_FRAME_ID);

        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (animate) addFragmentAnimation(transaction);
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            onRemoveDetailFragment();
        }
    }

    protected void addFragmentAnimation(FragmentTransaction transaction) {
        // The dual-pane or single-pane pair is used only when its in-animation id is nonzero; its
        // out-animation id is passed with it even if that id is 0.
        if (isDualPane() && inAnimationDualPane != 0) {
            transaction.setCustomAnimations(inAnimationDualPane, outAnimationDualPane);
        }
        else if (isSinglePane() && inAnimationSinglePane != 0) {
            transaction.setCustomAnimations(inAnimationSinglePane, outAnimationSinglePane);
        }
    }

    /**
     * The detail counts as on the master only on a single pane, and only when the detail fragment
     * exists and is visible.
     */
    public void checkIsDetailOnMaster() {
        isDetailOnMaster = false;
        if (isSinglePane()) {
            Fragment detailFragment = getDetailFragment();
            if (detailFragment != null && detailFragment.isVisible()) {
                isDetailOnMaster = true;
            }
        }
    }

    public boolean isDetailOnMaster() {
        return isDetailOnMaster;
    }

    protected void setOnBackPressedListener() {
        activity.setOnBackPressedListener(new OnBackPressedListener() {
            public boolean onBackPressed() {
                boolean backHandled = false;
                // Returning false leaves the back press to the activity's normal handling.
                if (isDetailOnMaster) {
                    removeDetailFragment();
                    backHandled = true;
                }
                return backHandled;
            }
        });
    }

    protected void clearOnBackPressedListener() {
        activity.setOnBackPressedListener(null);
    }

    public void onFragmentReady(Fragment fragment) {
        if (!callbacks.isDetailFragment(fragment)) {
            onMasterFragmentReady();
        } else {
            onDetailFragmentReady();
        }
    }

    protected void onMasterFragmentReady() {
        // A title that currently shows the detail title is kept. For example, with detailTitle
        // "Item" on screen, a ready master leaves the title alone. When detailTitle is null, the
        // master title is always applied.
        if (detailTitle == null || !activity.getTitle().equals(detailTitle)) {
            activity.setTitle(masterTitle);
        }
    }

    protected void onSetMasterFragment() {
    }

    protected void onSetDetailFragment() {
        if (isSinglePane()) {
            onSetDetailOnMaster();
        }
    }

    /**
     * On a single pane, a ready detail means it now covers the master. If the restore chose to
     * show the master, the detail is removed at once without animation, which clears
     * isDetailOnMaster before the icon and title are rebuilt.
     */
    protected void onDetailFragmentReady() {
        if (isSinglePane()) {
            isDetailOnMaster = true;
            if (showMasterOnSinglePaneAfterOrientationChange) removeDetailFragment(false);
            recreateActionBarIcon(isDetailOnMaster);
            recreateTitle();
            if (needToRecreateOptionsMenu) {
                recreateOptionsMenu();
                needToRecreateOptionsMenu = false;
            }
        }
        // orientationHasChanged is set only by a restore and cleared after firing, so the listener
        // runs once per restore; if no listener is set, the flag stays set.
        if (orientationHasChanged && onOrientationChangeListener != null) {
            fireOnOrientationChangeListener();
            orientationHasChanged = false;
        }
    }

    protected void fireOnOrientationChangeListener() {
        if (isSinglePane()) {
            onOrientationChangeListener.onShowSinglePane(isDetailOnMaster);
        } else {
            onOrientationChangeListener.onShowDualPane(userHasSelected);
        }
    }

    protected void onRemoveDetailFragment() {
        if (isDetailOnMaster) {
            onRemoveDetailFromMaster();
        }
    }

    protected void onUserSelection() {
        userHasSelected = true;
    }

    protected void onUserUnselection() {
        userHasSelected = false;
    }

    /**
     * Cancels a pending show-master request from the restore, so a newly chosen detail is not
     * removed when it becomes ready.
     */
    protected void onSetDetailOnMaster() {
        isDetailOnMaster = true;
        showMasterOnSinglePaneAfterOrientationChange = false;
        // change options menu so detail can inflate its buttons
        needToRecreateOptionsMenu = true;
    }

    /**
     * When the detail leaves a single pane, the selection is cleared and the menu, icon and title
     * return to their master state.
     */
    protected void onRemoveDetailFromMaster() {
        isDetailOnMaster = false;
        onUserUnselection();
        recreateOptionsMenu();
        recreateActionBarIcon(false);
        recreateTitle();
    }

    public void createOptionsMenu(Menu menu, int menuResId) {
        activity.getMenuInflater().inflate(menuResId, menu);
    }

    /**
     * Master and detail pass their own menu resources, and this decides whether to inflate one.
     * The master inflates unless a detail covers it on a single pane; the detail inflates in
     * dual-pane mode or while it covers the master. For example, on a single pane with the detail
     * showing, the master's call returns false and the detail's returns true.
     */
    public boolean createOptionsMenu(Menu menu, int menuResId, Fragment fragment) {
        onCreateOptionsMenu();
        boolean detailMenuInflated = false;
        boolean masterMenuInflated = false;
        boolean isDetailFragment = callbacks.isDetailFragment(fragment);
        MenuInflater menuInflater = activity.getMenuInflater();

        // Verify that the master fragment isn't in detail mode because
        // the menu will already be created in detail() (so we don't coalesce the menus)
        if (!isDetailFragment && (isDualPane || !isDetailOnMaster)) {
            menuInflater.inflate(menuResId, menu);
            masterMenuInflated = true;
        }

        if (isDetailFragment && (isDualPane || isDetailOnMaster)) {
            menuInflater.inflate(menuResId, menu);
            detailMenuInflated = true;
        }
        return masterMenuInflated || detailMenuInflated;
    }

    protected void onCreateOptionsMenu() {
        // this method should be called only once
        if (!hasDetailOnMasterChecked) {
            hasDetailOnMasterChecked = true;
            checkIsDetailOnMaster();
        }
    }

    public void recreateOptionsMenu() {
        activity.invalidateOptionsMenu();
    }

    /**
     * A master that already has a back arrow keeps it when the view returns to the master.
     * Otherwise the icon animates through the navigation drawer when animateActionBarIcon is set
     * and is swapped instantly when it is not.
     */
    public void recreateActionBarIcon(boolean isDetail) {
        if (isDetail) {
            if (animateActionBarIcon && !masterHasBackArrow) {
                activity.getNavigationDrawer().animateToArrow();
            } else {
                activity.showBackArrow();
            }
        } else {
            if (!masterHasBackArrow) {
                 if (animateActionBarIcon) {
                    activity.getNavigationDrawer().animateToDrawerIcon();
                } else {
                    activity.showDrawerIcon();
                }
            }
        }
    }

    public void recreateTitle() {
        if (isDetailOnMaster) {
            activity.setTitle(detailTitle);
        } else {
            activity.setTitle(masterTitle);
        }
    }

    public boolean isPortrait() {
        return activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Only the two flags are saved, under the nested key "masterDetailManager"; titles and
     * animations are not saved.
     */
    public void onSaveInstanceState(Bundle outState) {
        Bundle state = new Bundle();
        state.putBoolean("userHasSelected", userHasSelected);
        state.putBoolean("isDetailOnMaster", isDetailOnMaster);
        outState.putBundle("masterDetailManager", state);
    }

    /**
     * The saved isDetailOnMaster goes into wasDetailOnMaster, not into the live flag. On a single
     * pane with no selection and no request to show the detail, the master is shown after the
     * restore; for example, a rotation from dual-pane with nothing selected ends on the master.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundle state = savedInstanceState.getBundle("masterDetailManager");

            if (state != null) {
                orientationHasChanged = true;
                userHasSelected = state.getBoolean("userHasSelected", false);
                wasDetailOnMaster = state.getBoolean("isDetailOnMaster", false);
                if (isSinglePane() && !userHasSelected &&
                        !showDetailOnSinglePaneAfterOrientationChange) {
                    showMasterOnSinglePaneAfterOrientationChange = true;
                }
            }
        }
    }
}
