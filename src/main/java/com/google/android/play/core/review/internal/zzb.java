/*
 * Server-side Binder base for the review-service callback: onTransact routes incoming transactions
 * to the subclass's h0.
 */
package com.google.android.play.core.review.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzb extends Binder implements IInterface {

  protected abstract boolean h0(int i, Parcel parcel, Parcel parcel2, int i2);

  @Override
  public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2)
      throws RemoteException {
    // Codes up to 16777215 must carry the callback descriptor, or enforceInterface throws. Larger
    // codes go to Binder's own handling first and reach h0 only if it declines.
    if (i <= 16777215) {
      parcel.enforceInterface(getInterfaceDescriptor());
    } else if (super.onTransact(i, parcel, parcel2, i2)) {
      return true;
    }
    return h0(i, parcel, parcel2, i2);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  protected zzb(String str) {
    attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
  }
}
