/*
 * Lets a TopicSummary travel in an Android Parcel by writing and reading its six fields in one
 * fixed order. Each write or read call gets a fresh IdentityCollection, so an instance met twice
 * is written once and referred to by its identity number after that. CREATOR rebuilds the wrapper
 * through read, and getParcel returns the wrapped summary.
 */
package de.jalnora.boersennews.discussion.topic.summary;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TopicSummary$$Parcelable implements Parcelable, ParcelWrapper<TopicSummary> {

    private TopicSummary topicSummary$$0;

    public static final Creator<TopicSummary$$Parcelable> CREATOR =
            new Creator<TopicSummary$$Parcelable>() {
                @Override
                public TopicSummary$$Parcelable createFromParcel(Parcel parcel) {
                    return new TopicSummary$$Parcelable(
                            read(
                                    parcel,
                                    new org.parceler.IdentityCollection()));
                }

                @Override
                public TopicSummary$$Parcelable[] newArray(int size) {
                    return new TopicSummary$$Parcelable[size];
                }
            };

    public TopicSummary$$Parcelable(TopicSummary topicSummary$$2) {
        topicSummary$$0 = topicSummary$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(
                topicSummary$$0,
                parcel$$0,
                flags,
                new org.parceler.IdentityCollection());
    }

    public static void write(
            TopicSummary topicSummary$$1,
            android.os.Parcel parcel$$1,
            int flags$$0,
            org.parceler.IdentityCollection identityMap$$0) {
        // getKey gives -1 for an instance not yet written; an instance already written is stored
        // as its identity number alone.
        int identity$$0 = identityMap$$0.getKey(topicSummary$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // For a new instance, put assigns the identity, which is written ahead of the fields.
            // The field order must match read exactly, because a Parcel stores values by position;
            // the boolean goes in as 1 or 0.
            parcel$$1.writeInt(
                    identityMap$$0.put(topicSummary$$1));
            parcel$$1.writeInt(topicSummary$$1.topicId);
            parcel$$1.writeInt(topicSummary$$1.isInTopic ? 1 : 0);
            parcel$$1.writeInt(topicSummary$$1.id);
            parcel$$1.writeString(topicSummary$$1.text);
            parcel$$1.writeString(topicSummary$$1.time);
            parcel$$1.writeString(topicSummary$$1.topicTitle);
        }
    }

    @Override
    public TopicSummary getParcel() {
        return topicSummary$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static TopicSummary read(
            Parcel parcel$$2,
            IdentityCollection identityMap$$1) {
        // If this identity was already read in this call, the stored instance is returned and no
        // fields are read.
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            // A reserved identity belongs to an instance still being built higher up the call
            // chain, so the read fails rather than return a half-filled object.
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization"
                                + " cannot continue.  This error is most likely due to using"
                                + " @ParcelConstructor or @ParcelFactory.");
            }
            return (TopicSummary) identityMap$$1.get(identity$$1);
        }
        // The instance is registered under a reserved identity before its fields are read, and
        // under the parcel's identity number only once all fields are set.
        int assignedIdentity$$0 = identityMap$$1.reserve();
        TopicSummary topicSummary$$3 = new TopicSummary();
        identityMap$$1.put(assignedIdentity$$0, topicSummary$$3);
        topicSummary$$3.topicId = parcel$$2.readInt();
        // Any value other than 1 reads as false.
        topicSummary$$3.isInTopic = parcel$$2.readInt() == 1;
        topicSummary$$3.id = parcel$$2.readInt();
        topicSummary$$3.text = parcel$$2.readString();
        topicSummary$$3.time = parcel$$2.readString();
        topicSummary$$3.topicTitle = parcel$$2.readString();
        identityMap$$1.put(identity$$1, topicSummary$$3);
        return topicSummary$$3;
    }

}
