/*
 * Hands a view pager fragments stored by position in a sparse array. It also keeps that array
 * pointing at the fragment instance the state-saving base adapter actually attaches.
 */
package com.galdato.serenity4.navigation.tabbar;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TabBarAdapter extends FragmentStatePagerAdapter {

    SparseArray<Fragment> fragmentList = new SparseArray<>();

    public TabBarAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(int position, Fragment fragment) {
        fragmentList.put(position, fragment);
    }

    @Override
    public int getCount() {
        // Counts the stored entries, not the highest position. If positions 0 and 2 are added, the
        // count is 2 and getItem(1) returns null.
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The base may return a fragment restored from saved state rather than the one given to
        // addFragment. Storing it keeps getItem consistent with the pager.
        fragmentList.put(position, fragment);
        return fragment;
    }

}
