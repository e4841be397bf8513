/*
 * Turns a JSON response into a LegalItem by copying headline and text from its nested legal
 * object; optString returns empty strings for missing keys.
 */
package de.jalnora.boersennews.legal;

import org.json.JSONObject;

public class LegalItemBuilder {

    public LegalItem buildItem(JSONObject data) {
        LegalItem legalItem = new LegalItem();
        JSONObject legalObject = data.optJSONObject("legal");

        legalItem.setHeadline(legalObject.optString("headline"));
        legalItem.setText(legalObject.optString("text"));

        return legalItem;
    }
}
