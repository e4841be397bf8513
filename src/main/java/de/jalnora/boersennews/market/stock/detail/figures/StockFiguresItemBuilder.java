/*
 * Turns a stock-figures JSON response into a list of FiguresList blocks, one for each accepted
 * entry of its "list" array, each block holding Figures rows of year-keyed values. buildItemList
 * runs process, which reads the branch id and the list and passes them to createBlockList. For
 * each list position, createBlockList picks a block id and a default year and calls createBlock.
 * createBlock reads the block's title and rows through getJsonKey and getRows, builds each row
 * with createRow and then resolves the selected year. Every finished block is appended to the
 * blockList field, which is never cleared, so repeated calls on one instance keep adding to the
 * same list. The three string methods return sample responses, and processTest parses the first
 * one instead of its argument.
 */
package de.jalnora.boersennews.market.stock.detail.figures;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expected input shape: a "branch" object with an integer "id", and a "list" array of blocks. Each
 * block is a single-key object whose value is an array of single-key row objects. Each row maps a
 * figure name to an array of single-key {year: value} objects.
 */
public class StockFiguresItemBuilder {

    /**
     * 1-based position, within the first row's year keys, of the year preselected for a block:
     * blocks 0 and 1 use 3, blocks 2 to 4 use 4.
     */
    public static final int SELECTED_YEAR_NUMBER_3 = 3;
    public static final int SELECTED_YEAR_NUMBER_4 = 4;
    /**
     * Row titles that createRow formats with one decimal instead of two; matching is exact and
     * case-sensitive.
     */
    public static final String KUV = "KUV";
    public static final String KGV = "KGV";
    /**
     * The only branch id for which the entry at list position 2 becomes a block.
     */
    public static final int BRANCH_STANDARD = 77;
    public static final int BRANCH_BANK = 1;
    public static final int BRANCH_INSURANCE = 2;

    /**
     * Holds the built blocks in creation order; it is never cleared, so blocks from earlier calls
     * stay in front of new ones.
     */
    ArrayList<FiguresList> blockList = new ArrayList<FiguresList>();

    /**
     * Returns the blockList field itself rather than a copy, so later calls on this builder also
     * change a list a caller already holds.
     */
    public ArrayList<FiguresList> buildItemList(final JSONObject stock) throws JSONException {
        process(stock);
        return blockList;
    }

    /**
     * Precondition: stock needs "branch" as an object, because optJSONObject returns null
     * otherwise and the optInt call then throws NullPointerException. A missing "list" gives null,
     * which fails at list.length() in createBlockList.
     */
    protected void process(final JSONObject stock) throws JSONException {
        JSONObject jsonBranchObject = stock.optJSONObject("branch");

        JSONArray jsonListArry = stock.optJSONArray("list");
        // optInt yields 0 when "id" is absent or not numeric, and 0 never equals BRANCH_STANDARD.
        createBlockList(jsonBranchObject.optInt("id"), jsonListArry);
    }

    /**
     * Ignores its argument and parses mygetJson instead. That sample's branch object carries only
     * a "branch" name and no "id", so the id read is 0. Position 2, which holds an array there, is
     * skipped, and the blocks get ids 0, 1, 3 and 4.
     */
    protected void processTest(final JSONObject stock) throws JSONException {
        JSONObject stock2 = new JSONObject(mygetJson());

        JSONArray jsonListArry = stock2.optJSONArray("list");
        createBlockList(stock2.optJSONObject("branch").optInt("id"), jsonListArry);
    }

