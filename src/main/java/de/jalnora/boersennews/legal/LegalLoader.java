/*
 * Loads one legal text over the network for the type given to setLegalType, so that setter must be
 * called before loading starts. The loader is its own callbacks and model builder.
 * createNetworkRequest asks the API for that type, and buildModel parses the string response into
 * a LegalItem. Success and errors are passed on unchanged to the UI callbacks given in the
 * constructor.
 */
package de.jalnora.boersennews.legal;

import android.app.Activity;

import de.jalnora.boersennews.network.BoersennewsApi;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.UiLoaderCallbacks;
import serenity.network.NetworkClient;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;
import serenity.network.WaitDialog;

public class LegalLoader extends NetworkLoader implements NetworkLoader.Callbacks, ModelBuilder {

    /**
     * Value passed to WaitDialog.create for the dialog that the network client shows during
     * requests.
     */
    public static final float DELAY_TIME = 1.5f;
	String legalType;
    UiLoaderCallbacks callbacks;

    WaitDialog waitDialog;

    public LegalLoader(Activity context, UiLoaderCallbacks callbacks) {
		super(context);
        setCallbacks(this);
        this.callbacks = callbacks;

        NetworkClient networkClient = new NetworkClient(context);
        waitDialog = WaitDialog.create(DELAY_TIME);
        networkClient.setWaitDialog(context, waitDialog);
        setNetworkClient(networkClient);

		setDataValidator(new NetworkResponseValidator(context));
		
		setModelBuilder(this);
	}

	public void setLegalType(String legalType) {
		this.legalType = legalType;
	}

	@Override
	public NetworkRequest createNetworkRequest(boolean isLoadMore) {
		return new BoersennewsApi(getContext()).createLegalRequest(legalType);
	}

    @Override
    public Serializable buildModel(Object data) throws Exception {
		// The response arrives as raw text, so it is cast to String and parsed; a body that is not
		// JSON throws here, and buildModel passes the exception on.
		JSONObject json = new JSONObject((String) data);

        LegalItemBuilder builder = new LegalItemBuilder();

        return builder.buildItem(json);
    }

    @Override
    public void onLoadSuccess(boolean isLoadMore, boolean isRefresh, boolean isSuccess) throws Exception {
        callbacks.onLoadSuccess(isLoadMore, isRefresh, isSuccess);
    }

    @Override
    public void onLoadError(NetworkException networkException, boolean showErrorMessage) {
        callbacks.onLoadError(networkException, showErrorMessage);
    }
}
