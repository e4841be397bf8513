/*
 * Shows the settings screen rows: section headers, buttons, info pairs, separators and spaces,
 * each with its own view type, holder and layout. getItemViewType picks the type from the item's
 * class, and onCreateViewHolder inflates the matching layout and wraps it in that holder.
 * SettingsDiff decides which rows are the same and which changed.
 */
package de.jalnora.boersennews.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.info.Info;
import com.galdato.serenity4.view.info.InfoViewHolder;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.separator.Separator;
import com.galdato.serenity4.view.list.separator.SeparatorViewHolder;
import com.galdato.serenity4.view.settings.SettingsButton;
import com.galdato.serenity4.view.settings.SettingsButtonViewHolder;
import com.galdato.serenity4.view.space.Space;
import com.galdato.serenity4.view.space.SpaceViewHolder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.view.section.SectionHeaderViewHolder;

public class SettingsAdapter extends RecyclerView.Adapter {

    public SettingsAdapter(Fragment fragment) {
        super(fragment, new SettingsDiff());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        // Checks run in this order, so an item matching several classes takes the first match; any
        // other item gets type 0.
        if (item instanceof SectionHeader)
            return SectionHeaderViewHolder.VIEW_TYPE;
        else if (item instanceof SettingsButton)
            return SettingsButtonViewHolder.VIEW_TYPE;
        else if (item instanceof Info)
            return InfoViewHolder.VIEW_TYPE;
        else if (item instanceof Separator)
            return SeparatorViewHolder.VIEW_TYPE;
        else if (item instanceof Space)
            return SpaceViewHolder.VIEW_TYPE;
        else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The case labels are the holders' VIEW_TYPE constants, so each must be a compile-time
        // constant and no two may share a value.
        switch (viewType) {
            case SectionHeaderViewHolder.VIEW_TYPE:
                // Inflating with attachToRoot false applies the parent's layout params while
                // leaving the list to attach the view.
                View sectionHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);

                return new SectionHeaderViewHolder(sectionHeaderView, this);
            case SettingsButtonViewHolder.VIEW_TYPE:
                View settingsButtonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_button, parent, false);

                return new SettingsButtonViewHolder(settingsButtonView, this);
            case InfoViewHolder.VIEW_TYPE:
                View infoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_cell, parent, false);

                return new InfoViewHolder(infoView, this);
            case SeparatorViewHolder.VIEW_TYPE:
                View separatorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.separator_cell, parent, false);

                return new SeparatorViewHolder(separatorView, this);
            case SpaceViewHolder.VIEW_TYPE:
                View spaceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.space, parent, false);

                return new SpaceViewHolder(spaceView, this);
            // An unknown type gives no holder, so getItemViewType must only return the types
            // handled here.
            default:
                return null;
        }
    }
}
