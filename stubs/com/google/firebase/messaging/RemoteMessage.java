// Stand-in for Firebase Cloud Messaging (firebase-messaging, not served here): no push service is
// reached, no token is issued and nothing is delivered unless a test hands a RemoteMessage to the
// service itself.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;

    private final long sentTime;

    private RemoteMessage(Map<String, String> data, long sentTime) {
        this.data = data;
        this.sentTime = sentTime;
    }

    /** The message's payload; callers may add to it. */
    public Map<String, String> getData() {
        return data;
    }

    public long getSentTime() {
        return sentTime;
    }

    /** How a test sends a message: build it and hand it to the service's onMessageReceived. */
    public static class Builder {

        private final Map<String, String> data = new HashMap<>();

        /**
         * The address is neither checked nor kept here, while the real builder stores it and
         * rejects an empty one.
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new HashMap<>(data), System.currentTimeMillis());
        }
    }
}
