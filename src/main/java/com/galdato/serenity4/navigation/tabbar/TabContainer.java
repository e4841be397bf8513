/*
 * A fragment that hosts one tab's content. On first creation it puts the fragment from
 * instantiateFragment into master_frame, then announces itself ready to the activity's TabBar.
 * Back presses go to its own BackStack first and then to the child fragment manager. Child
 * back-stack changes are reported as FragmentTransactionEvent. isReady is set in onViewCreated and
 * cleared in onDestroyView, which is what TabBar.whenTabReady checks.
 */
package com.galdato.serenity4.navigation.tabbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.back.BackStack;

public abstract class TabContainer extends SerenityFragment implements BackStack.Item, ResettableLayout, FragmentManager.OnBackStackChangedListener {

    /**
     * Separate from the child FragmentManager's stack; onBackPressed consults this one first.
     */
    BackStack backStack = new BackStack();

    boolean isReady;

    public Fragment getActiveFragment() {
        // The content that resetLayout acts on; it can be null until the transaction committed in
        // onViewCreated has been executed.
        return getChildFragmentManager().findFragmentById(R.id.master_frame);
    }

    public BackStack getBackStack() {
        return backStack;
    }

    public abstract int getTabPosition();

    public abstract Fragment instantiateFragment();

    public boolean isReady() {
        return isReady;
    }

    @Override
    public boolean onBackPressed() {
        try {
            // Returns true when either stack consumed the press. An exception while popping is
            // printed and counts as not handled, so the TabBar falls back to its tab history.
            if (backStack.popBackStack()) {
                return true;
            }

            if (getChildFragmentManager().popBackStackImmediate()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCommitted(fragment, pop);
    }

    @Override
    public void onBackStackChangeStarted(Fragment fragment, boolean pop) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeStarted(fragment, pop);
    }

    @Override
    public void onBackStackChanged() {
        EventSystem.getMainBus().post(new FragmentTransactionEvent());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_bar_container_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // FragmentManagerEvent
        getChildFragmentManager().removeOnBackStackChangedListener(TabContainer.this);

        isReady = false;
    }

    protected void onReady() {
        // The flag is set before notifying because callbacks woken by onTabContainerReady may call
        // whenTabReady, which checks isReady.
        isReady = true;

        // inform TabBar that this TabContainer is ready
        getSerenityActivity().getTabBar().onTabContainerReady(getTabPosition());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // FragmentManagerEvent (listen for back stack changes)
        getChildFragmentManager().addOnBackStackChangedListener(TabContainer.this);

        // With saved state the child manager restores the previous fragment itself, so a new one
        // is added only on first creation and never replaces the restored screen.
        if (savedInstanceState == null) {
            Fragment fragment = instantiateFragment();

            // commit() is asynchronous, so the fragment may not be attached yet when onReady runs
            // just below.
            getChildFragmentManager().beginTransaction().replace(R.id.master_frame, fragment).commit();
        }

        onReady();
    }

    @Override
    public boolean resetLayout() {
        return LayoutResetter.with(getActiveFragment()).tryBest();
    }

    public interface TabContainerReadyListener {
        void onTabContainerReady(int tabPosition);
    }
}
