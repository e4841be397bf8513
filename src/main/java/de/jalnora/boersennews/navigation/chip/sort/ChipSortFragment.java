/*
 * Lets the user reorder the chips of one chip list by dragging rows, and enable or disable them
 * with check boxes. onViewCreated loads the list from the arguments, merges in the stored order,
 * wires the toolbar and recycler view, and then builds the rows in updateList. Drags arrive
 * through onItemMove and check box changes through onChipEnabledChanged, and both edit the shared
 * chipList field. onPause writes that field to local storage and then uploads all stored lists,
 * and the toolbar's reset button calls resetChipList.
 */
package de.jalnora.boersennews.navigation.chip.sort;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.navigation.chip.ChipItem;
import com.galdato.serenity4.navigation.chip.ChipList;
import com.galdato.serenity4.notification.Vibrator;
import com.galdato.serenity4.view.list.ItemSortCallback;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.description.Description;

import java.util.ArrayList;
import java.util.List;

public class ChipSortFragment extends SerenityFragment implements ItemSortCallback.Listener, OnChipEnabledChanged {
    Vibrator vibrator;
    RecyclerView recyclerView;
    ChipList chipList;
    ChipSortToolbar toolbar;

    /**
     * The list travels in the arguments under the key "chipList", which both initChipList and
     * resetChipList read back.
     */
    public static ChipSortFragment newInstance(ChipList chipList) {
        ChipSortFragment fragment = new ChipSortFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("chipList", chipList);
        fragment.setArguments(bundle);

        return fragment;
    }

    protected void hideChipSortHint() {
        ChipSortManager.with(getContext()).hideChipSortHint();
    }

    /**
     * Sorting runs before filtering, so the stored order and enabled flags are applied to the full
     * list, and only sortable chips are kept afterwards.
     */
    protected void initChipList() {
        ChipSortManager chipSortManager = ChipSortManager.with(getContext());
        chipList = (ChipList) (getArguments() != null ? getArguments().getSerializable("chipList") : null);
        chipList = chipSortManager.getSortedChipList(chipList);
        chipList = chipSortManager.getSortableChipList(chipList);
    }

    protected void initManagers() {
        vibrator = Vibrator.with(getContext());
    }

    protected void initRecyclerList() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_list);
        // sortable(this) makes this fragment the ItemSortCallback listener, so drags reach
        // onItemMove and onDragRequested.
        recyclerView.with(new ChipSortAdapter(this)).sortable(this);

        int spaceSize = getResources().getDimensionPixelSize(R.dimen.space);

        recyclerView.setPaddingTop(spaceSize);
    }

    protected void initToolbar() {
        toolbar = (ChipSortToolbar) getView().findViewById(R.id.toolbar);
        toolbar.register(this);
        toolbar.setTitle(R.string.sort_chips_title);
    }

    /**
     * The target index is taken before removal. Example: with [A,B,C,D], moving B (index 1) by
     * offset 2 gives position 3. After removal the list is [A,C,D], and the insert gives
     * [A,C,D,B].
     */
    protected void moveChipItem(ChipItem chipItem, int offset) {
        int position = chipList.indexOf(chipItem) + offset;

        chipList.remove(chipItem);
        chipList.add(position, chipItem);
    }

    @Override
    public void onChipEnabledChanged(ChipItem chipItem) {
        // The enabled flag decides which section a chip belongs to, so the whole row list is
        // rebuilt instead of one row being refreshed.
        updateList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(
                        R.layout.chip_sort_outer_layout,
                        R.layout.recycler_list
                )
                .handlerLayouts()
                .get();
    }

    @Override
    public void onDragRequested(RecyclerView.ViewHolder viewHolder) {
        recyclerView.getItemTouchHelper().startDrag(viewHolder);
    }

    @Override
    public boolean onItemMove(Object fromItem, Object toItem, int fromPosition, int toPosition) {
        // Only moves between two enabled chips are applied, so rows never cross the descriptions
        // or the separator. In every other case nothing changes and false is returned.
        if (fromItem instanceof ChipItem &&
                toItem instanceof ChipItem &&
                ((ChipItem) fromItem).isEnabled() &&
                ((ChipItem) toItem).isEnabled()) {
            // The offset is taken in chipList, where disabled chips may lie between the two rows.
            moveChipItem((ChipItem) fromItem, chipList.indexOf(toItem) - chipList.indexOf(fromItem));

            // The model list is changed first and the shown rows second, by adapter positions,
            // which keeps chipList and the adapter in the same order.
            recyclerView.getAdapter().moveItem(fromPosition, toPosition);
            vibrator.tick();

            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Local save comes first because ChipSortRemoteStorage.save builds its upload by reading
        // the lists back from local storage.
        ChipSortManager.with(getContext()).setSortedChipList(chipList);

        ChipSortRemoteStorage.with(getContext()).save();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // updateList must come last, since it needs chipList from initChipList and the adapter
        // from initRecyclerList.
        initChipList();
        initToolbar();
        initRecyclerList();
        initManagers();
        hideChipSortHint();
        updateList();
    }

    /**
     * Reloads the list from the arguments without applying the stored order, so the chips return
     * to their given order. Chips that report a change are reset and their rows refreshed before
     * the list is rebuilt, and the next onPause stores this order.
     */
    public void resetChipList() {
        ChipSortManager chipSortManager = ChipSortManager.with(getContext());

        chipList = (ChipList) (getArguments() != null ? getArguments().getSerializable("chipList") : null);

        if (chipList != null) {
            chipList = chipSortManager.getSortableChipList(chipList);

            for (ChipItem chipItem : chipList) {
                if (chipItem.hasChanged()) {
                    chipItem.reset();
                    recyclerView.getAdapter().notifyItemChanged(chipItem);
                }
            }

            updateList();
        }
    }

    /**
     * The rows are a description and the enabled chips in chipList order. Only if some chip is
     * disabled do a separator, a second description and the disabled chips follow. Example: A on,
     * B off, C on gives Description, A, C, separator, Description, B.
     */
    protected void updateList() {
        List items = new ArrayList();

        items.add(new Description(getString(R.string.sort_chips_description)));

        List<ChipItem> activeChipList = new ArrayList<>();
        List<ChipItem> inactiveChipList = new ArrayList<>();

        for (ChipItem chipItem : chipList) {
            if (chipItem.isEnabled()) {
                activeChipList.add(chipItem);
            } else {
                inactiveChipList.add(chipItem);
            }
        }

        items.addAll(activeChipList);

        if (!inactiveChipList.isEmpty()) {
            items.add(new ChipSortSeparator());
            items.add(new Description(getString(R.string.sort_chips_inactive_description)));
            items.addAll(inactiveChipList);
        }

        recyclerView.getAdapter().submitList(items);
    }
}
