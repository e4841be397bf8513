/*
 * RecyclerView adapter for the feedback screen. It inflates a header row for view type 10001 and
 * delegates every other type to FeedbackViewFactory, which always creates a feedback cell.
 */
package de.jalnora.boersennews.feedback;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.feedback.rating.RatingConditionsActivity;
import de.jalnora.boersennews.navigation.Navigator;

import serenity.application.ApplicationManager;
import serenity.layout.view.list.RecyclerView;

public class FeedbackListAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        // Only 10001 produces the header. Any other value, including
        // FeedbackViewFactory.VIEW_TYPE, falls through to the cell factory.
        if (viewType == 10001) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.feedback_list_header, parent, false
            );
            return new HeaderViewBinder(view);
        } else {
            return new FeedbackViewFactory().onCreateViewBinder(parent, viewType);
        }
    }

    public static class HeaderViewBinder extends RecyclerView.EmptyViewBinder {

        /**
         * The conditions link opens RatingConditionsActivity. The cast requires the row to have
         * been inflated with an Activity context.
         */
        public HeaderViewBinder(final View itemView) {
            super(itemView);

            TextView feedbackConditions = (TextView) itemView.findViewById(R.id.feedback_conditions);
            feedbackConditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator navigator = new Navigator();
                    navigator.navigateForward((Activity) itemView.getContext(), RatingConditionsActivity.class, false);
                }
            });
        }

        /**
         * A tap on the header opens the Play Store for this app's package. After 2000 ms it shows
         * a long toast, posted through a Handler on the thread that handled the click.
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);
            ApplicationManager.getInstance(getContext()).startPlayStore(getString(R.string.package_name));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), getString(R.string.feedback_store_toast), Toast.LENGTH_LONG).show();
                }
            }, 2000);
        }
    }
}
