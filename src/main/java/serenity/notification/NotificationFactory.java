/*
 * Builds, shows and cancels Android notifications, along with the intents that run when one is
 * tapped. A caller usually gets a Builder from createBuilder, may attach a big picture, then
 * passes it to buildAndNotify, which can draw an id from a counter kept in SharedPreferenceCache.
 * Tap targets come from the createPending*Intent methods: they tag the intent with the trigger and
 * action extras and give each PendingIntent a fresh request code from a second stored counter. All
 * work uses the application context taken in the constructor. Images load through Picasso's
 * synchronous get, so the URL-based big picture methods block the calling thread until the load
 * ends.
 */
package serenity.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat.BigPictureStyle;
import android.support.v4.app.NotificationCompat.Builder;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;
import android.text.Spanned;

import com.squareup.picasso.Picasso;

import serenity.R;
import serenity.data.cache.SharedPreferenceCache;

/**
 * Helps creating and managing notification
 */
public class NotificationFactory {

	/**
	 * Extra key under which setIntentAction stores the caller's int actionId, so the receiving
	 * component can tell which action was chosen.
	 */
	public static final String ACTION_KEY = "actionId";

	/**
	 * Extra key that setIntentAction always sets to true on every intent it prepares.
	 */
	public static final String TRIGGER_KEY = "triggeredByNotification";

	/**
	 * Application context
	 */
	Context context;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public NotificationFactory(Context context) {
		// Only the application context is kept, so the factory holds no reference to an activity
		// that may later be destroyed.
		this.context = context.getApplicationContext();
	}

	/**
	 * Creates and displays a notification, uses a newly generated id
	 * 
	 * @param builder
	 */
	public void buildAndNotify(Builder builder) {
		// Each call advances the stored counter, so repeated calls post separate notifications
		// instead of replacing one another.
		buildAndNotify(builder, createNotificationId());
	}

	/**
	 * Creates and displays a notification
	 * 
	 * @param builder
	 * @param notificationId
	 */
	public void buildAndNotify(Builder builder, int notificationId) {
		// Posting under an id that is already shown replaces that notification instead of adding a
		// second one.
		notify(builder.build(), notificationId);
	}

	/**
	 * Notifies android about the new notification
	 * 
	 * @param notification
	 * @param notificationId
	 */
	public void notify(Notification notification, int notificationId) {
		NotificationManagerCompat.from(context).notify(notificationId,
				notification);
	}

	/**
	 * Cancels existing notification by id
	 * 
	 * @param notificationId
	 */
	public void cancelNotification(int notificationId) {
		// Only the notification posted under this exact id is removed; an unknown id has no
		// visible effect.
		NotificationManagerCompat.from(context).cancel(notificationId);
	}

	/**
	 * Simplified creation of a notification builder through an item object
	 * 
	 * @param item
	 * @return
	 */
	public Builder createBuilder(NotificationItem item) {
		// Relies on the item supplying every field, including the pending intent that runs on tap.
		return createBuilder(item.getTitle(), item.getText(),
				item.getIconId(), item.getPendingClickIntent());
	}

	/**
	 * Creates a notification builder with basic settings
	 * 
	 * @param title
	 * @param text
	 * @param iconId
	 * @param pendingClickIntent
	 * @return
	 */
	public Builder createBuilder(String title, String text, int iconId,
			PendingIntent pendingClickIntent) {
		// Title and text are parsed as HTML, so tags such as bold become styling, and literal
		// characters like < or & have to be written as entities.
		Spanned titleSpan = Html.fromHtml(title);
		Spanned textSpan = Html.fromHtml(text);

		Builder builder = new Builder(context);
		builder.setSmallIcon(iconId);
		builder.setContentTitle(titleSpan);
		builder.setContentText(textSpan);
		// String concatenation turns both spans into plain strings, so the ticker shows "title:
		// text" without styling.
		builder.setTicker(titleSpan + ": " + textSpan);
		builder.setContentIntent(pendingClickIntent);
		// The notification is removed automatically once the user taps it.
		builder.setAutoCancel(true);
		builder.setColor(context.getResources().getColor(
				R.color.material_primary_dark));

		return builder;
	}

	/**
	 * Creates a prepared intent for Activity
	 * 
	 * @param clazz
	 * @param actionId
	 * @return
	 */
	public Intent createIntentForActivity(Class<?> clazz, int actionId) {
		return createIntent(clazz, actionId, true);
	}

