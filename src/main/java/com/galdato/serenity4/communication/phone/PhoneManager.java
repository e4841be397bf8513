/*
 * Builds ACTION_DIAL intents for "tel:" URIs, which open a dialer with the number filled in, and
 * checks whether any app can handle them.
 */
package com.galdato.serenity4.communication.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneManager {

    Context context;

    public PhoneManager(Context context) {
        this.context = context;
    }

    public Intent createDialIntent(String number) {
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
    }

    public boolean hasPhoneAppsInstalled() {
        // Any number would do here; only whether at least one activity resolves the intent
        // matters.
        return context.getPackageManager().queryIntentActivities(createDialIntent("+49123"), 0).size() > 0;
    }

    public void openPhoneApp(String number) {
        Intent intent = createDialIntent(number);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
