/*
 * Gson model that carries the purchase id from the purchase_id key.
 */
package dalvinex.anonymous.chat.backend.response

import com.google.gson.annotations.SerializedName

data class PurchasePayloadResponse(

    @SerializedName("purchase_id")
    var purchaseId: Long = 0
)
