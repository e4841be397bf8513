/*
 * Loads ads through the remote API inside a task: a successful network result is mapped into an
 * AdResponse, its ads are passed to the parser together with the storage and the API, and the
 * response is returned. A failure result rethrows its own error, and any other kind of result
 * becomes InvalidResponseException.
 */
package io.presage;

import android.content.Context;

import io.presage.common.AdConfig;

public final class AdRepository {

    public static final AdRepository.Factory FACTORY = new AdRepository.Factory((byte) 0);
    private final AdApi remote;
    private final AdStorage persistence;
    private final AdParser parser;
    private final AdDataMapper dataMapper;

    private AdRepository(AdApi remote, AdStorage persistence, AdParser parser, AdDataMapper dataMapper) {
        this.remote = remote;
        this.persistence = persistence;
        this.parser = parser;
        this.dataMapper = dataMapper;
    }

    private AdRepository(AdApi remote, AdStorage persistence) {
        this(remote, persistence, AdParser.INSTANCE, AdDataMapper.INSTANCE);
    }

    /**
     * The request is wrapped in a task handed to AsyncResult rather than being made directly in
     * this method.
     */
    public final AsyncResult<AdResponse> fetch(final String emptyLayoutJson, final AdConfig adConfig, final String ascVal, final Regulation regulation) {
        final class LoadTask extends LambdaBase implements NoArgFunction {
            private AdResponse load() {
                try {
                    NetworkResult getAdResponse = remote.loadAd(emptyLayoutJson, adConfig, ascVal, regulation);
                    if (getAdResponse instanceof NetworkSuccess) {
                        AdResponse adResponse = dataMapper.map(((NetworkSuccess) getAdResponse).getBody(), emptyLayoutJson, regulation);
                        // Parsing runs before the return, so the caller gets the response only
                        // after its ads have been processed.
                        parser.process(adResponse.getAds(), persistence, remote);
                        return adResponse;
                    }
                    if (getAdResponse instanceof NetworkFailure) {
                        throw ((NetworkFailure) getAdResponse).getError();
                    }
                    throw new InvalidResponseException();
                } catch (Throwable throwable) {
                    throw rethrowUnchecked(throwable);
                }
            }

            @Override
            public final Object invoke() {
                return load();
            }

            LoadTask() {
                super(0);
            }

            /**
             * The unchecked cast lets T be inferred as RuntimeException, so a checked error leaves
             * invoke without a throws clause; the return type only lets call sites write throw.
             */
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        return AsyncResult.Companion.fromTask(new LoadTask());
    }

    public AdRepository(Context context) {
        this(AdApiProvider.get(context), AdStorage.Companion.create(context));
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(byte marker) {
            this();
        }
    }
}
