/*
 * Syncs the stored chip orders with the server. save reads the local entry for each tag in tagList
 * into the plain nested ChipList and ChipItem shapes and sends them. load fetches lists from the
 * server, writes each into local storage in the same tag/flag format, and then posts
 * OnTabSettingsLoadedEvent on the main bus. Because the nested classes share names with the
 * library chip classes, distribute spells the library ones out in full.
 */
package de.jalnora.boersennews.navigation.chip.sort;

import android.content.Context;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.network.SimpleNetworkClient;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ChipSortRemoteStorage {
    Context context;
    ChipSortStorage localStorage;
    /**
     * Comma-separated tags of the lists to upload. collect splits this string on commas and trims
     * the spaces.
     */
    String tagList;
    /**
     * collect fills this list and submit sends it. Each with() call creates a new instance, so the
     * list starts empty.
     */
    List<ChipList> tabSettings;

    public static class ChipItem {
        public String tag;
        /**
         * An entry that has no flag counts as enabled.
         */
        public boolean isEnabled = true;
    }

    public static class ChipList {
        public String tag;
        public List<ChipItem> itemList = new ArrayList<>();
    }

    public static class OnTabSettingsLoadedEvent {
    }

    public ChipSortRemoteStorage(Context context) {
        this.tagList = "HOME, MARKET, NEWS, COMMUNITY, TOPIC_INFO, MARKET_DETAIL, USER_PROFILE";
        this.tabSettings = new ArrayList<>();
        this.context = context.getApplicationContext();
        this.localStorage = ChipSortStorage.with(context);
    }

    public static ChipSortRemoteStorage with(Context context) {
        return new ChipSortRemoteStorage(context);
    }

    /**
     * A tag with nothing stored locally is skipped, so only lists that have been saved on this
     * device are sent.
     */
    protected void collect() {
        String[] tags = tagList.split(",");

        for (int i = 0; i < tags.length; i++) {
            String tag = tags[i].trim();
            String[] config = localStorage.load(tag);
            String[] attributeList;
            ChipItem chipItem;

            if (config != null) {
                ChipList chipList = new ChipList();

                chipList.tag = tag;

                for (int j = 0; j < config.length; j++) {
                    chipItem = new ChipItem();
                    // This parses entries the same way as ChipSortManager.sortChipList: the flag
                    // "+" means enabled, and any other flag means disabled.
                    attributeList = config[j].split(ChipSortStorage.ATTRIBUTE_DELIMITER);
                    chipItem.tag = attributeList[0];

                    if (attributeList.length > 1) {
                        chipItem.isEnabled = attributeList[1].equals(ChipSortStorage.ENABLED);
                    }

                    chipList.itemList.add(chipItem);
                }

                tabSettings.add(chipList);
            }
        }
    }

    /**
     * Each incoming list overwrites the local entry for its tag. The event is posted once, after
     * all the lists are written.
     */
    protected void distribute(List<ChipList> chipLists) {
        for (ChipList chipList : chipLists) {
            com.galdato.serenity4.navigation.chip.ChipList localChipList = new com.galdato.serenity4.navigation.chip.ChipList(chipList.tag);

            for (ChipItem configItem : chipList.itemList) {
                com.galdato.serenity4.navigation.chip.ChipItem localChipItem =
                        new com.galdato.serenity4.navigation.chip.ChipItem(configItem.tag);

                localChipItem.setEnabled(configItem.isEnabled);
                localChipList.add(localChipItem);
            }

            localStorage.save(localChipList);
        }

        EventSystem.getMainBus().post(new OnTabSettingsLoadedEvent());
    }

    public void load() {
        SimpleNetworkClient.get().call(Api.boersennews.fetchTabSettings(), this::distribute);
    }

    /**
     * The result only goes to the log; nothing is retried and no local state changes.
     */
    protected void onSaved(ApiResponse apiResponse) {
        if (apiResponse.getStatus().isSuccess()) {
            LogStore.d("ChipSortRemoteStorage", "Tab settings saved");
        } else {
            LogStore.e("ChipSortRemoteStorage", "Tab settings save failed");
        }
    }

    /**
     * collect must run before submit, because submit sends whatever tabSettings holds.
     */
    public void save() {
        collect();
        submit();
    }

    protected void submit() {
        SimpleNetworkClient.get().call(Api.boersennews.saveTabSettings(tabSettings), this::onSaved);
    }
}
