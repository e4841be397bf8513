package de.jalnora.boersennews.watch;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.galdato.serenity4.app.log.store.LogStore;

/**
 * Any (wearable) device can send a message request to this class. For the
 * moment only requests about the user's data are implemented below.
 */
public class MessageListener extends WearableListenerService {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Only the "/userDataRequest" path is answered; messages on any other path are ignored
        // without a reply or a log entry.
        if (messageEvent.getPath().equals("/userDataRequest")) {
            LogStore.d("MessageListener", "User data requested from wearable device");
            // The reply goes back only to the node that sent the request, not to every connected
            // node.
            WatchCommunicator.with(this).sendUserData(messageEvent.getSourceNodeId());
        }
    }
}
