/*
 * Writes a Survey into an Android Parcel and reads it back in the wrapper format used by Parceler.
 * Each object is first written as an identity int from an IdentityCollection. An object met again
 * in the same write is stored only as that int, so shared references come back as one instance.
 * The user and the answer options are handed to their own wrapper classes, and they share the same
 * identity map.
 */
package de.jalnora.boersennews.discussion.survey;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.discussion.survey.answer.SurveyAnswerOption;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Survey$$Parcelable implements Parcelable, ParcelWrapper<de.jalnora.boersennews.discussion.survey.Survey> {

    private de.jalnora.boersennews.discussion.survey.Survey survey;

    public Survey$$Parcelable(de.jalnora.boersennews.discussion.survey.Survey survey) {
        this.survey = survey;
    }

    @Override
    public de.jalnora.boersennews.discussion.survey.Survey getParcel() {
        return survey;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(survey, parcel, flags, new IdentityCollection());
    }

    public static void write(de.jalnora.boersennews.discussion.survey.Survey survey, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written; any other value means only a back
        // reference is needed.
        int identity = identityMap.getKey(survey);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(survey));
            // The field order here must match read exactly: question, id, voteCount, time, user,
            // answer count, answers. For two options the stream is identity, question, id, votes,
            // time, user block, 2, then two option blocks.
            parcel.writeString(survey.question);
            parcel.writeInt(survey.id);
            parcel.writeInt(survey.voteCount);
            parcel.writeString(survey.time);
            de.jalnora.boersennews.user.User$$Parcelable.write(survey.user, parcel, flags, identityMap);
            if (survey.answerOptions == null) {
                // -1 marks a null list, so it can be told apart from an empty one, which is
                // written as 0.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(survey.answerOptions.size());
                for (SurveyAnswerOption surveyAnswerOption : survey.answerOptions) {
                    de.jalnora.boersennews.discussion.survey.answer.SurveyAnswerOption$$Parcelable.write(surveyAnswerOption, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static de.jalnora.boersennews.discussion.survey.Survey read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved but unfilled identity means the instance is still being built further up,
            // so a cycle was found and reading cannot go on.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (de.jalnora.boersennews.discussion.survey.Survey) identityMap.get(identity);
        }
        // The survey is put into the map before its fields are read, so nested objects that point
        // back to it get this same instance.
        int key = identityMap.reserve();
        Survey survey = new de.jalnora.boersennews.discussion.survey.Survey();
        identityMap.put(key, survey);
        survey.question = parcel.readString();
        survey.id = parcel.readInt();
        survey.voteCount = parcel.readInt();
        survey.time = parcel.readString();
        survey.user = de.jalnora.boersennews.user.User$$Parcelable.read(parcel, identityMap);
        int size = parcel.readInt();
        List<SurveyAnswerOption> list;
        // a negative size marks a null list
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<SurveyAnswerOption>(size);
            for (int i = 0; i < size; i++) {
                SurveyAnswerOption surveyAnswerOption = de.jalnora.boersennews.discussion.survey.answer.SurveyAnswerOption$$Parcelable.read(parcel, identityMap);
                list.add(surveyAnswerOption);
            }
        }
        survey.answerOptions = list;
        identityMap.put(identity, survey);
        return survey;
    }

    /**
     * Each createFromParcel starts a fresh identity map, so back references only work within a
     * single parcel.
     */
    public static final Parcelable.Creator<Survey$$Parcelable> CREATOR = new Parcelable.Creator<Survey$$Parcelable>() {

        public Survey$$Parcelable createFromParcel(Parcel parcel) {
            return new Survey$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Survey$$Parcelable[] newArray(int size) {
            return new Survey$$Parcelable[size];
        }
    };
}
