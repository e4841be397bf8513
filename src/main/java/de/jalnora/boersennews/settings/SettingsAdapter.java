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

/**
 * The view type numbers in getItemViewType and onCreateViewHolder must stay identical, or rows
 * find no holder.
 */
public class SettingsAdapter extends RecyclerView.Adapter {

    public SettingsAdapter(Fragment fragment) {
        super(fragment, new SettingsDiff());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        if (item instanceof SectionHeader)
            return 1097;
        else if (item instanceof SettingsButton)
            return 10090;
        else if (item instanceof Info)
            return 1089;
        else if (item instanceof Separator)
            return 1088;
        else if (item instanceof Space)
            return 9990;
        else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1097:
                View sectionHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);

                return new SectionHeaderViewHolder(sectionHeaderView, this);
            case 10090:
                View settingsButtonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_button, parent, false);

                return new SettingsButtonViewHolder(settingsButtonView, this);
            case 1089:
                View infoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_cell, parent, false);

                return new InfoViewHolder(infoView, this);
            case 1088:
                View separatorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.separator_cell, parent, false);

                return new SeparatorViewHolder(separatorView, this);
            case 9990:
                View spaceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.space, parent, false);

                return new SpaceViewHolder(spaceView, this);
            default:
                return null;
        }
    }
}
