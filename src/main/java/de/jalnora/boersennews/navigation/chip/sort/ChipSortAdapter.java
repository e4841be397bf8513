/*
 * Maps each row item of the chip sorting screen to a view type by its class, then inflates the
 * matching layout and view holder for that type. getItemViewType and onCreateViewHolder work as a
 * pair, so each VIEW_TYPE constant one returns must be a case in the other. The super constructor
 * hands list diffing to BaseDiff, so new lists are compared with the rows already shown.
 */
package de.jalnora.boersennews.navigation.chip.sort;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.chip.ChipItem;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;
import com.galdato.serenity4.view.space.SpaceViewHolder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.adapter.BaseDiff;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.description.DescriptionViewHolder;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.view.section.SectionHeaderViewHolder;

public class ChipSortAdapter extends RecyclerView.Adapter {

    public ChipSortAdapter(Fragment fragment) {
        super(fragment, new BaseDiff());
    }

    /**
     * The checks run in a fixed order, and the first class that matches decides the row type.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        if (item instanceof SectionHeader) {
            return SectionHeaderViewHolder.VIEW_TYPE;
        } else if (item instanceof Description) {
            return DescriptionViewHolder.VIEW_TYPE;
        } else if (item instanceof ChipSortSeparator) {
            return ChipSortSeparatorViewHolder.VIEW_TYPE;
        } else if (item instanceof ChipItem) {
            return SortableChipViewHolder.VIEW_TYPE;
        } else if (item instanceof Space) {
            return SpaceViewHolder.VIEW_TYPE;
        }

        // Any other item gets type 0, and no case in onCreateViewHolder matches that type.
        return 0;
    }

    /**
     * Every layout is inflated with attachToRoot false, so the RecyclerView attaches the row
     * itself. Each holder also gets this adapter, which it uses to reach the fragment.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SectionHeaderViewHolder.VIEW_TYPE:
                View sectionHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.non_clickable_section_header, parent, false);
                return new SectionHeaderViewHolder(sectionHeader, this);
            case DescriptionViewHolder.VIEW_TYPE:
                View description = LayoutInflater.from(parent.getContext()).inflate(R.layout.description, parent, false);
                return new DescriptionViewHolder(description, this);
            case SpaceViewHolder.VIEW_TYPE:
                View space = LayoutInflater.from(parent.getContext()).inflate(R.layout.space, parent, false);
                return new SpaceViewHolder(space, this);
            case ChipSortSeparatorViewHolder.VIEW_TYPE:
                View separator = LayoutInflater.from(parent.getContext()).inflate(R.layout.chip_sort_separator, parent, false);
                return new ChipSortSeparatorViewHolder(separator, this);
            case SortableChipViewHolder.VIEW_TYPE:
                View sortableChip = LayoutInflater.from(parent.getContext()).inflate(R.layout.sortable_chip_cell, parent, false);
                return new SortableChipViewHolder(sortableChip, this);
        }

        return null;
    }
}
