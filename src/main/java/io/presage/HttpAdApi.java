/*
 * Implements the ad network calls as requests built from an endpoint URL, a body and one of two
 * header sets, then run through the shared NetworkClient. postAction, loadAd and get execute
 * directly and hand the raw NetworkResult to the caller. postAsc, postTrack and postEvent wrap the
 * same execution in a task returned as an AsyncAction, and ping runs its task with its own error
 * and result handlers. Inside each task a NetworkFailure is turned into its stored error and
 * rethrown unchecked, and a successful result is discarded.
 */
package io.presage;

import io.presage.common.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpAdApi implements AdApi {

    private final HeaderProvider headers;
    private final SdkUrls urls;
    private final AuthorizationProvider authorizationProvider;
    private final NetworkClient client;
    private final BodyFactory bodyFactory;

    /**
     * Sends the asc value as the raw body with the authorization headers; the request is built
     * here and captured by the task.
     */
    @Override
    public final AsyncAction postAsc(String ascVal) {
        String url = AdEndpoints.ascUrl();
        final NetworkRequest request = new NetworkRequest(url, "POST", ascVal,
                this.headers.getAuthHeaders());
        final class AscTask extends LambdaBase implements NoArgFunction {
            private void execute() {
                try {
                    // Only a failure is inspected; a successful result is ignored and the task
                    // yields VoidResult.
                    NetworkResult response = client.prepare(request).execute();
                    if (response instanceof NetworkFailure) {
                        throw ((NetworkFailure) response).getError();
                    }
                } catch (Throwable throwable) {
                    throw rethrowUnchecked(throwable);
                }
            }

            @Override
            public final Object invoke() {
                execute();
                return VoidResult.INSTANCE;
            }

            AscTask() {
                super(0);
            }

            /**
             * T is inferred as RuntimeException, so the failure's stored Throwable, checked or
             * not, leaves invoke undeclared.
             */
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        return AsyncAction.Companion.fromTask(new AscTask());
    }

    @Override
    public final AsyncAction postTrack(JSONObject requestBody) {
        String url = AdEndpoints.trackUrl();
        String body = requestBody.toString();
        Checks.checkNotNull(body, "requestBody.toString()");
        RequestHeaders requestHeaders = this.headers.getDefaultHeaders();
        final NetworkRequest request = new NetworkRequest(url, "POST",
                body, requestHeaders);
        final class TrackTask extends LambdaBase implements NoArgFunction {
            private void execute() {
                try {
                    NetworkResult response = client.prepare(request).execute();
                    if (response instanceof NetworkFailure) {
                        throw ((NetworkFailure) response).getError();
                    }
                } catch (Throwable throwable) {
                    throw rethrowUnchecked(throwable);
                }
            }

            @Override
            public final Object invoke() {
                execute();
                return VoidResult.INSTANCE;
            }

            TrackTask() {
                super(0);
            }

            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        return AsyncAction.Companion.fromTask(new TrackTask());
    }

    @Override
    public final NetworkResult postAction(JSONObject tappedOn) {
        boolean tapped = BodyFactory.isClickEvent(tappedOn);
        // The endpoint is chosen by whether BodyFactory classifies the body as a click event.
        String url = AdEndpoints.actionUrl(tapped);
        String body = tappedOn.toString();
        Checks.checkNotNull(body, "requestBody.toString()");
        RequestHeaders requestHeaders = this.headers.getAuthHeaders();
        NetworkRequest request = new NetworkRequest(url, "POST",
                body, requestHeaders);
        return this.client.prepare(request).execute();
    }

    @Override
    public final NetworkResult loadAd(String emptyLayoutJson, AdConfig adConfig, String placement, Regulation regulation) throws JSONException {
        String url = AdEndpoints.adUrl();
        // A null config sends a null ad unit id instead of failing.
        String adUnitId = adConfig != null ? adConfig.getAdUnitId() : null;
        AdRequestParams params = new AdRequestParams(emptyLayoutJson, adUnitId);
        RequestContext context = new RequestContext(this.urls, this.authorizationProvider, RequestDefaults.INSTANCE);
        String body = AdRequestBodyBuilder.build(context, params, placement, regulation);
        RequestHeaders requestHeaders = this.headers.getDefaultHeaders();
        NetworkRequest request = new NetworkRequest(url, "POST",
                body, requestHeaders);
        return this.client.prepare(request).execute();
    }

    @Override
    public final NetworkResult get(String url) {
        NetworkRequest request = new NetworkRequest(url, "GET", "", this.headers.getAuthHeaders());
        return this.client.prepare(request).execute();
    }

    @Override
    public final void ping(String url) {
        final NetworkRequest request = new NetworkRequest(url, "GET", "", this.headers.getDefaultHeaders());
        final class PingTask extends LambdaBase implements NoArgFunction {
            private void execute() {
                try {
                    NetworkResult response = client.prepare(request).execute();
                    if (response instanceof NetworkFailure) {
                        throw ((NetworkFailure) response).getError();
                    }
                } catch (Throwable throwable) {
                    throw rethrowUnchecked(throwable);
                }
            }

            @Override
            public final Object invoke() {
                execute();
                return VoidResult.INSTANCE;
            }

            PingTask() {
                super(0);
            }

            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        // The caller gets no handle on this action, so the handlers chained here are the only
        // place a ping failure is seen.
        AsyncAction.Companion.fromTask(new PingTask()).onError(new PingErrorHandler(ErrorReporter.INSTANCE))
                .subscribe(PingResultHandler.INSTANCE);
    }

    @Override
    public final AsyncAction postEvent(JSONObject params) {
        String url = AdEndpoints.eventUrl();
        String body = params.toString();
        Checks.checkNotNull(body, "requestBody.toString()");
        RequestHeaders requestHeaders = this.headers.getDefaultHeaders();
        final NetworkRequest request = new NetworkRequest(url, "POST",
                body, requestHeaders);
        final class EventTask extends LambdaBase implements NoArgFunction {
            private void execute() {
                try {
                    NetworkResult response = client.prepare(request).execute();
                    if (response instanceof NetworkFailure) {
                        throw ((NetworkFailure) response).getError();
                    }
                } catch (Throwable throwable) {
                    throw rethrowUnchecked(throwable);
                }
            }

            @Override
            public final Object invoke() {
                execute();
                return VoidResult.INSTANCE;
            }

            EventTask() {
                super(0);
            }

            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        return AsyncAction.Companion.fromTask(new EventTask());
    }

    private HttpAdApi(HeaderProvider headers, SdkUrls urls, AuthorizationProvider authorizationProvider, NetworkClient client, BodyFactory bodyFactory) {
        this.headers = headers;
        this.urls = urls;
        this.authorizationProvider = authorizationProvider;
        this.client = client;
        this.bodyFactory = bodyFactory;
    }

    /**
     * Public entry point; supplies a new BodyFactory.
     */
    public HttpAdApi(HeaderProvider headers, SdkUrls urls, AuthorizationProvider authorizationProvider, NetworkClient client) {
        this(headers, urls, authorizationProvider, client, new BodyFactory());
    }
}
