/*
 * Lets a SurveyAnswerOption travel in an Android Parcel by writing and reading its fields in one
 * fixed order. The static write and read methods share an IdentityCollection, so an object met
 * twice is written in full once and after that only as its identity key. Voter objects in the
 * voter list use the same collection. Both methods must keep the same field order: number, voter
 * count and voters, answer text, hasVoted, create time, percentage, id, vote count.
 */
package de.jalnora.boersennews.discussion.survey.answer;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.discussion.survey.voter.Voter;
import de.jalnora.boersennews.discussion.survey.voter.Voter$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("all")
public class SurveyAnswerOption$$Parcelable implements Parcelable, ParcelWrapper<SurveyAnswerOption> {
    public static final Creator<SurveyAnswerOption$$Parcelable> CREATOR = new Creator<SurveyAnswerOption$$Parcelable>() {
        @Override
        public SurveyAnswerOption$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts with a fresh IdentityCollection, as writeToParcel does
            // for each write.
            return new SurveyAnswerOption$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SurveyAnswerOption$$Parcelable[] newArray(int length) {
            return new SurveyAnswerOption$$Parcelable[length];
        }
    };
    private SurveyAnswerOption surveyAnswerOption$$0;

    public SurveyAnswerOption$$Parcelable(SurveyAnswerOption surveyAnswerOption) {
        this.surveyAnswerOption$$0 = surveyAnswerOption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the identity key first; a key already in the collection returns the stored instance
     * instead of reading the fields again.
     */
    public static SurveyAnswerOption read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A key that is still reserved means this object is being read inside its own build,
            // so reading stops with an exception.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SurveyAnswerOption) identityCollection.get(identity);
        }
        // The new instance is stored under a reserved id before its fields are read, and it is
        // stored again under the parcel's identity key once all fields are set.
        int reservedId = identityCollection.reserve();
        SurveyAnswerOption surveyAnswerOption = new SurveyAnswerOption();
        identityCollection.put(reservedId, surveyAnswerOption);
        surveyAnswerOption.number = parcel.readInt();
        // A count of -1 means the list was null when written; any negative count leaves voterList
        // null, while 0 gives an empty list.
        int voterCount = parcel.readInt();
        ArrayList<Voter> arrayList = null;
        if (voterCount >= 0) {
            arrayList = new ArrayList<>(voterCount);
            for (int i = 0; i < voterCount; i++) {
                arrayList.add(Voter$$Parcelable.read(parcel, identityCollection));
            }
        }
        surveyAnswerOption.voterList = arrayList;
        surveyAnswerOption.answerText = parcel.readString();
        // hasVoted is sent as an int, 1 for true and 0 for false.
        surveyAnswerOption.hasVoted = parcel.readInt() == 1;
        surveyAnswerOption.createTime = parcel.readString();
        surveyAnswerOption.percentage = parcel.readInt();
        surveyAnswerOption.id = parcel.readInt();
        surveyAnswerOption.voteCount = parcel.readInt();
        identityCollection.put(identity, surveyAnswerOption);
        return surveyAnswerOption;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(surveyAnswerOption$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(SurveyAnswerOption surveyAnswerOption, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an object not yet written; otherwise only its key goes into the
        // parcel and read resolves it from its own collection.
        int identity = identityCollection.getKey(surveyAnswerOption);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put hands out the new key, which is written ahead of the fields.
            parcel.writeInt(identityCollection.put(surveyAnswerOption));
            parcel.writeInt(surveyAnswerOption.number);
            if (surveyAnswerOption.voterList == null) {
                // -1 marks a null list, so read can restore null instead of an empty list.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(surveyAnswerOption.voterList.size());
                for (Voter voter : surveyAnswerOption.voterList) {
                    Voter$$Parcelable.write(voter, parcel, flags, identityCollection);
                }
            }
            parcel.writeString(surveyAnswerOption.answerText);
            parcel.writeInt(surveyAnswerOption.hasVoted ? 1 : 0);
            parcel.writeString(surveyAnswerOption.createTime);
            parcel.writeInt(surveyAnswerOption.percentage);
            parcel.writeInt(surveyAnswerOption.id);
            parcel.writeInt(surveyAnswerOption.voteCount);
        }
    }

    @Override
    public SurveyAnswerOption getParcel() {
        return surveyAnswerOption$$0;
    }
}
