/*
 * Starts the app's shared services when the process starts and offers static helpers the rest of
 * the app calls. onCreate first stores the application context in appContext, which every
 * preference helper and getSetting depend on. It then brings up Firebase, the database, ads,
 * billing, credentials, the countries cache, the chat backend settings and the install-referrer
 * check, in that order. All preference helpers read and write one private file, "shared_prefs",
 * and return false, 0 or "" for a missing key. showAlert is separate and only needs the Activity
 * it is given.
 */
package dalvinex.anonymous.chat.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;

import app.auth2.CredentialsManager;
import app.billing.sku.HeartsSku;
import app.billing2.BillingManager;
import app.chat.conversation.ViewState;
import app.model.Avatar;
import app.model.ChatBoost;
import app.model.PowerUp;
import app.util3.CountriesManager;
import app.util3.CountryListTypeToken;
import app.util3.InstallReferrerListener;
import app.util.AppUtils;
import app.chat.service.core.util.Initializer;
import app.chat.service.core.util.SessionListener;

import app.auth.q;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.GlobalScope;

/**
 * Application class for AChat.
 */
public class AppGlobals extends Application {
    /**
     * Set once at the start of onCreate to the application context, so it lives as long as the
     * process. Before that it is null, and any preference helper or getSetting call would throw
     * NullPointerException.
     */
    public static Context appContext;

