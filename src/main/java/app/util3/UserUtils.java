/*
 * Static helpers that build display values for a User and keep a cached copy of the current
 * profile in preferences. buildSubtitle joins a place, an age and an optional gender label with
 * commas, using CountriesManager to turn a country code into a name. The avatar, service-name and
 * premium helpers derive drawable ids and flags from user fields and Avatar lookups. cacheProfile
 * converts a Profile into a User and stores its JSON, nickname and karma, and loadCachedProfile
 * reads that JSON back.
 */
package app.util3;

import android.text.TextUtils;

import com.google.gson.Gson;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.model.Avatar;
import app.model.ContactMode;
import app.model.Gender;
import app.model.State;
import app.util.AppUtils;

import java.util.Calendar;

public class UserUtils {
    public static String buildSubtitle(User user, boolean showGender) {
        if (user == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();

        String state = State.parseServerValue(user.getState());
        String age = "";

        // A birth year of 0 or less leaves age empty, so it is left out of the subtitle; otherwise
        // age is the current calendar year minus the birth year, ignoring month and day.
        if (user.getBirthYear() > 0) {
            age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - user.getBirthYear());
        }

        String gender = "";
        if (user.getGender() != null) {
            gender = user.getGender().getLabel(AppGlobals.appContext);
        }

        // State text is used only when it is non-empty and the country is empty or null; otherwise
        // the country code is resolved through CountriesManager, which throws if its instance has
        // not been assigned.
        if (!TextUtils.isEmpty(state) && ("".equals(user.getCountry()) || TextUtils.isEmpty(user.getCountry()))) {
            sb.append(state + "");
        } else {
            String countryName = CountriesManager.getInstance().getCountryName(user.getCountry());
            if (!TextUtils.isEmpty(countryName)) {
                sb.append(countryName);
            }
        }

        // Example: country name "France", age 30 and gender label "Male" with showGender give
        // "France, 30, Male"; with no place the result is "30, Male".
        if (!TextUtils.isEmpty(age)) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(age);
        }

        if (showGender) {
            if (!TextUtils.isEmpty(gender)) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(gender);
            }
        }

        return sb.toString();
    }

    public static String getAvatarUrl(User user) {
        // The user must be non-null here, unlike buildSubtitle; an unknown avatar id gives an
        // empty URL.
        Avatar avatar = Avatar.findById(user.getAvatarId());
        return avatar != null ? avatar.getResourceUrl() : "";
    }

    public static int getAvatarResId(User user){
        // A null user gets the female default.
        int defAvatar = R.drawable.ic_person_female;
        int defManAvatar = R.drawable.ic_person_male;
        if (user == null) {
            return defAvatar;
        }
        // A positive id matching a known Avatar returns -1 rather than a drawable id; otherwise
        // male users get the male drawable, and everyone else, including users with a null gender,
        // gets the female one.
        if (user.getAvatarId() > 0) {
            //remote avatar
            if (Avatar.findById(user.getAvatarId()) != null) {
                //if avatar is valid
                return -1;
            } else {
                if (Gender.male.equals(user.getGender())) {
                    return defManAvatar;
                }
            }
        } else {
            //no avatar
            if (Gender.male.equals(user.getGender())) {
                return defManAvatar;
            }
        }

        return defAvatar;
    }

    public static int getServiceIconRes(String serviceName) {
        if (isAlertService(serviceName)) {
            return R.drawable.ic_alert_service;
        } else {
            return R.drawable.ic_support;
        }
    }

    /**
     * Comparison covers the whole string and ignores case, so "alert service" matches but "Alert
     * Service Bot" does not.
     */
    public static boolean isAlertService(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return name.equalsIgnoreCase("Alert Service");
    }

    /**
     * True for "Customer Service" in any letter case, or for any name that isAlertService accepts.
     */
    public static boolean isSupportAccount(String name){
        boolean isSupportAccount = false;
        if (!TextUtils.isEmpty(name)) {
            isSupportAccount = name.equalsIgnoreCase("Customer Service");
        }
        return isSupportAccount || isAlertService(name);
    }

    public static boolean isPremiumUser(User user) {
        if (user == null) {
            return false;
        }
        int karma = user.getKarma();
        // Karma below 45 is never premium; from 45 to 149 the user also needs an avatar of level 4
        // or more, a boost that is not ContactMode.off (a null boost also passes), or power-up,
        // and 150 or more always qualifies. Example: karma 100 with a level-2 avatar, boost off
        // and no power-up gives false.
        if (karma < 45) {
            return false;
        }

        Avatar avatar = Avatar.findById(user.getAvatarId());
        return karma >= 150 || (avatar != null && avatar.getLevel() >= 4) || !ContactMode.off.equals(user.getBoost()) || user.isPowerUp();
    }


    public static User loadCachedProfile(){
        try {
            // Any exception while reading or parsing is logged and turns into a null result.
            String json = AppGlobals.getStringPref("profile_json");
            Gson deserializer = new Gson();
            return deserializer.fromJson(json, User.class);
        } catch (Throwable t) {
            AppUtils.logException(t);
            return null;
        }
    }

    public static void cacheProfile(Profile p) {
        // A null profile leaves every stored value unchanged; otherwise the JSON, nickname and
        // karma are written as three separate preferences.
        if (p == null) {
            return;
        }
        User user = new User();
        user.internalConvert(p);
        AppGlobals.setStringPref("profile_json", new Gson().toJson(user));
        AppGlobals.setStringPref("profile_nickname", user.getNickname());
        AppGlobals.setIntPref("current_user_karma", user.getKarma());
    }
}
