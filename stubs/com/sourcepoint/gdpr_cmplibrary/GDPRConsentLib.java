// Stand-in for the Sourcepoint GDPR consent library (com.sourcepoint.gdpr_cmplibrary, not served
// here): no consent message is fetched or shown; run() completes with the user's choice unset.
package com.sourcepoint.gdpr_cmplibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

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
        return new Builder();
    }

    /** Shows no message: the consent is ready at once, with the user's choice unset. */
    public void run() {
        handler.post(() -> {
            if (builder.onConsentReady != null) {
                builder.onConsentReady.run(new GDPRUserConsent());
            }
        });
    }

    /** The privacy manager cannot be loaded here, so the error callback is told. */
    public void showPm() {
        handler.post(() -> {
            if (builder.onError != null) {
                builder.onError.run(new ConsentLibException("Privacy manager not available"));
            }
        });
    }

    public static class Builder {

        OnConsentReadyCallback onConsentReady;

        OnConsentUIReadyCallback onConsentUIReady;

        OnConsentUIFinishedCallback onConsentUIFinished;

        OnErrorCallback onError;

        private Builder() {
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
