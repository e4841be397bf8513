/*
 * Loads a piece of remote data for a screen, trying the cache before the network, validating and
 * caching responses, building a model from them and reporting through Callbacks. onResume reads
 * the cache first, then refreshes if the cached copy is outdated or nothing was loaded. A network
 * load asks the callbacks for a request and runs it on a NetworkClient thread. The result comes
 * back on the main looper, where onDataLoaded validates it, caches it and hands off to
 * onLoadSuccessEvent. isLoaded decides whether onResume goes to the network, and it survives
 * instance-state saves along with the model and raw data when they are retained.
 */
package serenity.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.io.Serializable;

import serenity.R;
import serenity.data.DataValidator;
import serenity.data.ModelBuilder;
import serenity.data.ModelList;
import serenity.data.cache.Cache;
import serenity.exception.ErrorHandler;
import serenity.layout.view.anim.AnimationCallbacks;

public class NetworkLoader {

    public final static String LOG_NAME = "NetworkLoader";
    public final static String INSTANCE_STATE_KEY = "networkLoader";

    Context context;
    NetworkClient networkClient;
    ModelBuilder modelBuilder;
    /**
     * Result of the ModelBuilder, or whatever setModel or setModelList stored; kept across state
     * saves only with retainModel.
     */
    Serializable model;
    Object rawData;
    boolean isLoaded;
    Thread networkThread;
    AnimationCallbacks animationCallbacks;
    int cacheTime;
    Cache cache;
    DataValidator validator;
    String lastRequestUrl;
    /**
     * Key for both reading and writing the cache; changing it through setCacheKey resets isLoaded.
     */
    String cacheKey;
    boolean retainModel;
    boolean retainRawData;
    /**
     * Flags of the latest fetchFromNetwork call, readable while it runs or after it ends.
     */
    boolean triggeredByUser;
    boolean isAdditive;
    boolean refreshOnRestore;
    boolean mindCacheTime;
    float refreshIfOldDelayTime;
    /**
     * Set only while a delayed refresh is pending; the posted runnable and onDestroy reset it to
     * null.
     */
    Handler delayRefreshHandler;
    Callbacks callbacks;


    /**
     * createNetworkRequest is called for every network load, with true for additive loads;
     * onLoadSuccess may throw to turn a success into onLoadError.
     */
    public interface Callbacks {
        NetworkRequest createNetworkRequest( boolean isInLoadMore );
        void onLoadSuccess( boolean isInstantLoad, boolean triggeredByUser, boolean isAdditive ) throws Exception;
        void onLoadError( NetworkException exception, boolean triggeredByUser );
    }

    public NetworkLoader( Context context, Callbacks callbacks ) {
        this( context );
        this.callbacks = callbacks;
    }

    protected NetworkLoader( Context context ) {
        this.context = context.getApplicationContext();
    }

    protected void setCallbacks( Callbacks callbacks ) {
        this.callbacks = callbacks;
    }

    protected Context getContext() {
        return context;
    }


    // animation callbacks

    public void setAnimationCallbacks( AnimationCallbacks animationCallbacks ) {
        this.animationCallbacks = animationCallbacks;
    }

    protected boolean hasAnimationCallbacks() {
        return animationCallbacks != null;
    }


    // network client

    public void setNetworkClient( NetworkClient networkClient ) {
        this.networkClient = networkClient;
    }

    protected boolean hasNetworkClient() {
        return networkClient != null;
    }

    protected NetworkClient getNetworkCient() {
        // Without a set client, a new one is built on every call and not stored, so onDestroy
        // cannot reach it.
        return networkClient != null ? networkClient : new NetworkClient( context );
    }


    // cache

    public void setCache( Cache cache, int cacheTime ) {
        setCache( cache, null, cacheTime );
    }

    public void setCache( Cache cache, String cacheKey, int cacheTime ) {
        this.cache = cache;
        this.cacheTime = cacheTime;
        setCacheKey( cacheKey );
    }

    public void setCacheKey( String cacheKey ) {
        // Example: switching from key a to b clears isLoaded so the next onResume loads b; setting
        // a again or passing null keeps the flag.
        if ( cacheKey != null && ! cacheKey.equals( this.cacheKey ) ) {
            setIsLoaded( false );
        }

        this.cacheKey = cacheKey;
    }

    public void setMindCacheTime( boolean mindCacheTime ) {
        this.mindCacheTime = mindCacheTime;
    }

    public void setRefreshIfOldDelayTime( float refreshIfOldDelayTime ) {
        this.refreshIfOldDelayTime = refreshIfOldDelayTime;
    }

    public float getRefreshIfOldDelayTime() {
        return refreshIfOldDelayTime;
    }

