/*
 * Parceler wrapper that writes a FieldInput.Result into an Android Parcel and reads it back. write
 * and read share an identity scheme: each instance gets an integer key, an instance seen before is
 * written as its key alone, and reading maps a known key back to the same object. The name travels
 * as the enum constant's name string and then the text as a plain string, in the same order on
 * both sides.
 */
package de.jalnora.boersennews.blog.edit;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FieldInput$Result$$Parcelable implements Parcelable, ParcelWrapper<de.jalnora.boersennews.blog.edit.FieldInput.Result> {

  private de.jalnora.boersennews.blog.edit.FieldInput.Result result$$0;

  public FieldInput$Result$$Parcelable(de.jalnora.boersennews.blog.edit.FieldInput.Result result$$2) {
    result$$0 = result$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each top-level write starts a new identity collection, so keys are counted per parcel.
    write(result$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(de.jalnora.boersennews.blog.edit.FieldInput.Result result$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0) {
    int identity$$0 = identityCollection$$0.getKey(result$$1);
    // Already written in this parcel: only its key goes out and no fields follow.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityCollection$$0.put(result$$1));
      de.jalnora.boersennews.blog.edit.FieldInput.Name name$$0 = result$$1.name;
      // A null name is written as a null string, and read turns it back into null.
      parcel$$1.writeString(name$$0 == null ? null : name$$0.name());
      parcel$$1.writeString(result$$1.text);
    }
  }

  @Override
  public de.jalnora.boersennews.blog.edit.FieldInput.Result getParcel() {
    return result$$0;
  }

  public static final Parcelable.Creator<FieldInput$Result$$Parcelable> CREATOR = new Parcelable.Creator<FieldInput$Result$$Parcelable>() {
    @Override
    public FieldInput$Result$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new FieldInput$Result$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public FieldInput$Result$$Parcelable[] newArray(int size) {
      return new FieldInput$Result$$Parcelable[size];
    }
  };

  public static de.jalnora.boersennews.blog.edit.FieldInput.Result read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
    int identity$$1 = parcel$$3.readInt();
    de.jalnora.boersennews.blog.edit.FieldInput.Result result$$2;
    if (identityCollection$$1.containsKey(identity$$1)) {
      // A reserved key means this instance is still being read, so a reference loop has reached it
      // again.
      if (identityCollection$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      result$$2 = (de.jalnora.boersennews.blog.edit.FieldInput.Result) identityCollection$$1.get(identity$$1);
    } else {
      // The new object is stored under a reserved index before its fields are read, then stored
      // again under the key read from the parcel.
      int totalIndex$$0 = identityCollection$$1.reserve();
      result$$2 = new de.jalnora.boersennews.blog.edit.FieldInput.Result();
      identityCollection$$1.put(totalIndex$$0, result$$2);
      String name$$1 = parcel$$3.readString();
      // Enum.valueOf throws if the string does not match a Name constant.
      result$$2.name = name$$1 == null ? null : (de.jalnora.boersennews.blog.edit.FieldInput.Name) Enum.valueOf(de.jalnora.boersennews.blog.edit.FieldInput.Name.class, name$$1);
      result$$2.text = parcel$$3.readString();
      identityCollection$$1.put(identity$$1, result$$2);
    }
    return result$$2;
  }
}
