/*
 * Holds a user search filter: sets of gender, state, dating-intent and country values, plus an age
 * range and a karma value. As a Parcelable, each set is flattened to strings with
 * LabeledValue.getValue() and rebuilt by enum valueOf or by country lookup. The parcel order is
 * four string lists, then ageFrom, ageTo and karma, and it must match in writeToParcel and the
 * Parcel constructor. From JSON the filter is read by UsersFilterSerializerDeserializer.
 */
package dalvinex.anonymous.chat.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import dalvinex.anonymous.chat.backend.model.CountryItem;

import app.model.DatingIntent;
import app.model.Gender;
import app.model.LabeledValue;
import app.model.NumericLabel;
import app.model.State;
import app.util3.CountriesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gson uses the named class when reading this type. The JSON keys it reads are the field names
 * here, plus "locationValues" for the states.
 */
@JsonAdapter(UsersFilterSerializerDeserializer.class)
public class UsersFilter implements Parcelable {

    public static final int DEFAULT_AGE_START = 18;
    public static final int DEFAULT_AGE_END = 99;

    public static final Creator<UsersFilter> CREATOR = new Creator<UsersFilter>() {
        @Override
        public UsersFilter createFromParcel(Parcel in) {
            return new UsersFilter(in);
        }

        @Override
        public UsersFilter[] newArray(int size) {
            return new UsersFilter[size];
        }
    };

    private Set<LabeledValue> genderValues = new HashSet<>();
    // Written under the key that UsersFilterSerializerDeserializer reads the states from.
    @SerializedName("locationValues")
    private Set<LabeledValue> stateValues = new HashSet<>();
    private Set<LabeledValue> avatarValues = new HashSet<>();
    private Set<LabeledValue> countryValues = new HashSet<>();
    /**
     * Plain ints with no range check. A filter built with the no-argument constructor, or from
     * JSON without these keys, has 0 for both.
     */
    private int ageFrom;
    private int ageTo;
    /**
     * A value of 0 or less means no karma value, as getKarmaValues shows.
     */
    private int karma;

    public UsersFilter() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. A round trip works only when
     * each value's getValue() returns the name valueOf expects, or for countries the code
     * findByCode expects. An unknown enum name throws IllegalArgumentException.
     */
    public UsersFilter(Parcel in) {
        List<String> genders = new ArrayList<>();
        List<String> states = new ArrayList<>();
        List<String> avatars = new ArrayList<>();
        List<String> countryCodes = new ArrayList<>();

        genderValues = new HashSet<>();
        stateValues = new HashSet<>();
        avatarValues = new HashSet<>();
        countryValues = new HashSet<>();

        in.readStringList(genders);
        in.readStringList(states);
        in.readStringList(avatars);
        in.readStringList(countryCodes);

        for (String gender : genders) {
            genderValues.add(Gender.valueOf(gender));
        }

        for (String state : states) {
            stateValues.add(State.valueOf(state));
        }

        for (String intent : avatars) {
            avatarValues.add(DatingIntent.valueOf(intent));
        }

        // A code that CountriesManager can't resolve is dropped, so the rebuilt filter may hold
        // fewer countries than were written.
        for (String code : countryCodes) {
            CountryItem crrItem = CountriesManager.getInstance().findByCode(code);
            if (crrItem != null) {
                countryValues.add(crrItem);
            }
        }

        ageFrom = in.readInt();
        ageTo = in.readInt();
        karma = in.readInt();
    }

    public static Parcelable.Creator<UsersFilter> getCREATOR() {
        return CREATOR;
    }

    /**
     * The add methods recreate a set that a setter replaced with null. HashSet ignores a value
     * equal to one already present.
     */
    public void addAvatarValue(LabeledValue labeledValue) {
        if (this.avatarValues == null) {
            this.avatarValues = new HashSet<>();
        }
        this.avatarValues.add(labeledValue);
    }

    public void addCountryValue(LabeledValue labeledValue) {
        if (this.countryValues == null) {
            this.countryValues = new HashSet<>();
        }
        this.countryValues.add(labeledValue);
    }

    public void addGenderValue(LabeledValue labeledValue) {
        if (this.genderValues == null) {
            this.genderValues = new HashSet<>();
        }
        this.genderValues.add(labeledValue);
    }

