/*
 * Shows a date row in a message list by binding a Joda DateTime to one text view, with the text
 * formatted by TimeConverter.todayYesterdayWeekdayDate using the view's context.
 */
package de.jalnora.boersennews.discussion.message;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

import org.joda.time.DateTime;

public class MessageDateViewHolder extends RecyclerView.ViewHolder<DateTime> {

    public static final int VIEW_TYPE = 5003;


    /**
     * One converter per holder, reused on every bind.
     */
    TimeConverter timeConverter = new TimeConverter();
    TextView timeView;


    public MessageDateViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        timeView = view.findViewById(R.id.time);
    }

    @Override
    public void bind(DateTime time) {
        timeView.setText(timeConverter.todayYesterdayWeekdayDate(getContext(), time));
    }
}
