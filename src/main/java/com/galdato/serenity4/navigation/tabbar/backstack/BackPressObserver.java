package com.galdato.serenity4.navigation.tabbar.backstack;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.navigation.back.BackStack;
import com.galdato.serenity4.navigation.tabbar.TabContainer;

/**
 * Observer which can be used to register a Fragment to the active TabContainer.
 * Add your callback when hardware back button was pressed by tapping.
 */
public class BackPressObserver implements LifecycleObserver {

    /**
     * Holds the wrapped callback, which puts this item back onto the back stack before running the
     * caller's callback.
     */
    BackStack.Item backStackItem;
    Fragment fragment;

    /**
     * Register a Fragment to the active TabContainer.
     * Returns a BackPressObserver instance with your callback.
     * @param fragment Register this Fragment.
     * @param backStackItem Your callback that was called, when the hardware back button was pressed.
     *                      The method should return true, if the event is processed and the
     *                      Activity/TabActivity shouldn't handle the back press.
     * @return BackPressObserver instance
     */
    public static BackPressObserver with(Fragment fragment, BackStack.Item backStackItem) {
        return new BackPressObserver(fragment,backStackItem);
    }

    /**
     * This callback will be set to the active TabContainer.
     * Blocks the back press in the active TabContainer.
     * @param fragment Register this Fragment.
     * @return BackPressObserver instance
     */
    public static BackPressObserver block(Fragment fragment) {
        return new BackPressObserver(fragment,() -> true);
    }

    /**
     * Register the BackPressObserver.
     * @param fragment Register this Fragment.
     * @param backStackItem Your callback that was called, when the hardware back button was pressed.
     *                      The method should return true, if the event is processed and the
     *                      Activity/TabActivity shouldn't handle the back press.
     */
    public BackPressObserver(Fragment fragment, BackStack.Item backStackItem) {
        this.fragment = fragment;
        this.backStackItem = wrapBackStackItem(backStackItem);
        // The observer is tied to the view lifecycle, so the fragment's view must already exist
        // when this is called. ON_DESTROY here fires when the view is destroyed, not when the
        // fragment is.
        this.fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
    }

    /**
     * Adds the back stack item to the TabContainer of the fragment.
     * Called by the onResume() method.
     */
    protected void addToBackStack() {

        if (fragment != null) {
            // Supports a fragment placed directly in a TabContainer or nested one level deeper.
            // Any other nesting fails the cast or throws a NullPointerException.
            if (fragment.getParentFragment() instanceof TabContainer) {
                ((TabContainer) fragment.getParentFragment()).getBackStack().add(backStackItem);
            }
            else {
                ((TabContainer) fragment.getParentFragment().getParentFragment()).getBackStack().add(backStackItem);
            }
        }
    }

    /**
     * Stops all callback for this BackPressObserver instance.
     * Removes the BackPressObserver from active TabContainer.
     * Do not call this method from onPause() or onDestroy().
     */
    public void cancel() {
        // The item must be removed before onDestroy clears the fields. Otherwise
        // removeFromBackStack would see a null fragment and leave the item in place.
        removeFromBackStack();
        onDestroy();
    }

    /**
     * Destroys the BackPressObserver by releasing the fragment and the back stack item.
     * Called when the view lifecycle is destroyed and by the cancel() method.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // After this, onPause and onResume do nothing, because both check the fragment for null
        // first.
        fragment = null;
        backStackItem = null;
    }

    /**
     * Removes back press registration from active TabContainer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        removeFromBackStack();
    }

    /**
     * Adds back press registration to active TabContainer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        addToBackStack();
    }

    /**
     * Removes BackPressObserver from active TabContainer.
     */
    protected void removeFromBackStack() {
        if (fragment != null) {

            // Removal has to find the same parent as addToBackStack did, or the item stays
            // registered in the other container.
            if (fragment.getParentFragment() instanceof TabContainer) {
                ((TabContainer) fragment.getParentFragment()).getBackStack().remove(backStackItem);
            }
            else {
                ((TabContainer) fragment.getParentFragment().getParentFragment()).getBackStack().remove(backStackItem);
            }

        }
    }

    /**
     * Wraps your callback, so that the item is added to the back stack again before your callback is called.
     * The wrapper returns the result of your callback.
     * @param backStackItem Your callback that was called, when the hardware back button was pressed.
     *                      The method should return true, if the event is processed and the
     *                      Activity/TabActivity shouldn't handle the back press.
     */
    protected BackStack.Item wrapBackStackItem(BackStack.Item backStackItem) {

        BackStack.Item backStackWrapper;

        // The back stack may take the item out when it handles a press. Adding it again first
        // keeps the fragment registered for the next press while it is still resumed.
        backStackWrapper = () -> {
            addToBackStack();
            // This reads the captured parameter, not the field, so it still works after onDestroy
            // has nulled the field.
            return backStackItem.onBackPressed();
        };

        return backStackWrapper;
    }

}
