/*
 * Helpers that tolerate a null attachable and attach or detach it only when its current state
 * makes the call meaningful, so repeated calls have no further effect.
 */
package com.ixvevio.core.utility;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;

abstract public class AttachableHelper {

    public static void attachSafely(final IServiceContainer services, final IAttachable attachable) {
        if (attachable != null && !attachable.isAttached()) {
            attachable.attachTo(services);
        }
    }

    /**
     * serviceProvider is cast, so it must also implement IAttachable. The child attaches to the
     * provider's services only once the provider itself is attached.
     */
    public static void attachToProvider(final IServiceProvider serviceProvider,
                                        final IAttachable attachable) {
        if (((IAttachable) serviceProvider).isAttached() && attachable != null && !attachable.isAttached()) {
            attachable.attachTo(serviceProvider.getServices());
        }
    }

    public static void detachSafely(final IAttachable attachable) {
        if (attachable != null && attachable.isAttached()) {
            attachable.detach();
        }
    }

    /**
     * Detaches the dependent only while the caller is still attached. callerAttachable itself must
     * not be null.
     */
    public static void detachDependent(final IAttachable callerAttachable, final IAttachable attachable) {
        if (callerAttachable.isAttached() && attachable != null && attachable.isAttached()) {
            attachable.detach();
        }
    }
}
