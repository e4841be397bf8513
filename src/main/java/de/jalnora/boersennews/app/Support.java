/*
 * Holds two fixed numeric user IDs as constants.
 */
package de.jalnora.boersennews.app;

public class Support {

    public final static int USER_ID_DEV = 155;
    public final static int USER_ID = 169669;

}
