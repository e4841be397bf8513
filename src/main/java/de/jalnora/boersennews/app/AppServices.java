package de.jalnora.boersennews.app;

import com.galdato.serenity4.cache.InstanceMemory;

public interface AppServices {
    /**
     * This method returns a memory cache.
     *
     * @return A memory cache.
     */
    InstanceMemory getInstanceMemory();
}
