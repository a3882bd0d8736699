package app.billing2

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

// SKUs whose purchase was consumed; null when the consumed SKU is not named
private val consumedSkus = MutableSharedFlow<String?>()

val consumedSkuFlow: SharedFlow<String?> = consumedSkus

/**
 * Emits a consumed SKU to the collectors of consumedSkuFlow; with no collector it returns at once.
 */
suspend fun emitSku(sku: String?) {
    consumedSkus.emit(sku)
}
