/*
 * Shows one notification as a list row with a title, text, sent time and a circular image, and
 * fires the notification's click intent when the row is tapped. bind() fills every view on each
 * call, so a reused row shows only the current notification. Images load through Picasso. The big
 * picture comes first, then the large icon, then the app logo.
 */
package de.jalnora.boersennews.notification;

import android.app.PendingIntent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.notification.Notification;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.joda.time.DateTime;

public class NotificationViewHolder extends RecyclerView.ViewHolder<Notification> {
    public static final int VIEW_TYPE = 1009;

    TextView titleView;
    TextView textView;
    TextView timeView;
    ImageView imageView;

    public NotificationViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        titleView = view.findViewById(R.id.title);
        imageView = view.findViewById(R.id.image);
        timeView = view.findViewById(R.id.time);
        textView = view.findViewById(R.id.text);
    }

    /**
     * Sends the notification's pending intent. Any failure, such as
     * PendingIntent.CanceledException when the intent was cancelled, is printed and swallowed, so
     * a tap never crashes the list.
     */
    protected void onItemClick(Notification notification) {
        try {
            PendingIntent pi = notification.getPendingClickIntent();
            pi.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views are recycled, so title, text, time and click listener are cleared when absent and a
     * recycled row never shows or acts on an earlier notification's values.
     */
    @Override
    public void bind(Notification notification) {
        if (notification.hasTitle()) {
            // The title and text are parsed as HTML, so markup in them is rendered and not shown
            // as tags.
            titleView.setText(Html.fromHtml(notification.getTitle()));
        } else {
            titleView.setText(null);
        }

        if (notification.hasText()) {
            textView.setText(Html.fromHtml(notification.getText()));
        } else {
            textView.setText(null);
        }

        if (notification.hasTime()) {
            // Parses the stored sent-time string into a DateTime and formats it with
            // TimeConverter, using this row's context.
            DateTime time = TimeParser.get().dateTime(notification.getSentTime());
            timeView.setText(TimeConverter.get().timeYesterdayWeekdayDate(getContext(), time));
        } else {
            timeView.setText(null);
        }

        // One of the three branches always loads something into imageView. This overwrites any
        // image from an earlier notification that used this view.
        if (notification.hasBigPicture()) {
            if (notification.getBigPictureUrl() != null) {
                // When a URL is present, it is loaded with the bundled resource as a placeholder,
                // which is shown while loading. Without a URL, the resource itself is loaded.
                // Every branch applies a circle crop.
                Picasso.get()
                    .load(notification.getBigPictureUrl())
                    .placeholder(notification.getBigPictureResource())
                    .fit().centerCrop()
                    .transform(new CropCircleTransformation())
                    .into(imageView);
            } else {
                Picasso.get()
                    .load(notification.getBigPictureResource())
                    .fit().centerCrop()
                    .transform(new CropCircleTransformation())
                    .into(imageView);
            }
        } else if (notification.hasLargeIcon()) {
            if (notification.getLargeIconUrl() != null) {
                Picasso.get()
                    .load(notification.getLargeIconUrl())
                    .placeholder(notification.getLargeIconResource())
                    .fit().centerCrop()
                    .transform(new CropCircleTransformation())
                    .into(imageView);
            } else {
                Picasso.get()
                    .load(notification.getLargeIconResource())
                    .fit().centerCrop()
                    .transform(new CropCircleTransformation())
                    .into(imageView);
            }
        } else {
            // This is the fallback when a notification has neither a big picture nor a large icon.
            Picasso.get().load(R.drawable.logo_icon)
                .fit().centerCrop()
                .transform(new CropCircleTransformation())
                .into(imageView);
        }

        if (notification.hasPendingClickIntent()) {
            // The listener captures this notification. Each bind call must replace it, or clear it
            // in the else branch, so a tap never acts on a notification this view showed before.
            itemView.setOnClickListener(view ->
                onItemClick(notification)
            );
        } else {
            itemView.setOnClickListener(null);
        }
    }
}
