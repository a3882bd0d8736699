/*
 * Wraps the Play Billing client for one-time in-app products and connects it to the app's own
 * purchase server. Constructing the manager starts a connection that retries with growing delays;
 * once connected, it requests product details and loads existing purchases. launchPurchaseFlow
 * asks the server for a purchase id, tags the Play flow with it and launches it. Results from
 * onPurchasesUpdated or a refresh go to PurchaseListTask, which verifies each new purchase with
 * the server, consumes verified ones and reports through local broadcasts. productDetailsMap, the
 * reconnect delay and the set of purchases being consumed are the state these calls share.
 */
package app.billing2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.auth2.Credentials
import app.auth2.CredentialsManager
import app.billing.sku.HeartsSku
import app.util.api
import app.util.logError
import app.util2.BooleanFlag
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dalvinex.anonymous.chat.backend.response.PurchasePayloadResponse
import dalvinex.anonymous.chat.utils.AppGlobals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import kotlin.math.min

/**
 * The connection starts as soon as an instance is built, so callbacks can arrive before the caller
 * stores it. When productList is null or empty, no product details are ever requested.
 */
class BillingManager(
    private val application: Application,
    private val scope: CoroutineScope,
    private var productList: List<QueryProductDetailsParams.Product>?
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * The same object is registered as the purchase listener here and as the connection listener
     * in init, so every billing callback lands in this class.
     */
    @JvmField internal val billingClient: BillingClient
    /**
     * Delay before the next reconnect attempt: it starts at 1 s, doubles on each scheduled
     * reconnect and goes back to 1 s after a successful setup.
     */
    private var retryDelayMs = 1000L
    /**
     * Keyed by product id. launchPurchaseFlow silently returns for any sku that has no entry here.
     */
    @JvmField var productDetailsMap: MutableMap<String, ProductDetails> = LinkedHashMap()
    /**
     * Purchases whose consume call is in flight, so a second consumePurchase for an equal Purchase
     * is skipped rather than sent twice.
     */
    private val processingPurchases: MutableSet<Purchase> = HashSet()

    init {
        billingClient = BillingClient.newBuilder(application)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(this)
    }

    /**
     * Only an OK result with a non-null list leads to processing. ERROR broadcasts an ERROR state
     * with no sku, and every other code, cancellation included, is only logged with no broadcast.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = result.responseCode
        val message = result.debugMessage

        Log.d(TAG, "onPurchaseUpdated: $responseCode $message")
        Log.d(TAG, "PURCHASES: $purchases")

        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    // reset is false, so PurchaseListTask sends one purchase_update broadcast per
                    // sku instead of the batched list.
                    processPurchaseList(purchases, false)
                } else {
                    Log.d(TAG, "Null Purchase List Returned from OK response!")
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase")
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item")
            }
            BillingClient.BillingResponseCode.ERROR -> {
                scope.launch { notifyPurchaseState(PurchaseState.ERROR,null) }
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Log.e(
                    TAG,
                    "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                )
            }
            else -> {
                Log.d(
                    TAG,
                    "BillingResult [" + result.responseCode + "]: " + result.debugMessage
                )
            }
        }
    }

    /**
     * On success the backoff resets, and details and purchases are requested one after the other
     * in a single coroutine. Any other result, such as SERVICE_UNAVAILABLE, goes into the same
     * backoff as a disconnect.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: ${result.responseCode} ${result.debugMessage}")
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            retryDelayMs = 1000L
            scope.launch {
                querySkuDetails()
                refreshPurchases(false)
            }
        } else {
            scheduleReconnect()
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
        scheduleReconnect()
    }

    /**
     * The entry is removed from processingPurchases after the suspend call returns, whatever the
     * result, so a failed consume can be retried by a later refresh. On OK, emitSku(null) is
     * launched as a separate coroutine and is not awaited.
     */
    private suspend fun consumePurchase(purchase: Purchase) {
        if (!processingPurchases.contains(purchase)) {
            processingPurchases.add(purchase)

            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            val result = billingClient.consumePurchase(consumeParams)

            processingPurchases.remove(purchase)

            if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "Consumption successful. Emitting sku.")
                scope.launch { emitSku(null) }
            } else {
                Log.e(
                    TAG,
                    "Error while consuming: ${result.billingResult.debugMessage}"
                )
            }
        }
    }

    /**
     * Only INAPP purchases are queried. reset is passed through and decides whether results go out
     * as per-sku broadcasts or as one batched broadcast.
     */
    private suspend fun refreshPurchases(reset: Boolean) {
        Log.d(TAG, "Refreshing purchases.")
        val result = billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP)
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            processPurchaseList(result.purchasesList, reset)
        } else {
            Log.e(
                TAG,
                "Problem getting purchases: ${result.billingResult.debugMessage}"
            )
        }
        Log.d(TAG, "Refreshing purchases finished.")
    }


    /**
     * Uses the callback form, so this returns before any details arrive. In
     * onBillingSetupFinished, refreshPurchases can therefore run before productDetailsMap is
     * filled.
     */
    private suspend fun querySkuDetails() {
        Log.d(TAG, "querySkuDetailsAsync")
        if (!productList.isNullOrEmpty()) {
            // Query the product details async
            Log.d(TAG, "query known skus: $productList")
            val params = QueryProductDetailsParams.newBuilder()
            params.setProductList(productList!!)
            val paramsq =
                params.build()
            val listener =
                SkuDetailsListener(this)
            billingClient.queryProductDetailsAsync(paramsq, listener)
        }
    }

    /**
     * Blocks on a synchronous execute(), which is why PurchaseListTask runs on Dispatchers.IO.
     * Success needs a successful HTTP status and a body containing "success":true, ignoring case.
     * For example, {"success":true} passes, but {"success": true}, with a space, fails the
     * substring test.
     */
    private suspend fun submitPurchaseToServer(purchase: Purchase): BooleanFlag {
        Log.d(TAG, "submitPurchaseToServer")
        val ret = BooleanFlag()
        val response = api
            .verifyInAppPurchase(purchase.originalJson, purchase.signature)
            .execute()
        Log.d(TAG, "SUBMIT PURCHASE RESPONSE: ${response.body()}")
        var success =
            response.isSuccessful && response.body()?.contains("\"success\":true", true) ?: false
        // The returned flag is fixed here. Later reassignments of success only drive the promotion
        // handling below.
        ret.enabled = success
        if (success) {
            AppGlobals.setStringPref("last_order_id", purchase.orderId)
            // If the purchase's first sku is one of the promo items, promotionEndDate is set to 0.
            // user_bought_credits is set for any verified purchase.
            success = HeartsSku.promoItems().any { it.sku == purchase.skus.firstOrNull() }
            if (success) {
                AppGlobals.getPrefs().edit().putLong("promotionEndDate", 0).apply()
            }
            AppGlobals.setBooleanPref("user_bought_credits", true)
        } else {
            // When the body is null, toString() gives "null", JSONObject throws, and the catch
            // swallows it. The error is then logged with the HTTP code either way.
            try {
                val `object` = JSONObject(response.body().toString())
                if (`object`.has("error") && `object`.getBoolean("error")) {
                    TextUtils.isEmpty(`object`.getString("message"))
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            logError(
                IllegalStateException(
                    "Submit purchase response is not ok. Code: " + response.raw().code +
                            ", Response: " + response.body().toString()
                )
            )
        }

        return ret
    }

    /**
     * Returns at once. The task runs on IO because server verification blocks on the network.
     */
    private fun processPurchaseList(purchases: List<Purchase>?, reset: Boolean) {
        Log.d(TAG, "Process purchases list: $purchases")
        scope.launch(Dispatchers.IO) {
            PurchaseListTask(purchases, reset, this@BillingManager).run()
        }
    }

    /**
     * The connection attempt is posted to the main looper after the current delay, and only then
     * is the delay doubled. This gives 1 s, 2 s, 4 s and so on until it levels off at 900000 ms.
     */
    private fun scheduleReconnect() {
        mainHandler.postDelayed({ billingClient.startConnection(this) }, retryDelayMs)
        retryDelayMs = min(retryDelayMs * 2, 15 * 60 * 1000L) // Max 15 dakika
    }

    /**
     * Notifies observers of the billing process state.
     *
     * @param [sku] the affected SKU, if any.
     */
    private fun notifyPurchaseState(state: PurchaseState, sku: String?) {
        // Receivers must register for "purchase_update" with LocalBroadcastManager. The state
        // travels as its enum name, and purchase_sku is omitted when sku is null.
        val i = Intent("purchase_update")
        i.putExtra("purchase_state", state.name)
        if (sku != null) {
            i.putExtra("purchase_sku", sku)
        }
        LocalBroadcastManager.getInstance(application).sendBroadcast(i)
    }

    /**
     * LOADING is broadcast before the server round trip, so observers hear about the purchase at
     * once. An unknown sku returns with no broadcast at all.
     */
    fun launchPurchaseFlow(activity: Activity, sku: String, payload: String) {
        val skuDetails = productDetailsMap[sku] ?: return
        val credentials = CredentialsManager.getInstance().getCredentials()
        val detailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(skuDetails).build()
        val builder = BillingFlowParams.newBuilder()
        builder.setProductDetailsParamsList(listOf(detailsParams))
        notifyPurchaseState(PurchaseState.LOADING, sku)

        scope.launch { PurchaseFlowTask(builder, this@BillingManager,activity,sku, credentials,payload).run() }
    }
    internal inner class PurchaseFlowTask(private val flowBuilder: BillingFlowParams.Builder,private val manager: BillingManager,private val activity: Activity,private val sku: String,private val credentials: Credentials,private val payload: String) {
        fun run() {
            var response: PurchasePayloadResponse? = null
            try{
                val responseq =
                    api.startPurchase(
                            credentials.userId,
                            credentials.password,
                        sku,
                            payload
                    ).execute()
                if (responseq.isSuccessful) {
                    // A body whose data is not a PurchasePayloadResponse throws ClassCastException
                    // here, which the catch below turns into a null response.
                    response =
                        responseq.body()?.data as PurchasePayloadResponse?
                }
            }catch (th: Throwable ) {
                response = null
            }

            if (response != null) {
                flowBuilder.setObfuscatedAccountId(response.purchaseId.toString())
                val purchaseFlow = flowBuilder.build()

                val responseCode = billingClient.launchBillingFlow(activity, purchaseFlow)
                if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                    manager.notifyPurchaseState(PurchaseState.PENDING, sku)
                } else {
                    Log.e(TAG, "Billing failed: + ${responseCode.debugMessage}")
                }
            } else {
                /* Server fails to generate a payload -> return failed purchase event. */manager.notifyPurchaseState(
                    PurchaseState.ERROR,
                    sku)
            }
        }
    }

    /**
     * Does nothing when the client is not connected, and the request is not queued for later.
     * reset is forwarded to refreshPurchases.
     */
    fun refreshPurchasesIfReady(reset: Boolean) {
        if (billingClient.isReady) {
            scope.launch {
                querySkuDetails()
                refreshPurchases(reset)
            }
        }
    }

    /**
     * Pending and already acknowledged purchases produce no result or broadcast. For each purchase
     * that passes, a server failure or exception, swallowed by runCatching, leaves booleanFlag
     * null and yields ERROR. Success awaits the consume call before reporting PURCHASED.
     */
    inner class PurchaseListTask(
        private val purchases: List<Purchase>?,
        private val reset: Boolean,
        private val manager: BillingManager
    ) {
        suspend fun run() {
            val processPurchaseResult = ArrayList<ProcessPurchaseResult>()

            if (purchases != null) {
                for (purchase in purchases) {
                    val processResult = ProcessPurchaseResult()
                    // Only purchased, not yet acknowledged items are submitted to the server and consumed
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        !purchase.isAcknowledged
                    ) {
                        var booleanFlag: BooleanFlag? = null
                        runCatching {
                            booleanFlag = manager.submitPurchaseToServer(purchase)
                        }
                        val sku: PurchaseState
                        if (booleanFlag?.enabled == true) {
                            manager.consumePurchase(purchase)
                            processResult.success = true
                            sku = PurchaseState.PURCHASED
                        } else {
                            processResult.success = false
                            sku = PurchaseState.ERROR
                        }
                        for (skuToEmit in purchase.skus) {
                            // Per-sku broadcasts are sent only when reset is false. With reset,
                            // results are only collected for the single broadcast below.
                            if (!reset) manager.notifyPurchaseState(sku, skuToEmit)
                            processResult.sku = skuToEmit
                            processPurchaseResult.add(processResult)
                        }
                    }
                }
            }

            // With reset, one "process_purchases" broadcast is always sent, carrying an empty list
            // when nothing qualified or purchases was null.
            if (reset) {
                val i = Intent("process_purchases")
                i.putParcelableArrayListExtra("purchases_list", processPurchaseResult)
                LocalBroadcastManager.getInstance(manager.application).sendBroadcast(i)
            }
        }
    }

    companion object {
        @JvmField internal val TAG = "Billing: " + BillingManager::class.java.simpleName
        /**
         * getInstance throws while this is null, so it must be assigned before any caller uses the
         * singleton.
         */
        @JvmField var instance: BillingManager? = null
        /**
         * Shared by all instances, so reconnect attempts always start on the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic fun getInstance(): BillingManager {
            return instance
                ?: throw RuntimeException("BillingManager is not initialized. You have to call BillingManager.init() in your application")
        }

        /**
         * Java sees this as the static loadItemPrices(). When the preference is missing, Gson
         * returns null for the null input, and an empty HashMap is returned instead.
         */
        @get:JvmStatic @get:JvmName("loadItemPrices")
        val prices: Map<String,String>
            get() {
                val `object` = AppGlobals.getStringPref("billing_item_prices")
                val type: Type = object : TypeToken<HashMap<String?, String?>?>() {}.type
                return Gson().fromJson<Map<String, String>?>(`object`, type) ?: HashMap()
            }
    }
}