    /**
     * Maps list positions to blocks, and each position also serves as the figures id, so a skipped
     * position leaves a gap (ids 0, 1, 3, 4 for a non-standard branch). Entries past position 4
     * are ignored, and a shorter list just produces fewer blocks.
     */
    protected void createBlockList(int _branchId, final JSONArray list) throws JSONException {
        for (int i = 0; i < list.length(); i++) {

            // optJSONObject returns null for an entry that is not an object. Position 2 for a
            // non-standard branch is the only entry never passed on, so every other position up to
            // 4 must hold an object, or createBlock throws NullPointerException.
            JSONObject block = list.optJSONObject(i);

            // Positions 0 and 1 preselect the third year key; positions 2 to 4 preselect the
            // fourth.
            switch (i) {
            case 0: {
                createBlock(block, 0, SELECTED_YEAR_NUMBER_3);
                break;
            }
            case 1: {
                createBlock(block, 1, SELECTED_YEAR_NUMBER_3);
                break;
            }
            case 2: {
                // the third block only exists for standard branches
                if (_branchId == BRANCH_STANDARD) {
                    // When the branch is not standard, the entry in this slot is never touched, so
                    // a non-object value here does no harm for other branches.
                    createBlock(block, 2, SELECTED_YEAR_NUMBER_4);
                }
                break;
            }
            case 3: {
                createBlock(block, 3, SELECTED_YEAR_NUMBER_4);
                break;
            }
            case 4: {
                createBlock(block, 4, SELECTED_YEAR_NUMBER_4);
                break;
            }
            default: {
                break;
            }
            }

        }
    }

    /**
     * The title comes from the block's key and the rows from the array under it, so a block is
     * expected to have exactly one key; with more, both helpers use the last key yielded by
     * keys(). If the block's value is not an array, getRows returns null and rows.length() throws.
     */
    protected void createBlock(final JSONObject block, final int _id, final int _selectedYear) {
        FiguresList list = new FiguresList();
        list.setFiguresId(_id);
        list.setDefaultYear(_selectedYear);
        // Gets null as the title when the block is an empty object.
        list.setTitle(getJsonKey(block));

        JSONArray rows = getRows(block);
        // Each row object normally holds one figure name, but every key it has becomes its own
        // Figures, added in keys() order. A row entry that is not an object gives null, and
        // row.keys() then throws.
        for (int y = 0; y < rows.length(); y++) {
            JSONObject row = rows.optJSONObject(y);
            Iterator<String> subKeys = row.keys();
            while (subKeys.hasNext()) {
                list.add(createRow(row, subKeys.next(), _selectedYear));
            }
        }

        // Must run after all rows are added, because it reads the year keys of the first Figures.
        setSelectedYear(list, _selectedYear);
        // Appended even when the block has no rows; in that case no selected year is set.
        blockList.add(list);
    }

    /**
     * Selects the year key at 1-based position _selectedYear of the first row. The loop acts only
     * at index _selectedYear - 1, so it amounts to checking that the key list has at least
     * _selectedYear entries. Example: keys 2013, 2014, 2015, 2016 with a default of 3 give index 2
     * and year 2015; keys 2011 to 2014 with a default of 4 give 2014. With fewer keys, or an empty
     * FiguresList, the selected year stays unset.
     */
    private void setSelectedYear(FiguresList figList, int _selectedYear) {
        if (figList.size() > 0) {
            // Only the first row is consulted; the keys of later rows are not checked.
            Figures figure = figList.get(0);
            for (int i = 0; i < figure.getKeyList().size(); i++) {
                if (i == (_selectedYear - 1)) {
                    // A key that is not a plain integer string makes Integer.parseInt throw
                    // NumberFormatException, which leaves this method uncaught.
                    figList.setSelectedYear(Integer.parseInt(figure.getKeyList().get(i)));
                }
            }
        }
    }

    /**
     * Creates one figure named _title from the array stored under that name in row. Each element
     * contributes its keys with string values, so {"2013":6.4} adds key "2013" with value "6.4".
     * If the value under _title is not an array, subRows is null and the loop throws
     * NullPointerException.
     */
    protected Figures createRow(final JSONObject row, final String _title, final int _selectedYear) {
        Figures item = new Figures();

        item.setTitle(_title);
        // A title with a unit suffix, such as "Dividendenrendite in %", does not match either
        // constant and takes the default of two decimals.
        switch (_title) {
        case KGV:
        case KUV: {
            item.setDecimals(1);
            break;
        }
        default:
            item.setDecimals(2);
        }

        JSONArray subRows = row.optJSONArray(_title);

        for (int i = 0; i < subRows.length(); i++) {
            // An element that is not an object returns null here, and subRow.keys() throws; an
            // element with several keys adds each of them.
            JSONObject subRow = subRows.optJSONObject(i);
            Iterator<String> subKeys = subRow.keys();
            while (subKeys.hasNext()) {
                String key = subKeys.next();
                item.add(key, subRow.optString(key));
            }
        }
        return item;
    }

