// Stand-in for the Wearable Data Layer API (play-services-wearable, not served here): no watch is
// ever connected, so no node is found, no message can be sent and none arrives unless a test hands
// a MessageEvent to the listener service itself.
package com.google.android.gms.wearable;

public interface Node {

    String getId();
}