    /**
     * Shows a dialog that back presses and outside taps can't dismiss, only its single "Ok"
     * button. A null listener is replaced by one that just dismisses. Any Throwable while building
     * or showing is logged through AppUtils and never reaches the caller.
     */
    public static void showAlert(Activity context, String title,
                                 String message, DialogInterface.OnClickListener listener) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);

            if (listener == null) {
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
            }
            builder.setPositiveButton("Ok", listener);
            builder.create().show();
        } catch (Throwable t) {
            AppUtils.logError("Unable to show alert.", t);
        }
    }

    /**
     * Stored under "user_bought_credits", so getBooleanPref("user_bought_credits") reads it back;
     * it gives false before the first call.
     */
    public static void setUserBoughtCredits(boolean userBoughtCredits) {
        AppGlobals.getPrefs().edit().putBoolean("user_bought_credits", userBoughtCredits).apply();
    }

    /**
     * A missing key gives false here, 0 from getIntPref and getLongPref, and "" from
     * getStringPref, so callers cannot tell an unset key from a stored default.
     */
    public static boolean getBooleanPref(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static int getIntPref(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static long getLongPref(String key) {
        return getPrefs().getLong(key, 0);
    }

    /**
     * Each call asks the context for the same named file, and the framework keeps one instance per
     * name, so values written through one call's editor are seen by the next.
     */
    public static SharedPreferences getPrefs() {
        return appContext.getSharedPreferences("shared_prefs", MODE_PRIVATE);
    }

    public static String getStringPref(String key) {
        return getPrefs().getString(key, "");
    }

    /**
     * A setting: the run's system property "chat." + key where one is given (the start command and
     * the tests point the backend at this machine so), else the app's resource default. The
     * backend's addresses ("backend_url", "sign_in_url") are read this way.
     */
    public static String getSetting(String key, int defaultResId) {
        String value = System.getProperty("chat." + key);
        // A property set to "" counts as unset and falls back to the resource default, just like a
        // missing one.
        return TextUtils.isEmpty(value) ? appContext.getString(defaultResId) : value;
    }

    /**
     * The setters use apply(): the in-memory value changes at once, so an immediate getter sees
     * it, while the write to disk happens in the background.
     */
    public static void setIntPref(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void setLongPref(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void setStringPref(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void setBooleanPref(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Passed to MobileAds.initialize. Its callback does nothing, so no code here waits for the ads
     * SDK to finish starting.
     */
    public OnInitializationCompleteListener adInitListener = new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Must stay first: getStringPref, getPrefs and the other helpers used later in onCreate
        // all go through appContext.
        appContext = getApplicationContext();

        // Firebase's init provider has already set up the default app on a device, and then this
        // returns it; where no provider ran first, the app is set up here, before its first use.
        FirebaseApp.initializeApp(getApplicationContext());

        // Turn on Crashlytics data collection and persist the setting.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // Subscribe to the "message" topic.
        messaging.subscribeToTopic("message");

        AnonymousChatDataBase.init(this);

        MobileAds.initialize(this, adInitListener);

        // Holds every SKU from the four product catalogs, in catalog order. The ArrayList keeps
        // any duplicates across catalogs as given.
        List<QueryProductDetailsParams.Product> knownInappSkus = new ArrayList<>();
        knownInappSkus.addAll(ChatBoost.getAvailableProducts());
        knownInappSkus.addAll(PowerUp.getAvailableProducts());
        knownInappSkus.addAll(Avatar.getAvailableProducts());
        knownInappSkus.addAll(HeartsSku.getAvailableProducts());
        BillingManager.instance = new BillingManager(this, GlobalScope.INSTANCE, knownInappSkus);

        CredentialsManager.init(this);

        // Built only when no instance exists yet. Its lists and live data are filled in by hand,
        // with the load state starting as SUCCESS. Any cached country JSON is then applied, so a
        // list is available before loadCountries(true) runs.
        if (CountriesManager.instance == null) {
            CountriesManager.instance = new CountriesManager();
            CountriesManager.instance.countries = new ArrayList<>();
            CountriesManager.instance.countriesLiveData = new MutableLiveData<>();
            CountriesManager.instance.loadState = new MutableLiveData<>(new ViewState(ViewState.State.SUCCESS));
            CountriesManager countriesManager = CountriesManager.instance;
            Log.d(CountriesManager.TAG, "Load countries from cache.");
            String cachedCountries = getStringPref("countries");
            // An absent "countries" pref reads as "" and skips parsing. Malformed JSON is caught
            // below and only printed, leaving the empty list.
            if (!TextUtils.isEmpty(cachedCountries)) {
                try {
                    Type listType = new CountryListTypeToken(countriesManager).getType();
                    countriesManager.updateCountries((List) new Gson().fromJson(cachedCountries, listType));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            CountriesManager.instance.loadCountries(true);
        }

        // Written only while the key is missing or 0, so it keeps the time of the first launch.
        // commit() writes it to disk before the method goes on.
        if (getPrefs().getLong("first_start_timestamp", 0) == 0) {
            getPrefs().edit().putLong("first_start_timestamp", System.currentTimeMillis()).commit();
        }

        // Chat backend setup: credentials, restored endpoints and push settings.
        Initializer initializer = new Initializer();
        Initializer.instance = initializer;
        initializer.application = this;
        q settings = q.c();
        Context applicationContext = initializer.application.getApplicationContext();
        // Throws NullPointerException with this message if getApplicationContext() returned null,
        // stopping onCreate here.
        Objects.requireNonNull(applicationContext, "context must not be null");
        settings.b = applicationContext.getApplicationContext();
        settings.q = new e.e.a.b.c_2(applicationContext);
        settings.c = "YOUR_QB_APP_ID";
        settings.d = "YOUR_QB_AUTH_KEY";
        settings.e_4 = "YOUR_QB_AUTH_SECRET";
        Context packageContext = applicationContext.getApplicationContext();
        q.a endpointPrefs = new q.a(packageContext, packageContext.getPackageName());
        settings.o = endpointPrefs;
        e.e.c.d_2 endpointStorage = (e.e.c.d_2) endpointPrefs.c;
        // These reads fall back to "" and 0 when nothing was stored. A first run therefore puts
        // empty domains under the AUTOMATIC key and a last update time of the epoch.
        String apiDomain = endpointStorage.a.getString("qb_api_domain", "");
        String chatDomain = endpointStorage.a.getString("qb_chat_domain", "");
        long lastUpdateTime = endpointStorage.a.getLong("qb_last_update_time", 0L);
        endpointPrefs.b = new Date(lastUpdateTime);
        e.e.c.h_2 automaticZone = e.e.c.h_2.AUTOMATIC;
        settings.j.put(automaticZone, apiDomain);
        settings.k.put(automaticZone, chatDomain);
        e.e.c.l.a.b("Restored custom endpoints. ApiEndpoint: " + apiDomain + ", ChatEndpoint: " + chatDomain
                + ". lastUpdateTime: " + endpointPrefs.b);
        String platformSuffix = e.d.b.e.a.q(applicationContext);
        // Yields "android" when the suffix is empty, else "android_" plus the suffix; a suffix of
        // "x" gives "android_x".
        settings.p = "android" + (!TextUtils.isEmpty(platformSuffix) ? "_" + platformSuffix : "");
        e.e.a.b.m_2.b().e(applicationContext);
        e.e.a.b.c_2 pushPreferences = (e.e.a.b.c_2) settings.q;
        // The strategy is stored by enum constant name, and the notification flag defaults to
        // true. An empty name selects ALWAYS. Any other name goes through valueOf, which throws
        // IllegalArgumentException for a name that is not a constant, and nothing here catches it.
        String strategyName = pushPreferences.a.getString("subscription_enabling", "");
        Boolean showNotifications = pushPreferences.a.getBoolean("show_notification_enabling", true);
        e.e.c.j_2 subscribeStrategy;
        if (TextUtils.isEmpty(strategyName)) {
            subscribeStrategy = e.e.c.j_2.ALWAYS;
        } else {
            subscribeStrategy = e.e.c.j_2.valueOf(strategyName);
        }
        if (subscribeStrategy == null) {
            throw new IllegalArgumentException("SubscribePushStrategy should not be null.");
        }
        settings.f = subscribeStrategy;
        settings.d();
        settings.g = showNotifications;
        settings.d();
        q.c().n = "YOUR_QB_ACCOUNT_KEY";
        e.e.a.b.m_2 manager = e.e.a.b.m_2.b();
        SessionListener sessionListener = new SessionListener();
        manager.e_4.add(sessionListener);

        // Connects to the install referrer service only while "checkedForReferrer" is false, and
        // the result goes to InstallReferrerListener. Any Throwable from building or connecting is
        // logged, so startup carries on.
        try {
            boolean checkedForReferrer = AppGlobals.getBooleanPref("checkedForReferrer");
            Log.e("AChat", "checkReferrer: checkedForReferrer: " + checkedForReferrer);
            if (!checkedForReferrer) {
                InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
                referrerClient.startConnection(new InstallReferrerListener(this, referrerClient));
            } else {
                Log.d("AChat", "Already checked. No need to check again");
            }
        } catch (Throwable t) {
            AppUtils.logError("Error while reading referrer code. ", t);
        }
    }

}
