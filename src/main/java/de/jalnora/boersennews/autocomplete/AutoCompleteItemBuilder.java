/*
 * Converts the autocomplete JSON response into an AutoCompleteList with one instrument item for
 * each entry of the "list" array.
 */
package de.jalnora.boersennews.autocomplete;

import org.json.JSONArray;
import org.json.JSONObject;

import serenity.layout.view.autocomplete.AutoCompleteList;

public class AutoCompleteItemBuilder {

    public AutoCompleteList buildList(JSONObject json) {

        AutoCompleteList list = new AutoCompleteList();

        // A missing or non-array "list" yields an empty list instead of an error.
        JSONArray listArray = json.optJSONArray("list");
        if (listArray != null)
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject itemJson = listArray.optJSONObject(i);
                list.add(buildItem(itemJson));
            }

        return list;
    }

    public AutoCompleteItem buildItem(JSONObject json) {
        AutoCompleteItem item = new AutoCompleteItem();

        // The opt getters do not throw: absent string fields become empty strings, and an absent
        // instrumentId becomes 0.
        item.setInstrumentType(json.optString("instrumentType"));
        item.setInstrumentId(json.optInt("instrumentId"));
        item.setShortName(json.optString("shortName"));
        item.setIsin(json.optString("isin"));
        item.setWkn(json.optString("wkn"));
        item.setApilink(json.optString("apiLink"));
        item.setWeblink(json.optString("webLink"));

        return item;
    }
}
