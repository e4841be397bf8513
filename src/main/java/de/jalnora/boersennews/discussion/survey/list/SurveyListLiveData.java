/*
 * Loads survey messages page by page, either for one topic or as the latest surveys, choosing the
 * API call by name. update fetches the first page and replaces the whole value, while loadPage
 * appends further pages to the current list. A SmartUpdater created in setCache schedules updates,
 * is told an update is needed after message deletions, and follows the active and inactive state,
 * as does the bus registration. Updates stay enabled only while the first page is shown.
 */
package de.jalnora.boersennews.discussion.survey.list;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.MessageDeletedEvent;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class SurveyListLiveData extends NetworkLiveData<List<Message>> implements Updatable, Pageable {
    /**
     * Set from the size of the first page; for example, a first page of 20 surveys makes pageSize
     * 20.
     */
    int pageSize;
    SmartUpdater smartUpdater;
    SurveyList.Name name;
    /**
     * Used only for TOPIC_SURVEYS; the name-only constructor leaves it at 0.
     */
    int topicId;

    public SurveyListLiveData(int topicId) {
        this.name = SurveyList.Name.TOPIC_SURVEYS;
        this.topicId = topicId;
        setCache();
    }

    public SurveyListLiveData(SurveyList.Name name) {
        this.name = name;
        setCache();
    }

    @Override
    public int getFirstPageNumber() {
        return 1;
    }

    @Override
    public int getItemCount() {
        return getValue() != null ? getValue().size() : 0;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * False while nothing is loaded yet, so an empty state is reported only after a load returned
     * no surveys.
     */
    @Override
    public boolean isEmpty() {
        return getValue() != null && getValue().isEmpty();
    }

    @Override
    public void loadPage(int pageNumber) {
        switch (name) {
            case TOPIC_SURVEYS:
                getLoader().loadFromNetwork(Api.boersennews.fetchSurveyList(topicId, pageNumber),
                        onSuccess(this::nextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
                break;
            case LATEST_SURVEYS:
                getLoader().loadFromNetwork(Api.boersennews.fetchLatestSurveyList(pageNumber),
                        onSuccess(this::nextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
                break;
        }
    }

    /**
     * Appends to the current list in place and notifies, instead of setting a new value; it needs
     * update to have set a value first.
     */
    protected void nextPageLoaded(List<Message> surveyList) {
        getValue().addAll(surveyList);
        notifyDataChanged();
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
        EventSystem.getMainBus().register(this);
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
        EventSystem.getMainBus().unregister(this);
    }

    @Subscribe
    public void onMessageDeletedEvent(MessageDeletedEvent event) {
        smartUpdater.needsUpdate();
    }

    /**
     * Scrolling on to page 2 disables updates so a refresh of page 1 cannot replace the appended
     * pages; returning to page 1 enables them again.
     */
    @Override
    public void onScrolledToPage(int pageNumber) {
        setUpdatesEnabled(pageNumber == getFirstPageNumber());
    }

    /**
     * A null result keeps the previous value and pageSize.
     */
    protected void onUpdated(List<Message> surveys) {
        if (surveys != null) {
            pageSize = surveys.size();
            setValue(surveys);
        }
    }

    protected void setCache() {
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(20);
        smartUpdater.setActiveUpdateInterval(20);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            switch (name) {
                case TOPIC_SURVEYS:
                    getLoader().loadFromNetwork(Api.boersennews.fetchSurveyList(topicId, getFirstPageNumber()),
                            onSuccess(this::onUpdated), flags);
                    break;
                case LATEST_SURVEYS:
                    getLoader().loadFromNetwork(Api.boersennews.fetchLatestSurveyList(getFirstPageNumber()),
                            onSuccess(this::onUpdated), flags);
                    break;
            }
        }
    }
}