    /**
     * Returns the last key produced by keys(), or null for an empty object; for the expected
     * single-key block this is the block title.
     */
    protected String getJsonKey(final JSONObject obj) {
        Iterator<String> keys = obj.keys();
        String temp = null;
        while (keys.hasNext()) {
            temp = keys.next();
        }
        return temp;
    }

    /**
     * Returns the value under the last key from keys() if that value is an array, and null
     * otherwise or for an empty object. It iterates separately from getJsonKey, so the two agree
     * reliably when the object has one key.
     */
    protected JSONArray getRows(final JSONObject row) {
        Iterator<String> subKeys = row.keys();
        JSONArray rowsArray = null;
        while (subKeys.hasNext()) {
            rowsArray = row.optJSONArray(subKeys.next());
        }
        return rowsArray;
    }

    /**
     * Sample response read by processTest: a status object, a five-entry list whose third entry is
     * an array rather than an object, and a branch object with a name but no "id". The row values
     * are null or 0.
     */
    public String mygetJson() {

        return "{  \n   \"status\":{  \n      \"success\":true,\n      \"error\":null,\n      \"errorCode\":null\n   },\n   \"list\":[  \n      {  \n         \"Bewertungskennzahlen\":[  \n            {  \n               \"Ergebnis je Aktie in \":[  \n                  {  \n                     \"2013\":null\n                  },\n                  {  \n                     \"2014\":null\n                  },\n                  {  \n                     \"2015\":null\n                  },\n                  {  \n                     \"2016\":null\n                  }\n               ]\n            },\n            {  \n               \"KGV\":[  \n                  {  \n                     \"2013\":null\n                  },\n                  {  \n                     \"2014\":null\n                  },\n                  {  \n                     \"2015\":null\n                  },\n                  {  \n                     \"2016\":null\n                  }\n               ]\n            },\n            {  \n               \"KUV\":[  \n                  {  \n                     \"2013\":null\n                  },\n                  {  \n                     \"2014\":null\n                  },\n                  {  \n                     \"2015\":null\n                  },\n                  {  \n                     \"2016\":null\n                  }\n               ]\n            }\n         ]\n      },\n      {  \n         \"Dividenden\":[  \n            {  \n               \"Dividende je Aktie in \":[  \n                  {  \n                     \"2013\":null\n                  },\n                  {  \n                     \"2014\":null\n                  },\n                  {  \n                     \"2015\":null\n                  },\n                  {  \n                     \"2016\":null\n                  }\n               ]\n            },\n            {  \n               \"Dividendenrendite in %\":[  \n                  {  \n                     \"2013\":null\n                  },\n                  {  \n                     \"2014\":null\n                  },\n                  {  \n                     \"2015\":null\n                  },\n                  {  \n                     \"2016\":null\n                  }\n               ]\n            }\n         ]\n      },\n      [  \n         \"\",\n         \"\"\n      ],\n      {  \n         \"GuV in Mrd. \":[  \n            {  \n               \"Gebuchte Bruttoertr\\u00e4ge\":[  \n                  {  \n                     \"2111\":null\n                  },\n                  {  \n                     \"2112\":null\n                  },\n                  {  \n                     \"2113\":null\n                  },\n                  {  \n                     \"2114\":null\n                  }\n               ]\n            },\n            {  \n               \"Zinsertr\\u00e4ge\":[  \n                  {  \n                     \"2011\":0\n                  },\n                  {  \n                     \"2012\":0\n                  },\n                  {  \n                     \"2013\":0\n                  },\n                  {  \n                     \"2014\":0\n                  }\n               ]\n            },\n            {  \n               \"Ertr\\u00e4ge aus Kapitalanlagen\":[  \n                  {  \n                     \"2011\":0\n                  },\n                  {  \n                     \"2012\":0\n                  },\n                  {  \n                     \"2013\":0\n                  },\n                  {  \n                     \"2014\":0\n                  }\n               ]\n            },\n            {  \n               \"Ergebnis vor Steuern\":[  \n                  {  \n                     \"2011\":0\n                  },\n                  {  \n                     \"2012\":0\n                  },\n                  {  \n                     \"2013\":0\n                  },\n                  {  \n                     \"2014\":0\n                  }\n               ]\n            },\n            {  \n               \"Steuern\":[  \n                  {  \n                     \"2011\":0\n                  },\n                  {  \n                     \"2012\":0\n                  },\n                  {  \n                     \"2013\":0\n                  },\n                  {  \n                     \"2014\":0\n                  }\n               ]\n            },\n            {  \n               \"Konzernergebnis\":[  \n                  {  \n                     \"2011\":0\n                  },\n                  {  \n                     \"2012\":0\n                  },\n                  {  \n                     \"2013\":0\n                  },\n                  {  \n                     \"2014\":0\n                  }\n               ]\n            },\n            {  \n               \"Dividendensumme\":[  \n                  {  \n                     \"2011\":0\n                  },\n                  {  \n                     \"2012\":0\n                  },\n                  {  \n                     \"2013\":0\n                  },\n                  {  \n                     \"2014\":0\n                  }\n               ]\n            }\n         ]\n      },\n      {  \n         \"Bilanzkennzahlen\":[  \n            {  \n               \"Eigenkapitalquote in %\":[  \n                  {  \n                     \"2011\":null\n                  },\n                  {  \n                     \"2012\":null\n                  },\n                  {  \n                     \"2013\":null\n                  },\n                  {  \n                     \"2014\":null\n                  }\n               ]\n            },\n            {  \n               \"Eigenkapitalrendite in %\":[  \n                  {  \n                     \"2011\":null\n                  },\n                  {  \n                     \"2012\":null\n                  },\n                  {  \n                     \"2013\":null\n                  },\n                  {  \n                     \"2014\":null\n                  }\n               ]\n            },\n            {  \n               \"Gesamtkapitalrendite in %\":[  \n                  {  \n                     \"2011\":null\n                  },\n                  {  \n                     \"2012\":null\n                  },\n                  {  \n                     \"2013\":null\n                  },\n                  {  \n                     \"2014\":null\n                  }\n               ]\n            }\n         ]\n      }\n   ],\n   \"branch\":{  \n      \"branch\":\"Insurance\"\n   }\n}";

    }

