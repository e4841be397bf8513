package de.jalnora.boersennews.market.watchlist.synchronize;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;
import de.jalnora.boersennews.tracking.ErrorHandler;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

import serenity.application.DeviceManager;
import serenity.data.Base64Coder;
import serenity.qrcode.QrCodeDialog;
import serenity.qrcode.QrCodeManager;

/**
 * This class provides functionalities for watchlist synchronisation.
 */
public class WatchlistSynchronizeManager {
    Context context;

    public WatchlistSynchronizeManager(Context context) {
        // Keeps only the application context so the manager holds no activity reference.
        this.context = context.getApplicationContext();
    }

    /**
     * Extracts the app id and watchlist id out of the QR-code.
     *
     * @param code The QR-code to extract data from.
     * @return WatchlistSynchronizeMetaData object with other app's id and own watchlist id.
     */
    public WatchlistSynchronizeMetaData getMetaData(String code) {
        WatchlistSynchronizeMetaData clientSynchronizeMetaData = new WatchlistSynchronizeMetaData();

        try {
            // The code is URL-decoded first, as getCode encodes the slashes of the link; then the
            // last path segment is the other app's id and the one before it is the Base64
            // watchlist id, as in a sync link opened directly.
            String[] pathParts = URLDecoder.decode(code, "UTF-8").split("/");

            String appId = pathParts[pathParts.length - 1];
            String watchlistIdEncoded = pathParts[pathParts.length - 2];

            String watchlistId = new String(Base64.decode(watchlistIdEncoded, Base64.DEFAULT), "UTF-8");
            clientSynchronizeMetaData.setIdString(watchlistId);
            clientSynchronizeMetaData.setOtherAppId(appId);
        } catch (Exception e) {
            ErrorHandler.getInstance().onException(context, e);
        }

        return clientSynchronizeMetaData;
    }

    /**
     * @return String which encodes the qr-code
     */
    public String getCode() {

        try {
            String watchlistId = getEncodedDeviceId();
            // Only the host and path are URL-encoded, so the slashes in them become %2F; the final
            // "/" before the app id stays literal and is the separator getMetaData splits on.
            String appUrl = URLEncoder.encode(context.getString(R.string.www_url_host) + "/mobile/watchlist/sync/" + watchlistId, "UTF-8") + "/" + context.getString(R.string.appId);
            return appUrl;
        } catch (Exception e) {
            ErrorHandler.getInstance().onException(context, e);
            // Callers get null when encoding fails; openQrCodeDialog passes it on unchanged.
            return null;
        }
    }

    /**
     * @return String which represents the Base64 encoded device id.
     */
    protected String getEncodedDeviceId() {
        String deviceId = new DeviceManager(context).getDeviceId();
        return Base64Coder.encodeString(deviceId);
    }

    /**
     * Opens a dialog to display the qr code.
     */
    public void openQrCodeDialog(Activity activity) {
        QrCodeDialog.createWithCode(getCode()).show(activity);
    }

    /**
     * Call the qr-code scanner app to scan watchlist ids.
     *
     * @param activity The activity for the result to return.
     */
    public void scanQrCode(Activity activity) {
        QrCodeManager qrCodeManager = new QrCodeManager();
        // Without a scanner app the user is sent to install one, and no scan starts.
        if (qrCodeManager.isQrScannerInstalled(activity)) {
            qrCodeManager.launchQrScanner(activity, WatchlistSynchronizeCallbacks.QR_SCAN_REQUEST_CODE);
        } else {
            qrCodeManager.installQrScanner(activity);
        }
    }

    /**
     * Parses the scanned code and asks the server to join that watchlist; the outcome goes to
     * callbacks.
     */
    public void synchronize(String qrResponse, final WatchlistSynchronizeCallbacks callbacks) {
        WatchlistSynchronizeMetaData metaData = getMetaData(qrResponse);
        BoersennewsApiCallbacks boersennewsApiCallbacks = new BoersennewsApiCallbacks() {
            @Override
            public void onSuccess(JSONObject response) {
                callbacks.onWatchlistSynchronizeSuccess();
            }

            @Override
            public void onError(int responseCode, String responseMessage) {
                callbacks.onWatchlistSynchronizeError(responseCode, responseMessage);
            }
        };

        new BoersennewsApi(context).sendSyncWatchlist(boersennewsApiCallbacks, metaData.getIdString(), metaData.getOtherAppId());
    }

    /**
     * Asks the server to drop this device from its shared watchlist.
     */
    public void desynchronize(final WatchlistDesynchronizeCallbacks callbacks) {
        BoersennewsApiCallbacks boersennewsApiCallbacks = new BoersennewsApiCallbacks() {
            @Override
            public void onSuccess(JSONObject response) {
                callbacks.onWatchlistDesynchronizeSuccess();
            }

            @Override
            public void onError(int responseCode, String responseMessage) {
                callbacks.onWatchlistDesynchronizeError(responseCode, responseMessage);
            }
        };

        new BoersennewsApi(context).sendDesyncWatchlist(boersennewsApiCallbacks);
    }
}
