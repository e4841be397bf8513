/*
 * Contract for checking any value and supplying a related message.
 */
package serenity.data;

public interface DataValidator {
    public boolean isValid(Object value);
    public String getMessage();
}
