// Stand-in for the Sourcepoint GDPR consent library (com.sourcepoint.gdpr_cmplibrary, not served
// here): no consent message is fetched; showPm(), and run() while no consent was given on this
// device, show a plain view with a line and a button, which completes the consent with the
// user's choice unset and closes the view; once given, run() completes the consent at once.
package com.sourcepoint.gdpr_cmplibrary;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GDPRConsentLib {

    public interface OnConsentReadyCallback {
        void run(GDPRUserConsent userConsent);
    }

    public interface OnConsentUIReadyCallback {
        void run(View view);
    }

    public interface OnConsentUIFinishedCallback {
        void run(View view);
    }

    public interface OnErrorCallback {
        void run(ConsentLibException exception);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Builder builder;

    private GDPRConsentLib(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder(int accountId, String propertyName, int propertyId, String pmId, Context context) {
        // The account, property and privacy manager ids are ignored here, while the real builder
        // needs them to fetch the message and consent from the server.
        return new Builder(context);
    }

    /**
     * The message is due while no consent was given: the same view as the privacy manager's.
     * Once given, the consent is ready at once, with the user's choice unset.
     */
    public void run() {
        if (!consents().getBoolean("given", false)) {
            showPm();
        } else {
            handler.post(() -> builder.onConsentReady.run(new GDPRUserConsent()));
        }
    }

    private android.content.SharedPreferences consents() {
        // Only a private flag is kept here, while the real library writes the consent strings,
        // such as the IAB TCF keys, to the default shared preferences.
        return builder.context.getSharedPreferences("GDPRConsentLib", Context.MODE_PRIVATE);
    }

    /** Hands over the consent view; its button hands over the consent, then the view to close. */
    public void showPm() {
        handler.post(() -> {
            LinearLayout view = new LinearLayout(builder.context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setBackgroundColor(Color.WHITE);
            TextView text = new TextView(builder.context);
            text.setTextColor(Color.BLACK);
            text.setText("Einwilligung für Werbung und Statistik");
            Button button = new Button(builder.context);
            button.setText("Speichern");
            button.setOnClickListener(v -> {
                consents().edit().putBoolean("given", true).apply();
                builder.onConsentReady.run(new GDPRUserConsent());
                builder.onConsentUIFinished.run(view);
            });
            view.addView(text);
            view.addView(button);
            builder.onConsentUIReady.run(view);
        });
    }

    public static class Builder {

        OnConsentReadyCallback onConsentReady;

        OnConsentUIReadyCallback onConsentUIReady;

        OnConsentUIFinishedCallback onConsentUIFinished;

        /**
         * Never called in this stub, while the real library reports failed requests and timeouts
         * through it.
         */
        OnErrorCallback onError;

        final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setOnConsentReady(OnConsentReadyCallback callback) {
            onConsentReady = callback;
            return this;
        }

        public Builder setOnConsentUIReady(OnConsentUIReadyCallback callback) {
            onConsentUIReady = callback;
            return this;
        }

        public Builder setOnConsentUIFinished(OnConsentUIFinishedCallback callback) {
            onConsentUIFinished = callback;
            return this;
        }

        public Builder setOnError(OnErrorCallback callback) {
            onError = callback;
            return this;
        }

        public GDPRConsentLib build() {
            return new GDPRConsentLib(this);
        }
    }
}