    public void addStateValue(LabeledValue labeledValue) {
        if (this.stateValues == null) {
            this.stateValues = new HashSet<>();
        }
        this.stateValues.add(labeledValue);
    }

    public int getAgeFrom() {
        return ageFrom;
    }

    public int getAgeTo() {
        return ageTo;
    }

    public Set<LabeledValue> getAvatarValues() {
        return avatarValues;
    }

    public Set<LabeledValue> getCountryValues() {
        return countryValues;
    }

    public Set<LabeledValue> getGenderValues() {
        return genderValues;
    }

    public int getKarma() {
        return karma;
    }

    /**
     * Gives the karma as a one-item list, or an empty list for 0 or less; for example, karma 5
     * yields [NumericLabel(5)]. The one-item list from Arrays.asList is fixed-size, so callers
     * can't add to it.
     */
    public List<LabeledValue> getKarmaValues() {
        if (karma > 0) {
            return Arrays.<LabeledValue>asList(new NumericLabel(karma));
        }

        return new ArrayList<>();
    }

    public Set<LabeledValue> getStateValues() {
        return stateValues;
    }

    /**
     * The remove methods do nothing when the set is null or lacks the value.
     */
    public void removeAvatarValue(LabeledValue labeledValue) {
        if (this.avatarValues != null) {
            this.avatarValues.remove(labeledValue);
        }
    }

    public void removeCountryValue(LabeledValue labeledValue) {
        if (this.countryValues != null) {
            this.countryValues.remove(labeledValue);
        }
    }

    public void removeGenderValue(LabeledValue labeledValue) {
        if (this.genderValues != null) {
            this.genderValues.remove(labeledValue);
        }
    }

    public void removeStateValue(LabeledValue labeledValue) {
        if (this.stateValues != null) {
            this.stateValues.remove(labeledValue);
        }
    }

    public void setAgeFrom(int ageFrom) {
        this.ageFrom = ageFrom;
    }

    public void setAgeTo(int ageTo) {
        this.ageTo = ageTo;
    }

    /**
     * The setters keep the caller's set itself, not a copy, so later changes to it show up in this
     * filter. Null is accepted.
     */
    public void setAvatarValues(Set<LabeledValue> avatarValues) {
        this.avatarValues = avatarValues;
    }

    public void setCountryValues(Set<LabeledValue> countryValues) {
        this.countryValues = countryValues;
    }

    public void setGenderValues(Set<LabeledValue> genderValues) {
        this.genderValues = genderValues;
    }

    public void setKarma(int karma) {
        this.karma = karma;
    }

    public void setStateValues(Set<LabeledValue> stateValues) {
        this.stateValues = stateValues;
    }

    @Override
    public String toString() {
        return "UsersFilter{" +
                "genderValues=" + genderValues +
                ", countryValues=" + countryValues +
                ", stateValues=" + stateValues +
                ", avatarValues=" + avatarValues +
                ", ageFrom=" + ageFrom +
                ", ageTo=" + ageTo +
                ", karma=" + karma +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * genderValues may be null here, and then an empty list is written. The other three sets are
     * iterated directly and must be non-null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        List<String> genders = new ArrayList<>();
        List<String> states = new ArrayList<>();
        List<String> avatars = new ArrayList<>();
        List<String> countryCodes = new ArrayList<>();

        if (genderValues != null) {
            for (LabeledValue crrValue : genderValues) {
                genders.add(crrValue.getValue());
            }
        }

        for (LabeledValue crrValue : stateValues) {
            states.add(crrValue.getValue());
        }

        for (LabeledValue crrValue : avatarValues) {
            avatars.add(crrValue.getValue());
        }

        for (LabeledValue crrValue : countryValues) {
            countryCodes.add(crrValue.getValue());
        }

        // This order (genders, states, avatars, countries, then the three ints) is the one the
        // Parcel constructor reads back.
        dest.writeStringList(genders);
        dest.writeStringList(states);
        dest.writeStringList(avatars);
        dest.writeStringList(countryCodes);

        dest.writeInt(ageFrom);
        dest.writeInt(ageTo);
        dest.writeInt(karma);
    }
}
