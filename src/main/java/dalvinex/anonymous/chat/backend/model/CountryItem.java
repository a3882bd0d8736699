package dalvinex.anonymous.chat.backend.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.model.LabeledValue;

import java.util.Objects;

/**
 * A country of the countries list (countries.php), also stored in the users filter. As a
 * LabeledValue its value is the country code and its label the name, in every language.
 */
public class CountryItem implements LabeledValue {

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public CountryItem() {
    }

    public CountryItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return code;
    }

    @Override
    public String getLabel(Context c) {
        return name;
    }

    /**
     * Equal code and name make equal items, so a filter read back from JSON matches the list's.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CountryItem that = (CountryItem) o;
        return Objects.equals(code, that.code) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, name);
    }

    @Override
    public String toString() {
        return "CountryItem{code='" + code + "', name='" + name + "'}";
    }
}