    /**
     * Sample response whose five list entries are all objects with filled-in numeric values; its
     * branch object also has a name but no "id".
     */
    public String x1mygetJson() {
        return "{  \n   \"status\":{  \n      \"success\":true,\n      \"error\":null,\n      \"errorCode\":null\n   },\n   \"list\":[  \n      {  \n         \"Bewertungskennzahlen\":[  \n            {  \n               \"Ergebnis je Aktie in EUR\":[  \n                  {  \n                     \"2013\":6.4\n                  },\n                  {  \n                     \"2014\":6.51\n                  },\n                  {  \n                     \"2015\":6.747\n                  },\n                  {  \n                     \"2016\":7.343\n                  }\n               ]\n            },\n            {  \n               \"KGV\":[  \n                  {  \n                     \"2013\":9.828125\n                  },\n                  {  \n                     \"2014\":10.594470046083\n                  },\n                  {  \n                     \"2015\":10.600266785238\n                  },\n                  {  \n                     \"2016\":9.7398883290208\n                  }\n               ]\n            },\n            {  \n               \"KUV\":[  \n                  {  \n                     \"2013\":0.57033032222119\n                  },\n                  {  \n                     \"2014\":0.56814908440618\n                  },\n                  {  \n                     \"2015\":null\n                  },\n                  {  \n                     \"2016\":null\n                  }\n               ]\n            }\n         ]\n      },\n      {  \n         \"Dividenden\":[  \n            {  \n               \"Dividende je Aktie in EUR\":[  \n                  {  \n                     \"2013\":2.25\n                  },\n                  {  \n                     \"2014\":2.45\n                  },\n                  {  \n                     \"2015\":2.639\n                  },\n                  {  \n                     \"2016\":2.896\n                  }\n               ]\n            },\n            {  \n               \"Dividendenrendite in %\":[  \n                  {  \n                     \"2013\":3.577106518283\n                  },\n                  {  \n                     \"2014\":3.5522691025083\n                  },\n                  {  \n                     \"2015\":3.6898769574944\n                  },\n                  {  \n                     \"2016\":4.0492170022371\n                  }\n               ]\n            }\n         ]\n      },\n      {  \n         \"Analyse GuV\":[  \n            {  \n               \"Brutto-Umsatzrendite in %\":[  \n                  {  \n                     \"2011\":7.9303547963206\n                  },\n                  {  \n                     \"2012\":6.7525831824107\n                  },\n                  {  \n                     \"2013\":8.5936837822719\n                  },\n                  {  \n                     \"2014\":7.8330972034003\n                  }\n               ]\n            },\n            {  \n               \"EBIT-Marge in %\":[  \n                  {  \n                     \"2011\":8.2175708654027\n                  },\n                  {  \n                     \"2012\":7.5373806836575\n                  },\n                  {  \n                     \"2013\":9.1632621925378\n                  },\n                  {  \n                     \"2014\":8.2719908833313\n                  }\n               ]\n            },\n            {  \n               \"EBITDA-Marge in %\":[  \n                  {  \n                     \"2011\":11.573118077717\n                  },\n                  {  \n                     \"2012\":11.095654304138\n                  },\n                  {  \n                     \"2013\":12.865521859267\n                  },\n                  {  \n                     \"2014\":12.121165455217\n                  }\n               ]\n            }\n         ]\n      },\n      {  \n         \"GuV in Mrd. EUR\":[  \n            {  \n               \"Umsatzerl\\u00f6se\":[  \n                  {  \n                     \"2011\":106540000000\n                  },\n                  {  \n                     \"2012\":114297000000\n                  },\n                  {  \n                     \"2013\":117982000000\n                  },\n                  {  \n                     \"2014\":129872000000\n                  }\n               ]\n            },\n            {  \n               \"Ergebnis vor Steuern\":[  \n                  {  \n                     \"2011\":8449000\n                  },\n                  {  \n                     \"2012\":7718000\n                  },\n                  {  \n                     \"2013\":10139000\n                  },\n                  {  \n                     \"2014\":10173000\n                  }\n               ]\n            },\n            {  \n               \"Steuern\":[  \n                  {  \n                     \"2011\":2420000\n                  },\n                  {  \n                     \"2012\":1223000\n                  },\n                  {  \n                     \"2013\":1419000\n                  },\n                  {  \n                     \"2014\":2883000\n                  }\n               ]\n            },\n            {  \n               \"EBIT\":[  \n                  {  \n                     \"2011\":8755000\n                  },\n                  {  \n                     \"2012\":8615000\n                  },\n                  {  \n                     \"2013\":10811000\n                  },\n                  {  \n                     \"2014\":10743000\n                  }\n               ]\n            },\n            {  \n               \"EBITDA\":[  \n                  {  \n                     \"2011\":12330000\n                  },\n                  {  \n                     \"2012\":12682000\n                  },\n                  {  \n                     \"2013\":15179000\n                  },\n                  {  \n                     \"2014\":15742000\n                  }\n               ]\n            },\n            {  \n               \"Cashflow\":[  \n                  {  \n                     \"2011\":-696000\n                  },\n                  {  \n                     \"2012\":-1100000\n                  },\n                  {  \n                     \"2013\":3285000\n                  },\n                  {  \n                     \"2014\":-1274000\n                  }\n               ]\n            },\n            {  \n               \"Dividendensumme\":[  \n                  {  \n                     \"2011\":2346000\n                  },\n                  {  \n                     \"2012\":2349000\n                  },\n                  {  \n                     \"2013\":2407000\n                  },\n                  {  \n                     \"2014\":null\n                  }\n               ]\n            }\n         ]\n      },\n      {  \n         \"Bilanzkennzahlen\":[  \n            {  \n               \"Eigenkapitalquote in %\":[  \n                  {  \n                     \"2011\":27.90551670132\n                  },\n                  {  \n                     \"2012\":27.924014284137\n                  },\n                  {  \n                     \"2013\":25.73196928518\n                  },\n                  {  \n                     \"2014\":23.510427927334\n                  }\n               ]\n            },\n            {  \n               \"Verschuldungsgrad in %\":[  \n                  {  \n                     \"2011\":258.35208167017\n                  },\n                  {  \n                     \"2012\":258.11470006592\n                  },\n                  {  \n                     \"2013\":288.62163595692\n                  },\n                  {  \n                     \"2014\":325.34317243854\n                  }\n               ]\n            },\n            {  \n               \"Eigenkapitalrendite in %\":[  \n                  {  \n                     \"2011\":13.70926772625\n                  },\n                  {  \n                     \"2012\":13.392660953637\n                  },\n                  {  \n                     \"2013\":15.778428614256\n                  },\n                  {  \n                     \"2014\":15.615467432263\n                  }\n               ]\n            },\n            {  \n               \"Gesamtkapitalrendite in %\":[  \n                  {  \n                     \"2011\":4.6769097831664\n                  },\n                  {  \n                     \"2012\":4.798193621225\n                  },\n                  {  \n                     \"2013\":4.5846734473469\n                  },\n                  {  \n                     \"2014\":4.0483033195349\n                  }\n               ]\n            }\n         ]\n      }\n   ],\n   \"branch\":{  \n      \"branch\":\"Standard\"\n   }\n}";
    }

