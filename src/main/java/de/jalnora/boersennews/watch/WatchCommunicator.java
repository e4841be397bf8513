/*
 * Sends this phone's device id and unique id, joined by a colon and encoded as UTF-8, to one
 * wearable node on the "/userData" path. The send runs on a new background thread, and its outcome
 * is logged through onSuccess and onError. A helper collects the ids of all currently connected
 * nodes by blocking on the Wearable node client.
 */
package de.jalnora.boersennews.watch;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.log.store.LogStore;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends messages (asynchronously) from this phone to a wearable device (such as a smartwatch).
 * Provides helper methods to retrieve node information and other data.
 */
public class WatchCommunicator {

    Context context;

    public WatchCommunicator(Context context) {
        this.context = context;
    }

    public static WatchCommunicator with(Context context) {
        return new WatchCommunicator(context);
    }

    protected List<String> getNodes() {
        List<String> nodeIds = new ArrayList<>();

        try {
            // Tasks.await blocks until the node query finishes, so this must not run on the main
            // thread; any failure is logged and the list stays empty.
            List<Node> nodes = Tasks.await(Wearable.getNodeClient(context).getConnectedNodes());
            for (int i = 0; i < nodes.size(); i++) {
                nodeIds.add(nodes.get(i).getId());
            }
        } catch (Exception ex) {
            onError(ex);
        }

        return nodeIds;
    }

    protected String getUserData() {
        DeviceManager deviceManager = DeviceManager.with(context);
        // Yields "<deviceId>:<uniqueId>"; for example "abc" and "42" give "abc:42".
        return deviceManager.getDeviceId() + ":" + deviceManager.getUniqueId();
    }

    protected void onError(Exception e) {
        LogStore.e("WatchCommunicator", "Error while submitting user data to wearable device: " + e.getMessage());
    }

    protected void onSuccess() {
        LogStore.i("WatchCommunicator", "User data submitted to wearable device");
    }

    public void sendUserData(final String nodeId) {
        new Thread(() -> {
            byte[] data = getUserData().getBytes(StandardCharsets.UTF_8);
            // sendMessage returns at once; the two listeners below report its later result.
            Task<Integer> sendMessageTask = Wearable.getMessageClient(context).sendMessage(nodeId, "/userData", data);
            sendMessageTask.addOnSuccessListener(integer -> onSuccess());
            sendMessageTask.addOnFailureListener(this::onError);
        }).start();

    }
}
