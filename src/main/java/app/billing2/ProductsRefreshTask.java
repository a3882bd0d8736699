/*
 * Runnable that, when run, asks the owning BillingManager's billing client to start connecting,
 * with the manager itself as the connection listener.
 */
package app.billing2;

import kotlin.jvm.internal.Intrinsics;

public final class ProductsRefreshTask implements Runnable {
   public final BillingManager owner;
   public ProductsRefreshTask(BillingManager owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      BillingManager manager = this.owner;
      Intrinsics.checkNotNullParameter(manager, "this$0");
      manager.billingClient.startConnection(manager);
   }
}
