/*
 * Adapts choice cells to rows of the project's list widget and inflates every row from the
 * choice_cell layout, whatever the view type. The fragment passed to the constructor goes to the
 * base adapter, and each row holder receives this adapter so that a tapped row can reach that
 * fragment.
 */
package com.galdato.serenity4.app.dialog.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class ChoiceAdapter extends RecyclerView.Adapter {

    public ChoiceAdapter(Fragment fragment) {

        super(fragment, new RecyclerView.EmptyDiff());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false because the list attaches the row itself.
        View view = inflater.inflate(R.layout.choice_cell, parent, false);
        return new ChoiceCellViewHolder(view, this);
    }
}