    public void setRefreshOnRestore( boolean refreshOnRestore ) {
        this.refreshOnRestore = refreshOnRestore;
    }


    // data validator

    public void setDataValidator( DataValidator dataValidator ) {
        this.validator = dataValidator;
    }

    protected boolean hasDataValidator() {
        return validator != null;
    }

    protected DataValidator getDataValidator() {
        return validator;
    }


    // model builder

    public void setModelBuilder( ModelBuilder modelBuilder ) {
        this.modelBuilder = modelBuilder;
    }

    protected boolean hasModelBuilder() {
        return modelBuilder != null;
    }

    protected ModelBuilder getModelBuilder() {
        return modelBuilder;
    }


    // instance state

    public void setRetainModel( boolean retainModel ) {
        this.retainModel = retainModel;
    }

    public void setRetainRawData( boolean retainRawData ) {
        this.retainRawData = retainRawData;
    }



    ///////////////////////////////////////////////////////////////////////////////
    // BASIC FLOW
    ///////////////////////////////////////////////////////////////////////////////


    public void run() {
        onResume();
    }


    // loading flow: cache first, then network

    public void onResume() {
        // Example: on a first resume with a cached entry, the data is marked loaded and
        // refreshIfOld then decides; with no entry, isLoaded stays false and a full load runs with
        // animation.
        if ( ! isLoaded ) {
            loadFromCache();
        }

        if ( isLoaded ) {
            refreshIfOld( false );
        }

        if ( ! isLoaded ) {
            // Counts as user triggered, so the animation starts even on the first automatic load.
            refresh( true );
        }
    }


    public void refreshIfOld( boolean isUserTriggered ) {
        if ( ! isUpToDate() ) {
            // A positive delay defers the refresh; for example, 0.5 schedules it 500 ms later.
            if ( refreshIfOldDelayTime > 0 ) {
                refresh( isUserTriggered, refreshIfOldDelayTime );
            } else {
                refresh( isUserTriggered );
            }
        }
    }


    public void refresh() {
        refresh( true );
    }

    public void refresh( boolean isUserTriggered ) {
        load( isUserTriggered );
    }

    public void refresh( final boolean isUserTriggered, float delayTime ) {
        Log.d( context.getString( R.string.log_tag ), "NetworkLoader: Refresh delayed for " + delayTime + " seconds" );

        // Handler() binds to the calling thread's looper, so this must run on a looper thread such
        // as the main one; each call replaces the field, and earlier runnables stay posted.
        delayRefreshHandler = new Handler();
        delayRefreshHandler.postDelayed( new Runnable() {
            @Override
            public void run() {
                refresh( isUserTriggered );
                // Cleared after the refresh so hasDelayRefreshHandler reports nothing pending.
                delayRefreshHandler = null;
            }
        }, (long)( delayTime * 1000 ) );
    }


    protected boolean hasDelayRefreshHandler() {
        return delayRefreshHandler != null;
    }


    ///////////////////////////////////////////////////////////////////////////////
    // DATA PROCESSING
    ///////////////////////////////////////////////////////////////////////////////

    // could be raw data, but cannot know in base class

    protected void onDataLoaded( Object data, boolean triggeredByUser ) {
        onDataLoaded( data, triggeredByUser, false );
    }

    protected void onDataLoaded( Object data, boolean triggeredByUser, boolean isAdditive ) {
        // Cache data skips validation and this method; only network data is checked here.
        if ( isDataValid( data ) ) {
            // Additive loads are not cached, so the cache holds only the last full response, not
            // appended pages.
            if ( ! isAdditive ) {
                saveToCache( data );
            }
            // Set before the success event, so it stays true even if model building then fails.
            setIsLoaded( true );
            onLoadSuccessEvent( data, false, triggeredByUser, isAdditive );
        } else {
            // Invalid data leaves isLoaded and the cache untouched and reports through the error
            // path with the last request URL.
            Exception e = new Exception( getValidatorMessage() );
            onLoadErrorEvent( new NetworkException( e, getLastRequestUrl() ), triggeredByUser );
        }
    }

    protected void onDataLoadedFromCache( Object data ) {
        setIsLoaded( true );
        // Cache loads are reported as instant and never as user triggered or additive.
        onLoadSuccessEvent( data, true, false, false );
    }


    protected boolean isDataValid( Object data ) {
        // No validator means every response is accepted.
        return validator != null ? validator.isValid( data ) : true;
    }

    protected String getValidatorMessage() {
        String msg = "Network response is invalid";
        // fall back to the default message if the validator has none
        return validator != null && validator.getMessage() != null ? validator.getMessage() : msg;
    }


