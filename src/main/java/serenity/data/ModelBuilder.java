/*
 * Contract for turning raw data into a serializable model; implementations may throw on data they
 * cannot build from.
 */
package serenity.data;

import java.io.Serializable;

public interface ModelBuilder {
    public Serializable buildModel(Object data) throws Exception;
}
