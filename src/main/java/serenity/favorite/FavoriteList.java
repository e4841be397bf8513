package serenity.favorite;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List of objects with identification string that can be added to the favorites
 */
public class FavoriteList extends ArrayList<Favorite> implements Serializable {

    public FavoriteList() {
    }

    /**
     * Constructor that converts an ArrayList of Favorite objects
     *
     * @param jsonResultList ArrayList to convert to a FavoriteList
     */
    public FavoriteList(ArrayList<Object> jsonResultList) {
        super();
        // A null or empty source gives an empty list.
        if (jsonResultList != null && !jsonResultList.isEmpty()) {
            // The unchecked cast trusts every element to be a Favorite; any other element throws
            // ClassCastException when it is read here.
            for (Favorite item : (ArrayList<Favorite>) (ArrayList) jsonResultList) {
                add(item);
            }
        }
    }
}
