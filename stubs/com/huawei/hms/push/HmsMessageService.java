// Stand-in for HUAWEI Push Kit (com.huawei.hms:push, not served here): no push service is reached;
// nothing is delivered unless a test hands a RemoteMessage to the service itself.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token, Bundle bundle) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
