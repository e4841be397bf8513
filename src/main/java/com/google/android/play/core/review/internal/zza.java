/*
 * Client-side Binder proxy base: h0 starts a request parcel stamped with the review-service
 * descriptor and i0 sends it through the wrapped IBinder. Subclasses write their arguments between
 * the two calls.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zza implements IInterface {

  private final IBinder a;
  private final String b;

  protected final Parcel h0() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(b);
    return parcel;
  }

  // Sends the parcel as a one-way transaction and always recycles it.
  protected final void i0(int i, Parcel parcel) throws RemoteException {
    try {
      // Passing null for the reply parcel means nothing is read back from the service.
      a.transact(2, parcel, null, 1);
    } finally {
      parcel.recycle();
    }
  }

  protected zza(IBinder iBinder, String str) {
    a = iBinder;
    b = "com.google.android.play.core.inappreview.protocol.IInAppReviewService";
  }

  @Override
  public final IBinder asBinder() {
    return a;
  }
}
