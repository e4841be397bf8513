/*
 * Row view for an UpdateStatus in the recycler list: the constructor looks up the icon and text
 * views once, and bind copies the item's icon resource and description into them.
 */
package de.jalnora.boersennews.notification.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class UpdateStatusViewHolder extends RecyclerView.ViewHolder<UpdateStatus>
{
    public static final int VIEW_TYPE = 9995;

    ImageView iconView;
    TextView descriptionView;

    public UpdateStatusViewHolder(View view, RecyclerView.Adapter adapter)
    {
        super(view, adapter);
        iconView = view.findViewById(R.id.icon);
        descriptionView = view.findViewById(R.id.description);
    }

    @Override
    public void bind(UpdateStatus item)
    {
        iconView.setImageResource(item.getIconId());
        descriptionView.setText(item.getDescription());
    }
}
