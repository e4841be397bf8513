/*
 * Creates and binds the list cell for a single feedback message. The cell shows a star rating, the
 * sender (customer or team), a relative time, the message text and an optional button that sends
 * the user to the Play Store to rate the app.
 */
package de.jalnora.boersennews.feedback;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.jalnora.boersennews.R;

import serenity.application.ApplicationManager;
import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;
import serenity.layout.view.rating.StarRating;

public class FeedbackViewFactory implements RecyclerView.ViewBinderFactory {

    public static final int VIEW_TYPE = 91;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_feedback, parent, false);
        return new ViewBinder(view);
    }

    public static class ViewBinder extends RecyclerView.ViewBinder {

        public StarRating starRating;
        public TextView senderNameView;
        public TextView timeView;
        public TextView messageView;
        public ImageView boersennewsIcon;
        public Button requestRating;

        public ViewBinder(View itemView) {
            super(itemView);

            starRating = (StarRating) itemView.findViewById(R.id.star_rating);
            senderNameView = (TextView) itemView.findViewById(R.id.sender_name);
            timeView = (TextView) itemView.findViewById(R.id.time);
            messageView = (TextView) itemView.findViewById(R.id.message);
            boersennewsIcon = (ImageView) itemView.findViewById(R.id.boersennews_icon);
            requestRating = (Button) itemView.findViewById(R.id.request_rating_button);
        }

        @Override
        public void onBindDataItem(Context context, Object item, int index, int total) {
            FeedbackItem feedback = (FeedbackItem) item;

            setStars(feedback);
            setSenderName(feedback);
            // The stored time string is converted into a relative time for display.
            timeView.setText(TimeConverter.toRelativeTime(getContext(), feedback.getTime()));
            // Raw newlines would collapse into spaces in HTML, so each one becomes <br />. For
            // example, "Hi\nThanks" renders as two lines.
            messageView.setText(Html.fromHtml(feedback.getMessage().replace("\n", "<br />")));
            setRequestRating(feedback);
        }

        protected void setStars(FeedbackItem feedback) {
            // A rating of 0, which is also the parser's default when no rating is given, hides the
            // stars completely.
            if (feedback.getRating() == 0) {
                starRating.setVisibility(View.GONE);
            } else {
                starRating.setVisibility(View.VISIBLE);
                starRating.createStars(feedback.getRating());
            }
        }

        protected void setSenderName(FeedbackItem feedback) {
            // Only the exact value "CUSTOMER" counts as the customer. Any other sender, including
            // an empty one, is shown as the team with the app icon and the primary color.
            if (feedback.getSender().equals("CUSTOMER")) {
                boersennewsIcon.setVisibility(View.GONE);
                senderNameView.setText(getString(R.string.customer));
                senderNameView.setTextColor(getContext().getResources().getColor(R.color.text_normal));
            } else {
                boersennewsIcon.setVisibility(View.VISIBLE);
                senderNameView.setText(getString(R.string.team));
                senderNameView.setTextColor(getContext().getResources().getColor(R.color.material_primary));
            }
        }

        protected void setRequestRating(FeedbackItem feedback) {
            // This repeats the header's store flow: open the Play Store, then show the toast after
            // 2000 ms. The click listener is set only while the button is visible.
            if (feedback.getRequestRating()) {
                requestRating.setVisibility(View.VISIBLE);
                requestRating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ApplicationManager.getInstance(getContext()).startPlayStore(getString(R.string.package_name));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), getString(R.string.feedback_store_toast), Toast.LENGTH_LONG).show();
                            }
                        }, 2000);
                    }
                });
            } else {
                requestRating.setVisibility(View.GONE);
            }
        }

    }

}
