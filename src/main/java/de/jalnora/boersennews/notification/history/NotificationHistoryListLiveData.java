/*
 * Holds the notification history for observers and refreshes it from NotificationHistoryManager
 * whenever its SmartUpdater calls update. The updater is started and stopped along with the live
 * data's active state, and its interval is set to 60 in both modes.
 */
package de.jalnora.boersennews.notification.history;

import android.content.Context;

import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.notification.NotificationMapList;

import java.util.EnumSet;

public class NotificationHistoryListLiveData extends LoadableLiveData<NotificationMapList> implements Updatable {
    Context context;
    SmartUpdater smartUpdater;

    public NotificationHistoryListLiveData(Context context) {
        // Only the application context is kept, so the live data holds no reference to the
        // fragment's context.
        this.context = context.getApplicationContext();

        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

    public static NotificationHistoryListLiveData with(Context context) {
        return new NotificationHistoryListLiveData(context);
    }

    @Override
    public boolean isEmpty() {
        // A value that is not loaded yet (null) is not reported as empty; only a loaded list with
        // no entries is.
        return getValue() != null && getValue().isEmpty();
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // The flags are ignored; each call reads the stored list anew, which also carries out any
        // pending clear.
        setValue(NotificationHistoryManager.with(context).getList());
    }
}