    public void setIsLoaded( boolean isLoaded ) {
        this.isLoaded = isLoaded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }


    ///////////////////////////////////////////////////////////////////////////////
    // NETWORK
    ///////////////////////////////////////////////////////////////////////////////


    public void load( boolean isUserTriggered ) {
        if ( isUserTriggered ) {
            startAnimation();
        }

        fetchFromNetwork( isUserTriggered );
    }


    /**
     * Runs without animation and with isAdditive set, so the result is passed on but not cached.
     */
    public void loadAdditive() {
        fetchFromNetwork( false, true );
    }


    public boolean isUpToDate() {
        // Without a cache, the answer is just the inverse of refreshOnRestore; with one, the cache
        // entry for cacheKey decides and refreshOnRestore is ignored.
        boolean isUpToDate = ! refreshOnRestore;

        if ( cache != null ) {
            isUpToDate = cache.isUpToDate( cacheKey );
        }

        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Data " + ( isUpToDate ? "is up to date" : "is outdated" ));

        return isUpToDate;
    }



    public boolean isTriggeredByUser() {
        return triggeredByUser;
    }

    public boolean isAdditive() {
        return isAdditive;
    }


    // network logic

    protected void fetchFromNetwork( boolean triggeredByUser ) {
        fetchFromNetwork( triggeredByUser, false );
    }

    protected void fetchFromNetwork( boolean triggeredByUser, boolean isAdditive ) {

        this.triggeredByUser = triggeredByUser;
        this.isAdditive = isAdditive;

        // The callbacks must be set by now; the protected constructor leaves them null until
        // setCallbacks.
        NetworkRequest networkRequest = createNetworkRequest( isAdditive );
        requestNetwork( networkRequest, triggeredByUser, isAdditive );

    }


    protected NetworkRequest createNetworkRequest( boolean isAdditive ) {
        return callbacks.createNetworkRequest( isAdditive );
    }


    protected void requestNetwork( NetworkRequest networkRequest, boolean triggeredByUser, boolean isAdditive ) {
        Log.d(context.getString(R.string.log_tag), "NetworkLoader: Request network (userTriggered: " + triggeredByUser + ", isAdditive: " + isAdditive + ")");
        NetworkClient networkClient = getNetworkCient();
        // Callbacks are attached before the fetch starts, so the worker has them when it finishes.
        setNetworkCallbacks( networkRequest, triggeredByUser, isAdditive );
        fetch( networkClient, networkRequest );
    }

    protected void fetch( NetworkClient networkClient, NetworkRequest networkRequest ) {
        // Recorded before the thread starts, so error events built later can name the URL.
        lastRequestUrl = networkRequest.getRequestUrl();
        // Only the newest thread is kept; isLoading and onDestroy see just that one.
        networkThread = networkClient.fetch( networkRequest );
    }


    protected boolean hasNetworkThread() {
        return networkThread != null;
    }

    public boolean isLoading() {
        // True only while the worker thread still runs; callbacks posted to the main looper may
        // still be pending after it ends.
        return hasNetworkThread() && networkThread.isAlive();
    }




    public String getLastRequestUrl() {
        return lastRequestUrl;
    }



    protected void setNetworkCallbacks( NetworkRequest networkRequest, final boolean triggeredByUser, final boolean isAdditive ) {
        networkRequest.setCallbacks( new NetworkCallbacks() {
            @Override
            public void onSuccess( String response ) {
                // Runs on the main looper because NetworkClient posts its callbacks there; the
                // animation stops on both outcomes, even for loads that never started it.
                stopAnimation();
                onDataLoaded( response, triggeredByUser, isAdditive );
            }

            @Override
            public void onError( NetworkException networkException ) {
                stopAnimation();
                onLoadErrorEvent( networkException, triggeredByUser );
            }
        } );
    }


    ///////////////////////////////////////////////////////////////////////////////
    // CACHE
    ///////////////////////////////////////////////////////////////////////////////


    protected void saveToCache( Object data ) {
        if ( cache != null ) {
            // Data must be a String; network responses and cache entries both are.
            String dataString = (String)data;
            cache.putString( cacheKey, dataString, cacheTime );
            Log.d(context.getString(R.string.log_tag), LOG_NAME + ": " + cacheKey + " saved to cache (" + dataString.length() + " bytes)");
        }
    }


