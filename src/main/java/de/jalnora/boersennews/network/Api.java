/*
 * Builds the app's Retrofit services and publishes them, along with device and version values,
 * through static fields that the rest of the app reads. The constructor first fills the device
 * values, then reads the developer settings, then builds four services. Two use the main API host
 * from DeveloperManager, and two use ad hosts taken from string resources. Both main-API services
 * share one client recipe, which layers TLS settings, interceptors, developer switches, optional
 * Basic auth and timeouts. They differ only in whether per-device query parameters are appended.
 * Calling init again rebuilds every service and overwrites the static fields.
 */
package de.jalnora.boersennews.network;

import android.content.Context;

import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.chuckerteam.chucker.api.RetentionManager;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.network.BlockHostInterceptor;
import com.galdato.serenity4.network.DelayInterceptor;
import com.squareup.moshi.Moshi;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.settings.developer.DeveloperManager;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class Api {

  public static final String OS_NAME = "Android";
  /**
   * Assigned in the constructor before any client is built, because getBoersennewsClient reads it
   * to decide whether to install the Basic-auth authenticator.
   */
  public static boolean isDeveloperApi;
  public static String appVersion;
  public static String deviceName;
  public static String deviceId;
  public static String uniqueId;
  public static BoersennewsApi boersennews;
  public static BoersennewsCacheableApi boersennewsCacheable;
  public static DianomiApi dianomi;
  public static YieldLabApi yieldLab;

  DeveloperManager developerManager;

  public Api(Context context) {
    // Fills the static version and device values that the parameter interceptor reads each time a
    // request is sent.
    initDefaultParameters(context);

    // Must happen before the services are built, since the main-API builders read the host and all
    // developer switches from this field.
    developerManager = DeveloperManager.with(context);
    isDeveloperApi = developerManager.isDeveloperApi();

    // Each builder gets the application context, which the authenticator lambda and the Chucker
    // objects keep for as long as the client lives.
    boersennews = createBoersennewsService(context.getApplicationContext());
    boersennewsCacheable = createBoersennewsCacheableService(context.getApplicationContext());
    dianomi = createDianomiService(context.getApplicationContext());
    yieldLab = createYieldLabService(context.getApplicationContext());
  }

  /**
   * Used only for its side effects: the instance is discarded, while the static fields keep the
   * services it built.
   */
  public static void init(Context context) {
    new Api(context);
  }

  protected BoersennewsApi createBoersennewsService(Context context) {
    return new Retrofit.Builder()
        .baseUrl(developerManager.getApiHost())
        .addConverterFactory(MoshiConverterFactory.create(getMoshi()))
        .client(getBoersennewsClient(context, false))
        .build()
        .create(BoersennewsApi.class);
  }

  protected BoersennewsCacheableApi createBoersennewsCacheableService(Context context) {
    return new Retrofit.Builder()
        .baseUrl(developerManager.getApiHost())
        .addConverterFactory(MoshiConverterFactory.create(getMoshi()))
        .client(getBoersennewsClient(context, true))
        .build()
        .create(BoersennewsCacheableApi.class);
  }

  /**
   * MODERN_TLS is widened to every TLS version and cipher suite the socket enables. Because it is
   * the only spec given to each client, cleartext connections are not allowed, so every base URL
   * must use https.
   */
  protected ConnectionSpec createConnectionSpecs(Context context) {
    return new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        .allEnabledTlsVersions()
        .allEnabledCipherSuites()
        .build();
  }

  protected Interceptor createDefaultHeaderInterceptor(Context context) {
    return chain -> {
      Request request = chain.request();

      // addHeader appends, so a header already present on the request gets a second value instead
      // of being replaced.
      request = request.newBuilder()
          .addHeader("Content-Type", "application/json")
          .addHeader("Accept", "application/json")
          .build();

      return chain.proceed(request);
    };
  }

  protected Interceptor createDefaultParameterInterceptor(Context context) {
    return chain -> {
      Request request = chain.request();

      HttpUrl.Builder urlBuilder = request.url().newBuilder();

      // The parameters are appended after any query the call already has, in this order. For
      // example, ?instrumentId=5 becomes
      // ?instrumentId=5&uniqueId=...&osName=Android&appVersion=...&deviceName=...&deviceId=...,
      // with the values read from the static fields when the request runs.
      urlBuilder.addQueryParameter("uniqueId", uniqueId);
      urlBuilder.addQueryParameter("osName", OS_NAME);
      urlBuilder.addQueryParameter("appVersion", appVersion);
      urlBuilder.addQueryParameter("deviceName", deviceName);
      urlBuilder.addQueryParameter("deviceId", deviceId);

      HttpUrl url = urlBuilder.build();

      request = request.newBuilder()
          .url(url)
          .build();

      return chain.proceed(request);
    };
  }

  protected DianomiApi createDianomiService(Context context) {
    return new Retrofit.Builder()
        .baseUrl(context.getString(R.string.dianomi_api_host))
        .addConverterFactory(MoshiConverterFactory.create(getMoshi()))
        .client(getDianomiClient(context))
        .build()
        .create(DianomiApi.class);
  }

  protected Interceptor createLoggingInterceptor() {
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    // BODY level logs the request and response lines, the headers and the full bodies.
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

    return loggingInterceptor;
  }

  /**
   * The base URL comes from a string resource rather than DeveloperManager, so switching the
   * developer host does not move the ad services.
   */
  protected YieldLabApi createYieldLabService(Context context) {
    return new Retrofit.Builder()
        .baseUrl(context.getString(R.string.yieldlab_api_host))
        .addConverterFactory(MoshiConverterFactory.create(getMoshi()))
        .client(getYieldLabClient(context))
        .build()
        .create(YieldLabApi.class);
  }

  protected OkHttpClient getBoersennewsClient(Context context, boolean cacheable) {
    // Convenience overload that sets the connect, read and write timeouts to 20 seconds each.
    return getBoersennewsClient(context, cacheable, 20); // 20 Seconds timeout
  }

  protected OkHttpClient getBoersennewsClient(
      Context context,
      boolean cacheable,
      int requestTimeoutInSeconds
  ) {
    ConnectionSpec connectionSpec = createConnectionSpecs(context);

    OkHttpClient.Builder client = new OkHttpClient.Builder();

    client.connectionSpecs(Collections.singletonList(connectionSpec));

    // Cacheable clients skip the per-device parameters, so their URLs depend only on each call's
    // own arguments. This interceptor goes first, so logging and Chucker later see the final URL.
    if (!cacheable) {
      client.interceptors().add(createDefaultParameterInterceptor(context));
    }

    client.interceptors().add(createDefaultHeaderInterceptor(context));

    if (Application.isLoggingEnabled) {
      client.interceptors().add(createLoggingInterceptor());
    }

    // Chucker records the traffic, with its notification enabled, and keeps entries for one hour.
    if (developerManager.isRequestLoggingEnabled()) {
      ChuckerCollector chuckerCollector = new ChuckerCollector(
          context,
          true,
          RetentionManager.Period.ONE_HOUR
      );

      ChuckerInterceptor chuckerInterceptor = new ChuckerInterceptor.Builder(context)
          .collector(chuckerCollector)
          .build();

      client.interceptors().add(chuckerInterceptor);
    }

    if (developerManager.isRequestDelayEnabled()) {
      client.interceptors().add(new DelayInterceptor());
    }

    // Added after logging and Chucker, so those interceptors still see the request; the main API
    // host is passed in.
    if (developerManager.isApiBlocked() || developerManager.isInternetBlocked()) {
      client.interceptors().add(new BlockHostInterceptor(developerManager.getApiHost()));
    }

    // Enable Network error interception, only if we have set the flag
    ConnectivityInspector.simulateNetworkError = developerManager.isInternetBlocked();

    // OkHttp calls the authenticator only after a 401 challenge. It retries the same request with
    // Basic credentials read from string resources.
    if (isDeveloperApi) {
      client.authenticator((route, response) -> {
        String credential = Credentials.basic(
            context.getString(R.string.api_dev_user),
            context.getString(R.string.api_dev_password)
        );

        return response.request().newBuilder()
            .header("Authorization", credential)
            .build();
      });
    }

    client.connectTimeout(requestTimeoutInSeconds, TimeUnit.SECONDS);
    client.readTimeout(requestTimeoutInSeconds, TimeUnit.SECONDS);
    client.writeTimeout(requestTimeoutInSeconds, TimeUnit.SECONDS);

    return client.build();
  }

  /**
   * Ad client that sets only the TLS spec, the JSON headers and optional logging. It adds no
   * device parameters, developer switches or auth, and leaves OkHttp's default timeouts in place.
   */
  protected OkHttpClient getDianomiClient(Context context) {
    ConnectionSpec connectionSpec = createConnectionSpecs(context);

    OkHttpClient.Builder client = new OkHttpClient.Builder();

    client.connectionSpecs(Collections.singletonList(connectionSpec));

    // header, without cache-control
    client.interceptors().add(createDefaultHeaderInterceptor(context));

    if (Application.isLoggingEnabled) {
      client.interceptors().add(createLoggingInterceptor());
    }

    return client.build();
  }

  protected Moshi getMoshi() {
    return Json.get();
  }

  /**
   * Same setup as getDianomiClient, built as its own separate client instance.
   */
  protected OkHttpClient getYieldLabClient(Context context) {
    ConnectionSpec connectionSpec = createConnectionSpecs(context);

    OkHttpClient.Builder client = new OkHttpClient.Builder();

    client.connectionSpecs(Collections.singletonList(connectionSpec));

    // header, without cache-control
    client.interceptors().add(createDefaultHeaderInterceptor(context));

    if (Application.isLoggingEnabled) {
      client.interceptors().add(createLoggingInterceptor());
    }

    return client.build();
  }

  /**
   * Reads the version name and device identifiers once per construction; they stay fixed in the
   * static fields until init runs again.
   */
  protected void initDefaultParameters(Context context) {
    DeviceManager deviceManager = new DeviceManager(context);

    appVersion = AppVersionManager.getInstance(context).getVersionName();
    deviceName = deviceManager.getDeviceName();
    deviceId = deviceManager.getDeviceId();
    uniqueId = deviceManager.getUniqueId();
  }
}
