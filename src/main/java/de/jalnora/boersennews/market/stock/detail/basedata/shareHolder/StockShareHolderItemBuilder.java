/*
 * Turns a JSON stock base-data response into a StockShareHolderItem. buildItem hands the root
 * object to fillItem, which walks the children of its "list" object and passes only the
 * "shareholders" child to fillShareholdersItem. That method copies the title and each name/number
 * pair of the nested "list" into the shared item field. Because the item is created once per
 * builder, calling buildItem again on the same builder adds further entries to the same instance
 * and returns it. getJson supplies a sample response for running this path.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.shareHolder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StockShareHolderItemBuilder
{

    /**
     * The single item that every fill method writes into and buildItem returns; a fresh item needs
     * a new builder.
     */
    StockShareHolderItem item = new StockShareHolderItem();

    /**
     * builds StockShareHolderItem
     */
    public StockShareHolderItem buildItem(JSONObject jsonObject) throws JSONException
    {
        // Fills the field in place, so every call on this builder returns the same object
        // reference.
        fillItem(jsonObject);

        return item;
    }

    /**
     * filling of the Item
     *
     */
    protected void fillItem(JSONObject jsonObject) throws JSONException
    {
        // The root must carry a "list" object, since optJSONObject returns null when that key is
        // absent or holds another type.
        JSONObject list = jsonObject.optJSONObject("list");

        Iterator<String> keys = list.keys();

        while (keys.hasNext()) {

            String key = keys.next();
            // Only object-valued sections are considered and scalar entries under "list" are
            // skipped; sibling sections such as companyProfile, events and shareSplits are visited
            // too but fail the key check below.
            if (list.get(key) instanceof JSONObject) {

                JSONObject jsonChild = list.getJSONObject(key);

                // Only the "shareholders" section feeds this item; if it is absent, the item keeps
                // a null title and an empty list, which the view factory shows as a single "n.A."
                // row.
                if (key.equals("shareholders")) {
                    fillShareholdersItem(jsonChild);
                }

            }

        }
    }

    /**
     * reads the title and the shareholder percentages into the item
     *
     */
    protected void fillShareholdersItem(JSONObject jsonObject) throws JSONException
    {
        // The heading is stored before the entries; with the sample data it becomes
        // "Aktionärsstruktur".
        String title = jsonObject.optString("title");
        item.setTitle(title);

        Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {

            String key = keys.next();

            // Every key of the section is visited, but only a "list" key holding an object is
            // read; the string-valued "title" fails the instanceof test.
            if (jsonObject.get(key) instanceof JSONObject) {

                if (key.equals("list")) {
                    JSONObject jsonChild = jsonObject.getJSONObject(key);
                    Iterator<String> keys2 = jsonChild.keys();

                    while (keys2.hasNext()) {

                        String key2 = keys2.next();

                        // optDouble reads each value as a double, so an integer such as 10 is
                        // stored as 10.0, and a non-numeric value becomes NaN instead of throwing.
                        // With the sample data this adds six name/percentage pairs, one of them
                        // valued 81.87.
                        double value = jsonChild.optDouble(key2);
                        item.getShareHolderList().add(key2, value);

                    }


                }

            }
        }
    }

    /**
     * returns test data
     *
     */
    public JSONObject getJson() throws JSONException
    {
        // Sample response with a status block and a "list" holding companyProfile, shareholders,
        // events and shareSplits sections. Passing it to buildItem exercises the full parse path,
        // and StockShareSplitsItemBuilder reads the shareSplits part of the same shape.
        String json = "{  \n" +
                "   \"status\":{  \n" +
                "      \"success\":true,\n" +
                "      \"error\":null,\n" +
                "      \"errorCode\":null\n" +
                "   },\n" +
                "   \"list\":{  \n" +
                "      \"companyProfile\":{  \n" +
                "         \"title\":\"Firmenprofil\" ,\n" +
                "         \"fullDescription\":{  \n" +
                "            \"title\":\"\",\n" +
                "            \"value\":\"<p>full Die Deutsche Bank AG ist der größte Bankenkonzern in Deutschland und zählt weltweit zu den führenden Finanzdienstleistern.</p>\"\n" +
                "         },\n" +
                "         \"shortDescription\":{  \n" +
                "            \"title\":\"Kurzbeschreibung\",\n" +
                "            \"value\":\"<p>short Die Deutsche Bank AG ist der größte Bankenkonzern in Deutschland und zählt weltweit zu den führenden Finanzdienstleistern.</p>\"\n" +
                "         },\n" +
                "         \"branch\":{  \n" +
                "            \"title\":\"Branche\",\n" +
                "            \"value\":\"Banken\"\n" +
                "         },\n" +
                "         \"marketCapitalization\":{  \n" +
                "            \"title\":\"Marktkapitalisierung\",\n" +
                "            \"value\":12778398978.9,\n" +
                "            \"currency\":\"EUR\"\n" +
                "         },\n" +
                "         \"numberOfShares\":{  \n" +
                "            \"title\":\"Anzahl der Aktien\",\n" +
                "            \"value\":366363\n" +
                "         }\n" +
                "      },\n" +
                "      \"shareholders\":{  \n" +
                "         \"title\":\"Aktionärsstruktur\",\n" +
                "         \"list\":{  \n" +
                "            \"Streubesitz\":81.87,\n" +
                "            \"BlackRock, Inc.\":6.33,\n" +
                "            \"Paramount Services Holdings Ltd.\":3.05,\n" +
                "            \"LYXOR ASSET MANAGEMENT S.A.S.\":3.01,\n" +
                "            \"Baillie Gifford & Co\":3.006,\n" +
                "            \"eigene Anteile\":2.73\n" +
                "         }\n" +
                "      },\n" +
                "      \"events\":{  \n" +
                "         \"title\":\"Termine\",\n" +
                "         \"list\":{  \n" +
                "            \"2016-10-27 00:00:00\":\"Quartalszahlen III\",\n" +
                "            \"2016-07-28 00:00:00\":\"Quartalszahlen II\",\n" +
                "            \"2016-05-19 00:00:00\":\"Hauptversammlung\",\n" +
                "            \"2016-04-28 00:00:00\":\"Quartalszahlen I\",\n" +
                "            \"2016-03-11 00:00:00\":\"Geschäftsbericht\",\n" +
                "            \"2016-01-28 00:00:00\":\"Veröffentlichung des 9-Monats-112\",\n" +
                "            \"2015-10-28 00:00:00\":\"Veröffentlichung des 9-Monats-Berichtes\",\n" +
                "            \"2015-07-30 00:00:00\":\"Halbjahresabschluss\",\n" +
                "            \"2015-05-21 00:00:00\":\"Hauptversammlung\",\n" +
                "            \"2015-04-27 00:00:00\":\"Quartalszahlen I\",\n" +
                "            \"2015-03-24 00:00:00\":\"Geschäftsbericht\",\n" +
                "            \"2015-01-29 00:00:00\":\"vorläufiger Jahresabschluss\",\n" +
                "            \"2014-10-29 00:00:00\":\"Quartalszahlen III\",\n" +
                "            \"2014-07-29 00:00:00\":\"Quartalszahlen II\",\n" +
                "            \"2014-05-22 00:00:00\":\"Hauptversammlung\",\n" +
                "            \"2014-04-29 00:00:00\":\"Quartalszahlen I\",\n" +
                "            \"2014-03-20 00:00:00\":\"Geschäftsbericht\",\n" +
                "            \"2014-01-29 00:00:00\":\"vorläufiger Jahresabschluss\",\n" +
                "            \"2013-10-29 00:00:00\":\"Quartalszahlen III\",\n" +
                "            \"2013-07-30 00:00:00\":\"Quartalszahlen II\"\n" +
                "         }\n" +
                "      },\n" +
                "      \"shareSplits\":{  \n" +
                "         \"title\":\"Aktiensplits\",\n" +
                "         \"list\":{  \n" +
                "            \"2014-06-06 00:00:00\":1.04979,\n" +
                "            \"1995-06-01 00:00:00\":10\n" +
                "         }\n" +
                "      }\n" +
                "   }\n" +
                "}";
        // The JSONObject constructor parses the text and throws JSONException if it is malformed.
        return new JSONObject(json);
    }
}
