/*
 * Pager adapter that serves fragments from a SparseArray keyed by page position; the page count is
 * the number of stored entries.
 */
package com.galdato.serenity4.view.pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentStatePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    SparseArray<Fragment> fragmentList = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(int position, Fragment fragment) {
        fragmentList.put(position, fragment);
    }

    public void addFragment(Fragment fragment) {
        // Appends at key size(), so with pages 0 and 1 stored, the new fragment becomes page 2.
        fragmentList.append(getCount(), fragment);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        // Stores the fragment the base adapter actually attached. That may be an instance restored
        // by the FragmentManager rather than the one originally added, so getItem then returns the
        // live page.
        fragmentList.put(position, fragment);

        return fragment;
    }
}
