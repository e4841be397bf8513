/*
 * Holds no fields or methods; an instance carries meaning only through its type.
 */
package de.jalnora.boersennews.user.login;

public class UserLoggedInEvent {

}