	/**
	 * Creates a prepared intent for Broadcast
	 * 
	 * @param clazz
	 * @param actionId
	 * @return
	 */
	public Intent createIntentForBroadcast(Class<?> clazz, int actionId) {
		return createIntent(clazz, actionId, false);
	}

	/**
	 * Creates a prepared intent
	 * 
	 * @param clazz
	 * @param actionId
	 * @param isActivity
	 * @return
	 */
	public Intent createIntent(Class<?> clazz, int actionId, boolean isActivity) {
		Intent i = new Intent(context, clazz);
		// The activity variant of setIntentAction adds task flags, while the broadcast variant
		// gives the intent a unique action.
		setIntentAction(i, actionId, isActivity);
		return i;
	}

	/**
	 * Sets notification data on given intent
	 * 
	 * @param i
	 * @param actionId
	 * @return
	 */
	public Intent setIntentAction(Intent i, int actionId) {
		// Defaults to the activity variant, so FLAG_ACTIVITY_CLEAR_TOP and the isTaskRoot extra
		// are applied.
		return setIntentAction(i, actionId, true);
	}

	/**
	 * Sets notification data on given intent
	 * 
	 * @param i
	 * @param actionId
	 * @param isActivity
	 * @return
	 */
	public Intent setIntentAction(Intent i, int actionId, boolean isActivity) {
		if (isActivity) {
			// setFlags replaces any flags already on the intent. If the target activity is already
			// in the task, the activities above it are closed.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("isTaskRoot", true);

		} else {
			// Two calls within the same millisecond get the same action string. Distinct actions
			// keep broadcast PendingIntents from matching one another.
			i.setAction(Long.toString(System.currentTimeMillis())); // Unique action per intent
		}

		i.putExtra(TRIGGER_KEY, true); // Mark intent as "triggered by
	                                        // notification"
		i.putExtra(ACTION_KEY, actionId); // Add action to intent

		return i;
	}

	/**
	 * Creates an pending intent that opens an activity
	 * 
	 * @param clazz
	 * @param actionId
	 * @return
	 */
	public PendingIntent createPendingActivityIntent(Class<?> clazz,
			int actionId) {
		// Chains createIntentForActivity and the Intent overload, so the result carries both
		// extras and a fresh request code.
		return createPendingActivityIntent(createIntentForActivity(clazz,
				actionId));
	}

