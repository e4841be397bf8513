/*
 * Defines the visibility levels a user can give a watchlist or portfolio, and the two targets they
 * apply to. Each level maps to the same lowercase word both in JSON and through toString, and that
 * word is what the manager sends to the server.
 */
package de.jalnora.boersennews.user.profile.visibility;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class VisibilitySettings {


    /**
     * Builds a new list on each call, in the order public, private, following; the dialog relies
     * on these positions as its item indices.
     */
    public static List<Visibility> getVisibilityList() {
        List<Visibility> visibilityList = new ArrayList<>();
        visibilityList.add(Visibility.PUBLIC);
        visibilityList.add(Visibility.PRIVATE);
        visibilityList.add(Visibility.FOLLOWING);
        return visibilityList;
    }

    public enum Target {
        WATCHLIST, PORTFOLIO
    }

    public enum Visibility {
        @Json(name = "public")
        PUBLIC {
            @Override
            public String toString() {
                return "public";
            }
        },
        @Json(name = "private")
        PRIVATE {
            @Override
            public String toString() {
                return "private";
            }
        },
        @Json(name = "following")
        FOLLOWING {
            @Override
            public String toString() {
                return "following";
            }
        }
    }
}
