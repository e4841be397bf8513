package de.jalnora.boersennews.user.follower;

/**
 * Neuer Follower fuer den eigenen Nutzer
 */
public class NewFollower extends UserFollower {

}