    /**
     * Sample response shaped like mygetJson, with an array at list position 2, numeric row values
     * (some negative) and a branch object with a name but no "id".
     */
    public String xmygetJson() {
        return "{  \n   \"status\":{  \n      \"success\":true,\n      \"error\":null,\n      \"errorCode\":null\n   },\n   \"list\":[  \n      {  \n         \"Bewertungskennzahlen\":[  \n            {  \n               \"Ergebnis je Aktie in EUR\":[  \n                  {  \n                     \"2013\":0.53\n                  },\n                  {  \n                     \"2014\":0.23\n                  },\n                  {  \n                     \"2015\":0.972\n                  },\n                  {  \n                     \"2016\":1.258\n                  }\n               ]\n            },\n            {  \n               \"KGV\":[  \n                  {  \n                     \"2013\":22.094339622641\n                  },\n                  {  \n                     \"2014\":47.739130434783\n                  },\n                  {  \n                     \"2015\":10.01646090535\n                  },\n                  {  \n                     \"2016\":7.7392686804452\n                  }\n               ]\n            },\n            {  \n               \"KUV\":[  \n                  {  \n                     \"2013\":null\n                  },\n                  {  \n                     \"2014\":null\n                  },\n                  {  \n                     \"2015\":null\n                  },\n                  {  \n                     \"2016\":null\n                  }\n               ]\n            }\n         ]\n      },\n      {  \n         \"Dividenden\":[  \n            {  \n               \"Dividende je Aktie in EUR\":[  \n                  {  \n                     \"2013\":null\n                  },\n                  {  \n                     \"2014\":null\n                  },\n                  {  \n                     \"2015\":0.271\n                  },\n                  {  \n                     \"2016\":0.387\n                  }\n               ]\n            },\n            {  \n               \"Dividendenrendite in %\":[  \n                  {  \n                     \"2013\":null\n                  },\n                  {  \n                     \"2014\":null\n                  },\n                  {  \n                     \"2015\":2.7834839769926\n                  },\n                  {  \n                     \"2016\":3.9749383730485\n                  }\n               ]\n            }\n         ]\n      },\n      [  \n         \"\",\n         \"\"\n      ],\n      {  \n         \"GuV in Mrd. EUR\":[  \n            {  \n               \"Zins\\u00fcberschuss\":[  \n                  {  \n                     \"2011\":17343000\n                  },\n                  {  \n                     \"2012\":14559000\n                  },\n                  {  \n                     \"2013\":13969000\n                  },\n                  {  \n                     \"2014\":12555000\n                  }\n               ]\n            },\n            {  \n               \"Provisions\\u00fcberschuss\":[  \n                  {  \n                     \"2011\":3495000\n                  },\n                  {  \n                     \"2012\":3191000\n                  },\n                  {  \n                     \"2013\":3215000\n                  },\n                  {  \n                     \"2014\":3205000\n                  }\n               ]\n            },\n            {  \n               \"Handelsergebnis\":[  \n                  {  \n                     \"2011\":1986000\n                  },\n                  {  \n                     \"2012\":1121000\n                  },\n                  {  \n                     \"2013\":-82000\n                  },\n                  {  \n                     \"2014\":393000\n                  }\n               ]\n            },\n            {  \n               \"Ergebnis vor Steuern\":[  \n                  {  \n                     \"2011\":507000\n                  },\n                  {  \n                     \"2012\":905000\n                  },\n                  {  \n                     \"2013\":232000\n                  },\n                  {  \n                     \"2014\":623000\n                  }\n               ]\n            },\n            {  \n               \"Steuern\":[  \n                  {  \n                     \"2011\":-240000\n                  },\n                  {  \n                     \"2012\":796000\n                  },\n                  {  \n                     \"2013\":65000\n                  },\n                  {  \n                     \"2014\":253000\n                  }\n               ]\n            },\n            {  \n               \"Cashflow\":[  \n                  {  \n                     \"2011\":-14781000\n                  },\n                  {  \n                     \"2012\":5497000\n                  },\n                  {  \n                     \"2013\":-8442000\n                  },\n                  {  \n                     \"2014\":2661000\n                  }\n               ]\n            },\n            {  \n               \"Dividendensumme\":[  \n                  {  \n                     \"2011\":0\n                  },\n                  {  \n                     \"2012\":0\n                  },\n                  {  \n                     \"2013\":0\n                  },\n                  {  \n                     \"2014\":0\n                  }\n               ]\n            }\n         ]\n      },\n      {  \n         \"Bilanzkennzahlen\":[  \n            {  \n               \"Eigenkapitalquote in %\":[  \n                  {  \n                     \"2011\":3.7480185504478\n                  },\n                  {  \n                     \"2012\":4.2514444594718\n                  },\n                  {  \n                     \"2013\":4.9004750200578\n                  },\n                  {  \n                     \"2014\":4.6724496914505\n                  }\n               ]\n            },\n            {  \n               \"Eigenkapitalrendite in %\":[  \n                  {  \n                     \"2011\":2.5722694835302\n                  },\n                  {  \n                     \"2012\":0.02219427387734\n                  },\n                  {  \n                     \"2013\":0.28957528957529\n                  },\n                  {  \n                     \"2014\":1.0132801105397\n                  }\n               ]\n            },\n            {  \n               \"Gesamtkapitalrendite in %\":[  \n                  {  \n                     \"2011\":1.701062162738\n                  },\n                  {  \n                     \"2012\":1.4194546752679\n                  },\n                  {  \n                     \"2013\":1.4370675743777\n                  },\n                  {  \n                     \"2014\":0.047345003398439\n                  }\n               ]\n            }\n         ]\n      }\n   ],\n   \"branch\":{  \n      \"branch\":\"Bank\"\n   }\n}";
    }
}
