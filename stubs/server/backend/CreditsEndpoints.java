/*
 * Part of the backend stand-in (see ChatBackend): the credits store. It keeps each account's
 * credits balance (addCredits is for the other parts that grant credits too, e.g. AdsEndpoints'
 * rewarded videos). getusercredits.php answers the caller's balance; applycode.php redeems a promo
 * code that it holds (promoCodes: code -> credits, once an account); purchase.php starts the
 * caller's purchase of a product that the store sells and answers its purchase_id (the app hands it
 * to the billing flow as the purchase's account id); inapp.php checks a purchase that the app
 * submits - the store's signature (made with the billing stand-in's key, PlayBilling.signingKey()),
 * that it is paid, and that it is the product of the purchase_id it names - and grants it once: a
 * credit pack adds its credits, a boost, power-up or avatar goes to the buyer's profile
 * (BoostEndpoints).
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import billing.PlayBilling;

public class CreditsEndpoints {
    /** Credits each credit pack adds, by product id. */
    public static final Map<String, Integer> PACKS = new LinkedHashMap<>();

    static {
        PACKS.put("hearts_9", 9);
        PACKS.put("hearts_29", 29);
        PACKS.put("hearts_69", 69);
        PACKS.put("hearts_129", 129);
    }

    /** The one instance that the running stand-in uses (set when it registers). */
    public static CreditsEndpoints instance;

    private final ChatBackend backend;
    /** Credits balances, by account id. */
    private final Map<String, Integer> balances = new HashMap<>();
    /** The promo codes it holds: code -> credits; tests add codes. */
    public final Map<String, Integer> promoCodes = new LinkedHashMap<>();
    /** Who redeemed each code (account ids). */
    private final Map<String, Set<String>> redeemed = new HashMap<>();
    /** Purchases started with purchase.php, by purchase_id. */
    private final Map<Long, Order> orders = new HashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(5000);
    /** Purchase tokens already granted. */
    private final Set<String> granted = new HashSet<>();

    /** A purchase that an account started: what and with which payload. */
    private static final class Order {
        final String accountId;
        final String sku;
        final String payload;

        Order(String accountId, String sku, String payload) {
            this.accountId = accountId;
            this.sku = sku;
            this.payload = payload;
        }
    }

    public CreditsEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        promoCodes.put("FREE10", 10);
        backend.on("getusercredits.php", (params, request) -> getUserCredits(params));
        backend.on("applycode.php", (params, request) -> applyCode(params));
        backend.on("purchase.php", (params, request) -> startPurchase(params));
        backend.on("inapp.php", (params, request) -> verifyPurchase(params));
    }

    /** The credits balance of an account. */
    public synchronized int credits(ChatBackend.Account account) {
        return balances.getOrDefault(account.id, 0);
    }

    /** Adds credits to an account's balance (a purchase, a promo code, a reward). */
    public synchronized void addCredits(ChatBackend.Account account, int credits) {
        balances.merge(account.id, credits, Integer::sum);
    }

    private static JsonObject message(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        return data;
    }

    private JsonObject getUserCredits(Map<String, String> params) {
        ChatBackend.Account account = backend.caller(params);
        if (account == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("credits", credits(account));
        return backend.success(data);
    }

    private synchronized JsonObject applyCode(Map<String, String> params) {
        ChatBackend.Account account = backend.caller(params);
        if (account == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        String code = params.get("code") == null ? "" : params.get("code").trim();
        Integer credits = promoCodes.get(code);
        if (credits == null) {
            return backend.error("USER_MESSAGE", "The code " + code + " is not valid.");
        }
        if (!redeemed.computeIfAbsent(code, c -> new HashSet<>()).add(account.id)) {
            return backend.error("ALREADY_USED", "You have already used the code " + code + ".");
        }
        addCredits(account, credits);
        return backend.success(message(credits + " credits have been added to your balance."));
    }

    private synchronized JsonObject startPurchase(Map<String, String> params) {
        ChatBackend.Account account = backend.caller(params);
        if (account == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        String sku = params.get("sku");
        if (sku == null || !(PACKS.containsKey(sku) || BoostEndpoints.instance.sells(sku))) {
            return backend.error("UNKNOWN_ID", "There is no product " + sku + ".");
        }
        JsonObject data = new JsonObject();
        data.addProperty("purchase_id", order(account, sku, params.get("payload")));
        return backend.success(data);
    }

    /** Starts an account's purchase of a product; its purchase_id. */
    public synchronized long order(ChatBackend.Account account, String sku, String payload) {
        long id = nextOrder.getAndIncrement();
        orders.put(id, new Order(account.id, sku, payload));
        return id;
    }

    private synchronized JsonObject verifyPurchase(Map<String, String> params) {
        String data = params.get("purchasedata");
        String signature = params.get("datasignature");
        if (data == null || signature == null || !signedByStore(data, signature)) {
            return backend.error("USER_MESSAGE", "The purchase can't be verified.");
        }
        JsonObject purchase;
        try {
            purchase = backend.gson.fromJson(data, JsonObject.class);
        } catch (JsonParseException e) {
            return backend.error("USER_MESSAGE", "The purchase can't be read.");
        }
        if (!purchase.has("purchaseState") || purchase.get("purchaseState").getAsInt() != 0) {
            return backend.error("USER_MESSAGE", "The purchase is not paid.");
        }
        Order order = null;
        try {
            order = orders.get(Long.parseLong(purchase.get("obfuscatedAccountId").getAsString()));
        } catch (RuntimeException ignored) {
            // No account id, or not one of ours: no order.
        }
        String product = purchase.has("productId") ? purchase.get("productId").getAsString() : null;
        if (order == null || !order.sku.equals(product)) {
            return backend.error("UNKNOWN_ID", "The purchase is not one that was started here.");
        }
        ChatBackend.Account account = backend.accounts.get(order.accountId);
        if (account == null) {
            return backend.error("UNKNOWN_ID", "The buyer's account is gone.");
        }
        String token = purchase.get("purchaseToken").getAsString();
        // A purchase submitted again (e.g. its consume failed) is answered without a second grant.
        if (granted.contains(token)) {
            return backend.success(message("The purchase was already granted."));
        }
        if (PACKS.containsKey(product)) {
            addCredits(account, PACKS.get(product));
        } else {
            JsonObject payload = null;
            try {
                payload = backend.gson.fromJson(order.payload, JsonObject.class);
            } catch (JsonParseException ignored) {
                // An unreadable payload names nothing.
            }
            String refused = BoostEndpoints.instance.grant(account, product, payload);
            if (refused != null) {
                return backend.error("USER_MESSAGE", refused);
            }
        }
        granted.add(token);
        JsonObject answer = message("Thank you for your purchase!");
        answer.addProperty("credits", credits(account));
        return backend.success(answer);
    }

    /** Whether the store (the billing stand-in) signed this purchase data. */
    private static boolean signedByStore(String data, String signature) {
        try {
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(PlayBilling.signingKey());
            check.update(data.getBytes(StandardCharsets.UTF_8));
            return check.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
