package app.billing2

import kotlinx.coroutines.CoroutineScope

// Coroutine block run while consuming a purchase; it does nothing
class ConsumePurchaseAction : suspend (CoroutineScope) -> Unit {

    /**
     * Returns at once without suspending, so awaiting it does no work.
     */
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
