package app.model;

import android.content.Context;

/**
 * US states, for the profile's and the users filter's state. The value sent to the server and
 * stored is the constant name (the two-letter code), so renaming a constant changes it; the label
 * is the English name, the same in every language.
 */
public enum State implements LabeledValue {
    AL("Alabama"),
    AK("Alaska"),
    AZ("Arizona"),
    AR("Arkansas"),
    CA("California"),
    CO("Colorado"),
    CT("Connecticut"),
    DE("Delaware"),
    DC("District of Columbia"),
    FL("Florida"),
    GA("Georgia"),
    HI("Hawaii"),
    ID("Idaho"),
    IL("Illinois"),
    IN("Indiana"),
    IA("Iowa"),
    KS("Kansas"),
    KY("Kentucky"),
    LA("Louisiana"),
    ME("Maine"),
    MD("Maryland"),
    MA("Massachusetts"),
    MI("Michigan"),
    MN("Minnesota"),
    MS("Mississippi"),
    MO("Missouri"),
    MT("Montana"),
    NE("Nebraska"),
    NV("Nevada"),
    NH("New Hampshire"),
    NJ("New Jersey"),
    NM("New Mexico"),
    NY("New York"),
    NC("North Carolina"),
    ND("North Dakota"),
    OH("Ohio"),
    OK("Oklahoma"),
    OR("Oregon"),
    PA("Pennsylvania"),
    RI("Rhode Island"),
    SC("South Carolina"),
    SD("South Dakota"),
    TN("Tennessee"),
    TX("Texas"),
    UT("Utah"),
    VT("Vermont"),
    VA("Virginia"),
    WA("Washington"),
    WV("West Virginia"),
    WI("Wisconsin"),
    WY("Wyoming");

    private final String label;

    State(String label) {
        this.label = label;
    }

    @Override
    public String getValue() {
        return name();
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String getLabel(Context context) {
        return label;
    }

    /**
     * Null or no match throws IllegalArgumentException, as Gender.fromLabel does.
     */
    public static State fromLabel(Context context, String label) {
        if (label == null) {
            throw new IllegalArgumentException("label cannot be null");
        }

        for (State value : State.values()) {
            if (label.equals(value.getLabel(context))) {
                return value;
            }
        }
        throw new IllegalArgumentException("There is no value found by given label");
    }

    /**
     * The label of the state a server value names, or "" when the value is null or names none.
     */
    public static String parseServerValue(String value) {
        if (value == null) {
            return "";
        }
        for (State state : State.values()) {
            if (state.name().equals(value)) {
                return state.label;
            }
        }
        return "";
    }
}