    public void loadFromCache() {
        if ( cache != null ) {
            // A null result means no entry, and isLoaded then stays as it was.
            String lastData = cache.getString( cacheKey, mindCacheTime );
            if ( lastData != null ) {
                Log.d(context.getString(R.string.log_tag), LOG_NAME + ": " + cacheKey + " loaded from cache (" + lastData.length() + " bytes)");
                onDataLoadedFromCache( lastData );
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////////
    // MODEL BUILDING
    ///////////////////////////////////////////////////////////////////////////////


    protected void onLoadSuccessEvent( Object rawData, boolean isInstantLoad, boolean triggeredByUser, boolean isAdditive ) {
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Data loaded successfully");

        // Raw data is stored before building, so it is available even when building fails.
        this.rawData = rawData;

        try {
            buildModels( rawData );
            // Runs after buildModels, so the callback can read the new model.
            callbacks.onLoadSuccess( isInstantLoad, triggeredByUser, isAdditive );
        } catch ( Exception e ) {
            // build model or success callback failed - convert to onLoadError()
            onLoadErrorEvent( new NetworkException( e, getLastRequestUrl() ), triggeredByUser );
        }
    }


    protected void buildModels( Object rawData ) throws Exception {
        if ( hasModelBuilder() ) {
            // Without a builder, the previous model stays unchanged.
            model = modelBuilder.buildModel( rawData );
        }
    }


    public void setModel( Serializable model ) {
        this.model = model;
    }

    public boolean hasModel() {
        return model != null;
    }

    public Serializable getModel() {
        return model;
    }


    public void setModelList( ModelList model ) {
        this.model = model;
    }

    public boolean hasModelList() {
        // When this returns true, the cast in getModelList succeeds.
        return model != null && ( model instanceof ModelList );
    }

    public ModelList getModelList() {
        return (ModelList)model;
    }



    public void setRawData( Object rawData ) {
        this.rawData = rawData;
    }

    public boolean hasRawData() {
        return rawData != null;
    }

    public Object getRawData() {
        return rawData;
    }


    protected void onLoadErrorEvent( NetworkException exception, boolean triggeredByUser ) {
        // The message is built only for the log line; the callbacks get the exception as passed.
        String message = exception != null ? ErrorHandler.getInstance().getErrorItem( context, exception.getException() ).getErrorMessageWithSource( context ) : "Unknown error";
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Load error - " + message );
        callbacks.onLoadError( exception, triggeredByUser );
    }





    // animation

    protected void startAnimation() {
        if ( hasAnimationCallbacks() ) {
            animationCallbacks.startAnimation();
        }
    }

    protected void stopAnimation() {
        if ( hasAnimationCallbacks() ) {
            animationCallbacks.stopAnimation();
        }
    }




    ///////////////////////////////////////////////////////////////////////////////
    // INSTANCE STATE
    ///////////////////////////////////////////////////////////////////////////////


    public void onSaveInstanceState( Bundle outState ) {
        onSaveInstanceState( outState, INSTANCE_STATE_KEY );
    }

    public void onSaveInstanceState( Bundle outState, String key ) {
        Bundle bundle = new Bundle();
        // isLoaded is always saved; the model and raw data are saved only when their retain flags
        // are set.
        bundle.putBoolean( "isLoaded", isLoaded );
        if ( retainModel ) {
            bundle.putSerializable( "model", model );
        }
        if ( retainRawData ) {
            // Raw data from the network or cache is a String, which is Serializable; other raw
            // data set through setRawData must be Serializable too.
            bundle.putSerializable( "rawData", (Serializable)rawData );
        }
        outState.putBundle( key, bundle );
    }


    public boolean onRestoreInstanceState( Bundle savedInstanceState ) {
        return onRestoreInstanceState( savedInstanceState, INSTANCE_STATE_KEY );
    }


    public boolean onRestoreInstanceState( Bundle savedInstanceState, String key ) {
        if ( savedInstanceState != null ) {
            Bundle bundle = savedInstanceState.getBundle( key );
            if ( bundle != null ) {
                // Values that were not retained come back as null, replacing any current model or
                // raw data.
                model = bundle.getSerializable( "model" );
                rawData = bundle.getSerializable( "rawData" );
                isLoaded = bundle.getBoolean( "isLoaded" );
                // True means a saved bundle existed under the key, even if it held only isLoaded.
                return true;
            }
        }

        return false;
    }


    // lifecycle

    public void onDestroy() {
        if ( hasNetworkThread() ) {
            // If the worker is sleeping between retries, the interrupt ends the wait and that try
            // counts as failed.
            networkThread.interrupt();
        }

        if ( hasNetworkClient() ) {
            networkClient.onDestroy();
        }

        if ( hasDelayRefreshHandler() ) {
            // Drops the pending delayed refresh so it cannot fire after destruction.
            delayRefreshHandler.removeCallbacksAndMessages( null );
            delayRefreshHandler = null;
        }
    }



}
