/*
 * Live data holding one survey, fetched over the network by its id through the shared loader.
 */
package de.jalnora.boersennews.discussion.survey;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class SurveyLiveData extends NetworkLiveData<Survey> implements Updatable {
	int surveyId;

	public SurveyLiveData(final int surveyId) {
		this.surveyId = surveyId;
		// Calling update in the constructor starts the fetch as soon as the object exists; null
		// stands for no reload flags.
		update(null);
	}

	@Override
	public void update(final EnumSet<Loader.Flag> reloadFlags) {
		if (isUpdatesEnabled(reloadFlags)) {
			// The response body is stored as this live data's value via setResponseBody.
			getLoader().loadFromNetwork(Api.boersennews.fetchSurvey(surveyId),
					setResponseBody(), reloadFlags);
		}
	}
}
