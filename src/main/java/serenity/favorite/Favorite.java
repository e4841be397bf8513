package serenity.favorite;

import java.io.Serializable;

/**
 * Some object that can be added to the favorite list
 */
public interface Favorite extends Serializable {

    /**
     * Returns a unique identification string for the object
     */
    public String getFavoriteId();
}
