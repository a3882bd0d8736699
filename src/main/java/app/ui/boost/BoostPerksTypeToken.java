/*
 * Gson type token describing a JSON list of strings, used for the boost perks pref.
 */
package app.ui.boost;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BoostPerksTypeToken extends TypeToken<List<String>> {
  public BoostPerksTypeToken(BoostFragment boostFragment) {
  }
}
