/*
 * Typed list of ranking entries; since it is an ArrayList, it can be returned as the fragment's
 * Serializable model.
 */
package de.jalnora.boersennews.discussion.ranking.user;

import java.util.ArrayList;

public class MostActiveUserList extends ArrayList<MostActiveUserItem>{

}
