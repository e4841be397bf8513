package de.jalnora.boersennews.billing;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import serenity.payment.inappbilling.InAppBillingManager;

/**
 * Receiver for the boot complete. Used for restart the alarm manager 
 * for product purchase check.
 * This BroadcastReceiver automatically (re)starts the alarm when the device is rebooted.
 */
public class BootCompleteReceiver extends WakefulBroadcastReceiver {
    
    Context context;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is kept only for the synchronous scheduling call below.
        this.context = context;
        scheduleBillingCheck();
    }

    public void scheduleBillingCheck() {
        InAppBillingManager inAppBillingManager = new InAppBillingManager(context);
        // Repeats every 12 hours; this should match REPEAT_TIME in the receiver, which uses the
        // same interval.
        inAppBillingManager.schedulePurchaseCheck(PurchaseCheckBroadcastReceiverInApp.class, AlarmManager.INTERVAL_HOUR * 12, false);
        inAppBillingManager.setIsPurchaseCheckScheduled(true);
    }
}
