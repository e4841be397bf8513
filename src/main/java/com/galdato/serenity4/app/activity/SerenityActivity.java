/*
 * Base activity of the app's screens: it owns one BackStack and one InstanceMemory and places
 * either a TabBar or a single master fragment through replace transactions on the support fragment
 * manager. Fragments reach the active tab's child fragment manager through getTabFragmentManager,
 * which looks the tab bar up by frame id on each call instead of keeping a reference. Back presses
 * go to the BackStack first and fall through to the default handling only when it declines.
 */
package com.galdato.serenity4.app.activity;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.cache.InstanceMemory;
import com.galdato.serenity4.navigation.back.BackStack;
import com.galdato.serenity4.navigation.tabbar.TabBar;

import icepick.Icepick;

/**
 * Base activity: hosts either a TabBar (in the animated_tab_bar frame) or a single master fragment
 * (in the master_frame), and routes back presses through its BackStack first.
 */
public class SerenityActivity extends AppCompatActivity {

    BackStack backStack = new BackStack();

    InstanceMemory instanceMemory = new InstanceMemory();

    /**
     * The single fragment of an activity without tab bar; subclasses pass it to setMasterFragment.
     */
    protected Fragment createFragment() {
        return null;
    }

    public BackStack getBackStack() {
        return backStack;
    }

    public InstanceMemory getInstanceMemory() {
        return instanceMemory;
    }

    public Fragment getMasterFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.master_frame);
    }

    public FragmentManager getRootFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Looked up in the fragment manager, so a tab bar restored after recreation is found too.
     */
    public TabBar getTabBar() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.animated_tab_bar);

        return fragment instanceof TabBar ? (TabBar) fragment : null;
    }

    /**
     * The child fragment manager of the active tab, or null without a tab bar.
     */
    public FragmentManager getTabFragmentManager() {
        TabBar tabBar = getTabBar();

        // getActiveTab is used without a null check, so a tab bar must have an active tab before
        // this is asked.
        return tabBar == null ? null : tabBar.getActiveTab().getChildFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with saveInstanceState below, which writes the same @State fields.
        Icepick.restoreInstanceState(this, savedInstanceState);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The BackStack items (tab bar, dialogs, ...) get the press first; when none
                // handles it, the fragment manager and then the activity do.
                if (!backStack.popBackStack()) {
                    // Disabled first so the redispatch below skips this callback; otherwise
                    // onBackPressed would call it again in a loop.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    // Re-enabled at once so the next back press reaches the BackStack again.
                    setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    public void setMasterFragment(Fragment fragment) {
        // replace removes whatever sits in master_frame; commit is asynchronous, so
        // getMasterFragment sees the new fragment only after the transaction has run.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.master_frame, fragment)
                .commit();
    }

    public void setTabBar(TabBar tabBar) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.animated_tab_bar, tabBar)
                .commit();
    }
}
