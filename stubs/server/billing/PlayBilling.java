/*
 * Stand-in for Google Play's billing service, which can't be had here (the billing library,
 * com.android.billingclient 7.1.1, talks to the Play Store app through a service that no device of
 * this build has). It is a BillingClient of its own: the library's BillingClient.Builder hands it
 * out under Robolectric (ShadowBillingClientBuilder, named in src/test/resources/
 * robolectric.properties), so the app's BillingManager connects to it, lists the store's products
 * (PRODUCTS: what the store's console would hold for the app's product ids, with their prices) and
 * starts purchase flows through it, as it would through the library's own client.
 *
 * It answers unpaid: a purchase flow ends as the user leaving the store's sheet without paying
 * (USER_CANCELED), and it reports no owned purchases. Only a test's own call makes anything bought:
 * payNextFlow() (the user pays in the next flow) or own(...) (an earlier purchase that the app has
 * not yet consumed). Such purchases are signed with the store's key, which the backend stand-in
 * checks (signingKey()), as the store signs real ones. Nothing else (no start option, setting or
 * default) marks anything bought. It runs beside the app in the tests and the start only.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayBilling extends BillingClient {
    /** The app's package: the one the store's products and purchases belong to. */
    public static final String PACKAGE = "dalvinex.anonymous.chat";

    /** A product as the store lists it: its title and price (in US dollars). */
    public static final class Product {
        public final String id;
        public final String title;
        public final long priceMicros;

        Product(String id, String title, long priceMicros) {
            this.id = id;
            this.title = title;
            this.priceMicros = priceMicros;
        }

        public String formattedPrice() {
            return String.format(Locale.US, "$%.2f", priceMicros / 1_000_000.0);
        }
    }

    /** The one-time products the store sells for the app, by id. */
    public static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();

    static {
        product("hearts_9", "9 credits", 990_000);
        product("hearts_29", "29 credits", 2_990_000);
        product("hearts_69", "69 credits", 5_990_000);
        product("hearts_129", "129 credits", 9_990_000);
        product("boost_chat_30_new", "Boost: 30 minutes", 990_000);
        product("boost_chat_90", "Boost: 90 minutes", 1_990_000);
        product("boost_chat_180", "Boost: 3 hours", 2_990_000);
        product("powerup_1_week_new", "Power-up: 1 week", 2_990_000);
        product("powerup_1_month_new", "Power-up: 1 month", 6_990_000);
        product("powerup_3_months", "Power-up: 3 months", 14_990_000);
        product("avatar2_3", "Avatar, level 2", 4_990_000);
        product("avatar3", "Avatar, level 3", 9_990_000);
        product("avatar4_3", "Avatar, level 4", 12_990_000);
        product("avatar5_3", "Avatar, level 5", 19_990_000);
    }

    private static void product(String id, String title, long priceMicros) {
        PRODUCTS.put(id, new Product(id, title, priceMicros));
    }

    /** The key the store signs purchases with; made once a run. */
    private static KeyPair storeKey;
    private static final AtomicInteger orders = new AtomicInteger(1);

    /** The client that the app built last (the running app process's). */
    private static volatile PlayBilling current;

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int connectionState = ConnectionState.DISCONNECTED;
    /** The user's purchases that are not consumed yet, by purchase token. */
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    /** How the next purchase flow ends; a test's call sets it, for that one flow. */
    private int nextFlowAnswer = BillingResponseCode.USER_CANCELED;
    /** The products of the purchase flows launched, in order. */
    private final List<String> flows = new ArrayList<>();

    PlayBilling(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
        current = this;
    }

    /** The billing client of the running app (made with the app, which this starts if need be). */
    public static PlayBilling current() {
        RuntimeEnvironment.getApplication();
        if (current == null) {
            throw new IllegalStateException("The app has built no billing client");
        }
        return current;
    }

    /** The public half of the store's signing key, which a backend checks purchases with. */
    public static synchronized PublicKey signingKey() {
        return storeKey().getPublic();
    }

    private static synchronized KeyPair storeKey() {
        if (storeKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                storeKey = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return storeKey;
    }

    // ---- What a test may do (the user's side of the store) ----

    /** The user pays in the next purchase flow (a test's own call); that flow only. */
    public synchronized void payNextFlow() {
        nextFlowAnswer = BillingResponseCode.OK;
    }

    /** The next purchase flow fails with this response code (a test's own call). */
    public synchronized void failNextFlow(int responseCode) {
        if (responseCode == BillingResponseCode.OK) {
            throw new IllegalArgumentException("payNextFlow() makes a purchase");
        }
        nextFlowAnswer = responseCode;
    }

    /**
     * The user owns a purchase of this product that the app has not consumed (a test's own call),
     * e.g. one whose answer the app never got: made for the account id the app's flow named.
     */
    public synchronized Purchase own(String productId, String obfuscatedAccountId) {
        Purchase purchase = purchase(productId, obfuscatedAccountId);
        owned.put(purchase.getPurchaseToken(), purchase);
        return purchase;
    }

    /** The purchases the user owns and the app has not consumed. */
    public synchronized List<Purchase> owned() {
        return new ArrayList<>(owned.values());
    }

    /** The products of the purchase flows the app launched. */
    public synchronized List<String> flows() {
        return new ArrayList<>(flows);
    }

    // ---- The BillingClient ----

    private static BillingResult result(int responseCode, String message) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(message).build();
    }

    private static BillingResult ok() {
        return result(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "The billing client is not connected.");
    }

    private static BillingResult notSupported() {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Not supported by this store.");
    }

    /** Answers on the main thread, as the library does. */
    private void answer(Runnable callback) {
        main.post(callback);
    }

    @Override
    public synchronized int getConnectionState() {
        return connectionState;
    }

    @Override
    public synchronized boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    @Override
    public synchronized void startConnection(BillingClientStateListener listener) {
        if (connectionState == ConnectionState.CLOSED) {
            answer(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "The client was closed; build a new one.")));
            return;
        }
        connectionState = ConnectionState.CONNECTED;
        answer(() -> listener.onBillingSetupFinished(ok()));
    }

    @Override
    public synchronized void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return isReady() ? notSupported() : disconnected();
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!isReady()) {
            answer(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        // The library's params name each product by its id and type (zza(), zzb() in 7.1.1).
        for (Object item : params.zza()) {
            QueryProductDetailsParams.Product wanted = (QueryProductDetailsParams.Product) item;
            Product product = PRODUCTS.get(wanted.zza());
            if (product != null && ProductType.INAPP.equals(wanted.zzb())) {
                details.add(details(product));
            }
        }
        answer(() -> listener.onProductDetailsResponse(ok(), details));
    }

    /** The store's listing of a product, in the JSON form the library reads. */
    private static ProductDetails details(Product product) {
        try {
            JSONObject offer = new JSONObject()
                    .put("priceAmountMicros", product.priceMicros)
                    .put("priceCurrencyCode", "USD")
                    .put("formattedPrice", product.formattedPrice())
                    .put("offerIdToken", "offer-" + product.id);
            JSONObject json = new JSONObject()
                    .put("productId", product.id)
                    .put("type", ProductType.INAPP)
                    .put("title", product.title)
                    .put("name", product.title)
                    .put("description", product.title)
                    .put("packageName", PACKAGE)
                    .put("oneTimePurchaseOfferDetails", offer);
            // The library makes its listings only from the store's JSON (a package-private
            // constructor).
            Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(json.toString());
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        // The flow's products and the account id the app named (zzh(), zzc() in 7.1.1).
        List<?> products = params.zzh();
        if (products == null || products.size() != 1) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "One product a flow.");
        }
        ProductDetails details = ((BillingFlowParams.ProductDetailsParams) products.get(0)).zza();
        String accountId = params.zzc();
        int answer;
        synchronized (this) {
            flows.add(details.getProductId());
            answer = nextFlowAnswer;
            nextFlowAnswer = BillingResponseCode.USER_CANCELED;
        }
        if (answer == BillingResponseCode.OK) {
            Purchase purchase = own(details.getProductId(), accountId);
            answer(() -> purchasesListener.onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
        } else if (answer == BillingResponseCode.USER_CANCELED) {
            answer(() -> purchasesListener.onPurchasesUpdated(
                    result(answer, "The user left the purchase without paying."), null));
        } else {
            answer(() -> purchasesListener.onPurchasesUpdated(result(answer, "The purchase failed."), null));
        }
        // The store's sheet opened.
        return ok();
    }

    /** A purchase of the product as the store reports it, signed with its key. */
    private static Purchase purchase(String productId, String obfuscatedAccountId) {
        if (!PRODUCTS.containsKey(productId)) {
            throw new IllegalArgumentException("The store sells no " + productId);
        }
        int order = orders.getAndIncrement();
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", String.format(Locale.US, "GPA.0000-0000-0000-%05d", order))
                    .put("packageName", PACKAGE)
                    .put("productId", productId)
                    .put("productIds", new JSONArray().put(productId))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("quantity", 1)
                    .put("acknowledged", false);
            if (obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }
            String data = json.toString();
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(storeKey().getPrivate());
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return new Purchase(data, Base64.getEncoder().encodeToString(signature.sign()));
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        boolean consumed;
        synchronized (this) {
            consumed = isReady() && owned.remove(token) != null;
        }
        BillingResult result = consumed ? ok() : isReady()
                ? result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase of this token is owned.")
                : disconnected();
        answer(() -> listener.onConsumeResponse(result, token));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean known;
        synchronized (this) {
            known = owned.containsKey(params.getPurchaseToken());
        }
        BillingResult result = !isReady() ? disconnected() : known ? ok()
                : result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase of this token is owned.");
        answer(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.zza(), listener);
    }

    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        if (!isReady()) {
            answer(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        // All the store's products are one-time products.
        List<Purchase> purchases = ProductType.INAPP.equals(productType) ? owned() : new ArrayList<>();
        answer(() -> listener.onQueryPurchasesResponse(ok(), purchases));
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        answer(() -> listener.onPurchaseHistoryResponse(notSupported(), null));
    }

    @Override
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener listener) {
        answer(() -> listener.onPurchaseHistoryResponse(notSupported(), null));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        answer(() -> listener.onSkuDetailsResponse(notSupported(), null));
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity,
            AlternativeBillingOnlyInformationDialogListener listener) {
        return notSupported();
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity,
            ExternalOfferInformationDialogListener listener) {
        return notSupported();
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params,
            InAppMessageResponseListener listener) {
        answer(() -> listener.onInAppMessageResponse(new InAppMessageResult(0, null)));
        return ok();
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener) {
        answer(() -> listener.onAlternativeBillingOnlyTokenResponse(notSupported(), null));
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
        answer(() -> listener.onExternalOfferReportingDetailsResponse(notSupported(), null));
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        answer(() -> listener.onBillingConfigResponse(notSupported(), null));
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
        answer(() -> listener.onAlternativeBillingOnlyAvailabilityResponse(notSupported()));
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
        answer(() -> listener.onExternalOfferAvailabilityResponse(notSupported()));
    }
}
