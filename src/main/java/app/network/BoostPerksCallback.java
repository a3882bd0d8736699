/*
 * Stores the boost perk list from a 2xx response as a JSON string in the "boost_perks" preference.
 * Any exception while reading the body or serializing it is printed and ignored. A failed call
 * does nothing, so the previously stored value stays in place.
 */
package app.network;

import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoostPerksCallback implements Callback<ACResponse<List<String>>> {

    @Override
    public void onResponse(Call<ACResponse<List<String>>> call, Response<ACResponse<List<String>>> response) {
        if (response.isSuccessful()) {
            try {
                Gson mapper = new Gson();
                String json = mapper.toJson(response.body().getData());
                AppGlobals.setStringPref("boost_perks", json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ACResponse<List<String>>> call, Throwable t) {

    }
}