	/**
	 * Creates an pending intent that opens an activity
	 * 
	 * @param i
	 * @return
	 */
	public PendingIntent createPendingActivityIntent(Intent i) {
		// A new request code on every call means FLAG_UPDATE_CURRENT never finds an earlier
		// matching PendingIntent to overwrite. Each notification therefore keeps its own extras.
		return PendingIntent.getActivity(context, createRequestCode(), i,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Creates an pending intent that executes a broadcast
	 * 
	 * @param clazz
	 * @param actionId
	 * @return
	 */
	public PendingIntent createPendingBroadcastIntent(Class<?> clazz,
			int actionId) {
		return createPendingBroadcastIntent(createIntentForBroadcast(clazz,
				actionId));
	}

	/**
	 * Creates an pending intent that executes a broadcast
	 * 
	 * @param i
	 * @return
	 */
	public PendingIntent createPendingBroadcastIntent(Intent i) {
		// Same fresh request code scheme as the activity variant, used together with the
		// per-intent action set for broadcasts.
		return PendingIntent.getBroadcast(context, createRequestCode(), i,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Sets a big image of notification from resource
	 * 
	 * @param builder
	 * @param fileResId
	 * @param descriptionText
	 */
	public void setBigPicture(Builder builder, int fileResId,
			String descriptionText) {
		try {
			// If decoding throws, the stack trace is printed and the builder keeps whatever style
			// it had before.
			setBigPicture(builder, BitmapFactory.decodeResource(
					context.getResources(), fileResId), descriptionText);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets a big image of notification from URL
	 * 
	 * @param builder
	 * @param imageUrl
	 * @param descriptionText
	 */
	public void setBigPicture(Builder builder, String imageUrl,
			String descriptionText) {
		// Passing 0 means no fallback, because fetchImage only falls back when the resource id is
		// greater than 0.
		setBigPicture(builder, imageUrl, 0, descriptionText);
	}

	/**
	 * Sets a big image of notification from URL, but with local image as
	 * fallback
	 * 
	 * @param builder
	 * @param imageUrl
	 * @param fallbackFileResId
	 * @param descriptionText
	 */
	public void setBigPicture(Builder builder, String imageUrl,
			int fallbackFileResId, String descriptionText) {
		// Blocks until Picasso finishes. If both URL and fallback fail, a null bitmap is handed to
		// the style.
		Bitmap image = fetchImage(imageUrl, fallbackFileResId);
		setBigPicture(builder, image, descriptionText);
	}

	/**
	 * Sets a big image of notification
	 * 
	 * @param builder
	 * @param image
	 * @param descriptionText
	 */
	public void setBigPicture(Builder builder, Bitmap image,
			String descriptionText) {
		// The summary text is parsed as HTML, just like the title and text in createBuilder.
		Spanned descriptionTextSpan = Html.fromHtml(descriptionText);

		BigPictureStyle style = new BigPictureStyle();
		style.bigPicture(image);
		style.setSummaryText(descriptionTextSpan);
		builder.setStyle(style);
	}

	/**
	 * Fetches an image by URL
	 * 
	 * @param imageUrl
	 * @return
	 */
	public Bitmap fetchImage(String imageUrl) {
		Bitmap image = null;
		try {
			// Picasso's get loads synchronously on the calling thread. Any failure is printed and
			// turns into a null return.
			image = Picasso.get().load(imageUrl).get();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return image;
	}

	/**
	 * Fetches an image from resources
	 * 
	 * @param fileResId
	 * @return
	 */
	public Bitmap fetchImage(int fileResId) {
		Bitmap image = null;
		try {
			// Same synchronous load as the URL variant, but from an app resource id.
			image = Picasso.get().load(fileResId).get();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return image;
	}

	/**
	 * Fetches an image by URL, but with local image as fallback
	 * 
	 * @param imageUrl
	 * @param fallbackFileResId
	 * @return
	 */
	public Bitmap fetchImage(String imageUrl, int fallbackFileResId) {
		Bitmap image = null;
		try {
			image = Picasso.get().load(imageUrl).get();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The fallback is used only when the URL load throws and the id is positive. For
			// example, with fallback 0 and an unreachable URL the method returns null.
			if (fallbackFileResId > 0) {
				image = fetchImage(fallbackFileResId);
			}
		}
		return image;
	}

	/**
	 * Generates a new notification id
	 * 
	 * @param reservedId
	 * @return
	 */
	public int createNotificationId(int reservedId) {
		// Example: reservedId 100 with the counter at 99 returns 100 and resets the counter to 0,
		// so the next call returns 1. The reserved value itself is still handed out once.
		int id = createNotificationId();
		if (id == reservedId) {
			resetNotificationIds();
		}
		return id;
	}

	/**
	 * Generates a new notification id
	 * 
	 * @return
	 */
	public int createNotificationId() {
		// A new cache object on each call means the counter lives in persistent storage, so ids
		// continue across process restarts.
		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		int lastNotificationId = cache.getInt("notificationId");
		// At Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE, following Java int
		// overflow.
		int newNotificationId = lastNotificationId + 1;
		cache.putInt("notificationId", newNotificationId);
		return newNotificationId;
	}

	/**
	 * Resets notification ids
	 * 
	 */
	public void resetNotificationIds() {
		// After this reset, the next createNotificationId call returns 1.
		resetNotificationIds(0);
	}

	/**
	 * Resets notification ids
	 * 
	 * @param resetNotificationId
	 */
	public void resetNotificationIds(int resetNotificationId) {
		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		// Stores the given value as the last used id, so the next generated id is
		// resetNotificationId + 1.
		cache.putInt("notificationId", resetNotificationId);
	}

	/**
	 * Creates a new request code
	 * 
	 * @return
	 */
	public int createRequestCode() {
		// Kept separate from the notification id counter, so request codes and notification ids
		// advance independently.
		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		int lastRequestCode = cache.getInt("notificationRequestCode");
		// Example: a stored value of 7 returns 8 and stores 8; the same int overflow wrap applies
		// here.
		int newRequestCode = lastRequestCode + 1;
		cache.putInt("notificationRequestCode", newRequestCode);
		return newRequestCode;
	}
}
