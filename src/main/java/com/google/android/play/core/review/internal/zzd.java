/*
 * Proxy for the review service: g0 writes the descriptor header, a string, a Bundle and the
 * callback into one parcel and sends it one-way.
 */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends zza implements zzf {

  zzd(IBinder iBinder) {
    super(iBinder, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
  }

  @Override
  public final void g0(String str, Bundle bundle, zzh reviewCallback) throws RemoteException {
    Parcel parcelObtainParcel = h0();
    parcelObtainParcel.writeString(str);
    zzc.c(parcelObtainParcel, bundle);
    zzc.d(parcelObtainParcel, reviewCallback);
    // i0 recycles the parcel, so it must not be touched after this call.
    i0(2, parcelObtainParcel);
  }
}
