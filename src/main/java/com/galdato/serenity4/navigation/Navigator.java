/*
 * Wraps FragmentManager transactions so screens are added or replaced in one container,
 * targetFrame, with optional animations, back-stack entries and shared-element transitions.
 * Callers get the manager through getFragmentManager. When the activity has a tab bar, that
 * returns the active tab's child manager, so navigation stays inside the tab. Every transaction
 * adds a back-stack entry unless a replace overload is given false. Each method prints and
 * swallows exceptions, so a failed commit, such as one made after state was saved, leaves the
 * screen unchanged without telling the caller.
 */
package com.galdato.serenity4.navigation;

import android.content.Context;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.log.store.LogListFragment;
import com.galdato.serenity4.navigation.tabbar.TabBar;
import com.galdato.serenity4.view.holder.SharedViewHolder;

public class Navigator {

    /**
     * Container view that every transaction targets; change it with setTargetFrame before calling
     * add or replace.
     */
    protected int targetFrame = R.id.master_frame;

    /**
     * Returns a fresh instance, so a setTargetFrame on one instance does not carry over to later
     * get calls.
     */
    public static Navigator get() {
        return new Navigator();
    }

    public void add(FragmentManager fragmentManager, Fragment fragment) {
        try {
            // Adds on top without removing the current fragment; the back-stack entry lets Back
            // remove it again.
            fragmentManager.beginTransaction()
                    .add(targetFrame, fragment)
                    .addToBackStack(null)
                    .commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void animateAdd(FragmentManager fragmentManager, Fragment fragment) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Arguments are enter, exit, pop-enter and pop-exit; the last two play when this entry
            // is popped.
            ft.setCustomAnimations(
                    R.anim.fragment_open_enter,
                    R.anim.fragment_open_exit,
                    R.anim.fragment_close_enter,
                    R.anim.fragment_close_exit);
            ft.add(targetFrame, fragment).addToBackStack(null).commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void animateReplace(FragmentManager fragmentManager, Fragment fragment) {
        animateReplace(fragmentManager, fragment, true);
    }

    public FragmentManager getFragmentManager(SerenityActivity activity) {
        TabBar tabBar = activity.getTabBar();
        if (tabBar != null) {
            // Child manager of the active tab fragment, so each tab keeps its own back stack.
            return tabBar.getActiveTab().getChildFragmentManager();
        }
        return activity.getSupportFragmentManager();
    }

    protected void initSharedElementTransition(Context context, Fragment fragment) {
        try {
            // The platform move transition is set as both enter and return, so the shared view
            // animates going forward and coming back.
            Transition transition = TransitionInflater.from(context).inflateTransition(android.R.transition.move);
            fragment.setSharedElementEnterTransition(transition);
            fragment.setSharedElementReturnTransition(transition);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDialogOpen(FragmentManager fragmentManager, String tag) {
        boolean isDialogOpen = false;
        try {
            // A tag naming a fragment that is not a DialogFragment throws on the cast; the
            // exception is caught and the result is false.
            DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
            // A dialog fragment that is being removed counts as closed, even while its dialog is
            // still showing.
            if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() && !fragment.isRemoving()) {
                isDialogOpen = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return isDialogOpen;
    }

    public void openLogList(FragmentManager fragmentManager) {
        Fragment fragment = new LogListFragment();
        // Goes through the three-argument overload, so the log list gets a back-stack entry.
        animateReplace(fragmentManager, fragment);
    }

    public void replace(FragmentManager fragmentManager, Fragment fragment) {
        replace(fragmentManager, fragment, true);
    }

    public void selectTab(SerenityActivity activity, int position) {
        // Requires the activity to have a tab bar.
        activity.getTabBar().selectTab(position);
    }

    public void setTargetFrame(int targetFrame) {
        this.targetFrame = targetFrame;
    }

    public void animateReplace(FragmentManager fragmentManager, Fragment fragment, boolean addToBackStack) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(
                    R.anim.fragment_open_enter,
                    R.anim.fragment_open_exit,
                    R.anim.fragment_close_enter,
                    R.anim.fragment_close_exit);
            // Without a back-stack entry, Back cannot return to the replaced fragment.
            if (addToBackStack) {
                ft.replace(targetFrame, fragment).addToBackStack(null).commit();
            }
            else {
                ft.replace(targetFrame, fragment).commit();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replace(FragmentManager fragmentManager, Fragment fragment, boolean addToBackStack) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (addToBackStack) {
                ft.replace(targetFrame, fragment).addToBackStack(null).commit();
            }
            else {
                ft.replace(targetFrame, fragment).commit();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void animateAdd(FragmentManager fragmentManager, Fragment fragment, int enterAnimation, int exitAnimation) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // A 0 means no animation, so only the entering fragment animates in and only the
            // popped fragment animates out.
            ft.setCustomAnimations(
                    enterAnimation,
                    0,
                    0,
                    exitAnimation);
            ft.add(targetFrame, fragment).addToBackStack(null).commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void animateReplace(FragmentManager fragmentManager, Fragment fragment, int enterAnimation, int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
            ft.replace(targetFrame, fragment).addToBackStack(null).commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void animateReplace(FragmentManager fragmentManager, Fragment fragment, View sharedElementView) {
        try {
            initSharedElementTransition(sharedElementView.getContext(), fragment);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // These fades use animator resources, while the other animated methods use anim
            // resources.
            ft.setCustomAnimations(
                    R.animator.fade_in,
                    R.animator.fade_out,
                    R.animator.fade_in,
                    R.animator.fade_out
            );
            // Maps sharedElementView to its own transition name, so the incoming fragment's
            // matching view must carry the same name.
            ft.addSharedElement(sharedElementView, ViewCompat.getTransitionName(sharedElementView));
            ft.replace(targetFrame, fragment).addToBackStack(null).commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void animateReplace(FragmentManager fragmentManager, Fragment fragment, SharedViewHolder sharedViewHolder) {
        try {
            initSharedElementTransition(sharedViewHolder.getContext(), fragment);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(
                    R.animator.fade_in,
                    R.animator.fade_out,
                    R.animator.fade_in,
                    R.animator.fade_out
            );
            // The holder registers its views on this transaction in place of a single
            // addSharedElement call.
            sharedViewHolder.addViewsToTransaction(ft);
            ft.replace(targetFrame, fragment).addToBackStack(null).commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
