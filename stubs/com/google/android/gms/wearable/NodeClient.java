// Stand-in for the Wearable Data Layer API (play-services-wearable, not served here): no watch is
// ever connected, so no node is found, no message can be sent and none arrives unless a test hands
// a MessageEvent to the listener service itself.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class NodeClient {

    NodeClient() {
    }

    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(new ArrayList<>());
    }
}
