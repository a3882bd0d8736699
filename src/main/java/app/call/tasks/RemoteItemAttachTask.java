/*
 * Runnable that, when run, passes the stored call item to the controller's attachRemoteItem so the
 * attach can happen later.
 */
package app.call.tasks;

import app.call.webrtc.model.CallItem;

public class RemoteItemAttachTask implements Runnable {
    public final CallActivity2 controller;
    public final CallItem item;

    public RemoteItemAttachTask(CallActivity2 controller, CallItem item) {
        this.controller = controller;
        this.item = item;
    }
    @Override
    public void run() {
        controller.attachRemoteItem(item);
    }
}
