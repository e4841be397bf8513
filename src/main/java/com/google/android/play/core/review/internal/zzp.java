/*
 * Holds a zzs and an IBinder. a() converts the binder with zze.i0, hands the result to zzt helpers
 * on c.a, then runs each Runnable in the list zzt.g returns and clears that list.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;

import java.util.List;

final class zzp extends zzj {
    final IBinder b;
    final zzs c;

    zzp(zzs holder, IBinder binder) {
        super();
        this.c = holder;
        this.b = binder;
    }

    @Override
    public final void a() {
        zzt.k(this.c.a, zze.i0(this.b));
        zzt.n(this.c.a);
        zzt.j(this.c.a, false);
        for (Runnable runnable : (List<Runnable>) zzt.g(this.c.a)) {
            runnable.run();
        }
        zzt.g(this.c.a).clear();
    }
}
