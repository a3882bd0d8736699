/*
 * Runnable posted with a delay; when it runs, it calls checkTimeout on the stored fragment.
 */
package h.a.a.m.call;

public final class CallTimeoutTask implements Runnable {
  public final CallFragment fragment;

  public CallTimeoutTask(CallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.checkTimeout();
  }
}
