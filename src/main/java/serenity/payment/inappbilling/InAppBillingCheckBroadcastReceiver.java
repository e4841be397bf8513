/*
 * Base receiver for scheduled purchase checks: on every broadcast it keeps the delivered context
 * and calls the subclass's checkPurchasedProducts. The intent's content is never read.
 */
package serenity.payment.inappbilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Abstract class to check for completed purchases
 */
public abstract class InAppBillingCheckBroadcastReceiver extends BroadcastReceiver {

    /**
     * @var Context
     */
    Context context;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is stored before the call, so the subclass can use getContext() inside
        // checkPurchasedProducts.
        this.context = context;
        checkPurchasedProducts();
    }

    /**
     * Obtains purchased products
     */
    public abstract void checkPurchasedProducts();

    /**
     * Returns context
     * @return
     */
    public Context getContext() {
        return context;
    }
}
