/*
 * Runnable that redraws one call item when run: it first has the controller reset the entry at the
 * stored index, then applies the item to that same index.
 */
package app.call.tasks;

import app.call.webrtc.model.CallItem;

public class RemoteItemRefreshTask implements Runnable {
    public final CallActivity2 controller;
    public final Integer index;
    public final CallItem item;

    public RemoteItemRefreshTask(CallActivity2 controller, Integer index, CallItem item) {
        this.controller = controller;
        this.index = index;
        this.item = item;
    }
    @Override
    public void run() {
        controller.resetItem(index);
        controller.updateItem(item, index);
    }
}
