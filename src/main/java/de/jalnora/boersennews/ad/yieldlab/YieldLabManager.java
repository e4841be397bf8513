/*
 * Asks the YieldLab price endpoint for one ad slot and reports the outcome to a Listener. The
 * three-argument loadPrice fills the placeholders in API_URL with the slot ID, the current time,
 * the advertising ID, and the device and connection codes. It then starts the call through
 * NetworkLoader. A null slot ID, a network error, or a missing or empty body each end in
 * onPriceError. Otherwise the first price in the list reaches onPriceLoaded.
 */
package de.jalnora.boersennews.ad.yieldlab;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class YieldLabManager {
    public interface Listener {
        void onPriceError();
        void onPriceLoaded(YieldLabPrice price);
    }

    /**
     * Each %name% placeholder is swapped for its value with String.replace in loadPrice.
     */
    public static final String API_URL = "/yp/%adSlotId%/?ts=%timestamp%&pvid=true&json=true&yl_rtb_ifa=%advertisingId%&yl_rtb_devicetype=%deviceType%&yl_rtb_connectiontype=%connectionType%";

    Context context;

    public YieldLabManager(Context context) {
        // The application context is kept so that the manager holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    public static YieldLabManager with(Context context) {
        return new YieldLabManager(context);
    }

    /**
     * Any mobile network maps to UMTS ("3") whatever its generation, and WiMAX maps to LTE ("4").
     * No connectivity service, no active network, a network that is not connected, or any other
     * type gives UNKNOWN ("0").
     */
    protected YieldLab.ConnectionType getConnectionType() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        return YieldLab.ConnectionType.UMTS;
                    case ConnectivityManager.TYPE_WIFI:
                        return YieldLab.ConnectionType.WIFI;
                    case ConnectivityManager.TYPE_WIMAX:
                        return YieldLab.ConnectionType.LTE;
                    default:
                        return YieldLab.ConnectionType.UNKNOWN;
                }
            }
        }
        return YieldLab.ConnectionType.UNKNOWN;
    }

    protected YieldLab.DeviceType getDeviceType() {
        // A phone sends code "4"; anything else counts as a tablet and sends "5".
        return DeviceManager.with(context).isPhone() ? YieldLab.DeviceType.PHONE : YieldLab.DeviceType.TABLET;
    }

    public void loadPrice(String adSlotId, Listener listener) {

    }

    /**
     * Only the first entry is used. For example, a list of two prices reports just the first,
     * while a null or empty list reports onPriceError.
     */
    protected void onPriceListReceived(List<YieldLabPrice> priceList, Listener listener) {
        if (priceList != null && priceList.size() > 0) {
            YieldLabPrice price = priceList.get(0);
            Log.d("YieldLabManager", "YieldLab: " + price.getIdKey() + " = " + price.getId() + " / " + price.getPriceRangeKey() + " = " + price.getPriceRange());
            listener.onPriceLoaded(price);
        } else {
            Log.d("YieldLabManager", "Failed to load YieldLab price");
            listener.onPriceError();
        }
    }

    /**
     * advertisingId must not be null, because String.replace throws a NullPointerException for a
     * null replacement.
     */
    protected void loadPrice(String adSlotId, String advertisingId, Listener listener) {
        if (adSlotId != null) {
            // Milliseconds since the epoch, passed as the ts query value.
            long timestamp = new Date().getTime();
            YieldLab.DeviceType deviceType = getDeviceType();
            YieldLab.ConnectionType connectionType = getConnectionType();
            String url = API_URL
                    .replace("%adSlotId%", adSlotId)
                    .replace("%timestamp%", String.valueOf(timestamp))
                    .replace("%advertisingId%", advertisingId)
                    .replace("%deviceType%", deviceType.toString())
                    .replace("%connectionType%", connectionType.toString());
            NetworkLoader listNetworkLoader = new NetworkLoader();
            listNetworkLoader.loadFromNetwork(Api.yieldLab.fetchPrice(url), new NetworkLoader.Callback<List<YieldLabPrice>>() {
                @Override
                public void onError(Call<List<YieldLabPrice>> call, EnumSet<Loader.Flag> flags, Throwable throwable) {
                    // The loader's own error handling runs before the listener learns of the
                    // failure.
                    super.onError(call, flags, throwable);
                    listener.onPriceError();
                }

                @Override
                public void onSuccess(Call<List<YieldLabPrice>> call, EnumSet<Loader.Flag> flags, Response<List<YieldLabPrice>> response) {
                    // With Retrofit, body() is null for an unsuccessful response, and
                    // onPriceListReceived then reports onPriceError.
                    onPriceListReceived(response.body(), listener);
                }
            }, null);
        } else {
            Log.d("YieldLabManager", "No adSlotId given, skip YieldLab request");
            listener.onPriceError();
        }
    }
}
