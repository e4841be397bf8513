/*
 * Exposes IOLCore; its Factory builds the component from a Context.
 */
package de.daltalix.lib.iomb.core;

import android.content.Context;

public interface IOLCoreComponent {
    IOLCore getCore();

    interface Factory {
        IOLCoreComponent create(Context ctx);
    }
}
