/*
 * Feeds a ViewPager2 with one fragment per chip in a ChipList. It asks a FragmentFactory for each
 * page's fragment by the chip's tag and falls back to an empty fragment. Item ids are tag hash
 * codes, so after updateChipList, containsItem and getItemId let the pager keep fragments whose
 * tag survives and drop the rest.
 */
package com.galdato.serenity4.navigation.chip;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.EmptyFragment;

public class ChipPagerAdapter extends FragmentStateAdapter {
    ChipList chipList;
    FragmentFactory fragmentFactory;

    public ChipPagerAdapter(Fragment fragment, FragmentFactory fragmentFactory, ChipList chipList) {
        // Pages belong to the host's child fragment manager and follow the host's view lifecycle
        // rather than the fragment's.
        super(fragment.getChildFragmentManager(), fragment.getViewLifecycleOwner().getLifecycle());

        this.fragmentFactory = fragmentFactory;
        this.chipList = chipList;
    }

    @Override
    public boolean containsItem(long itemId) {
        for (ChipItem chipItem : chipList) {
            // Must use the same id scheme as getItemId, or the pager would discard live fragments.
            final int id = chipItem.getTag().hashCode();
            if (id == itemId)
                return true;
        }
        return false;
    }

    @Override
    public Fragment createFragment(int position) {
        final ChipItem chipItem = chipList.get(position);

        Fragment fragment = fragmentFactory.createFragment(chipItem.getTag());
        if (fragment == null) {
            fragment = EmptyFragment.newInstance(R.color.empty);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return chipList.size();
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions get id 0.
        if (chipList.size() > position)
            return chipList.get(position).getTag().hashCode();
        else return 0;
    }

    public void updateChipList(ChipList newList) {
        this.chipList = newList;
        notifyDataSetChanged();
    }
}
