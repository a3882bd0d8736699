/*
 * Sends one stored payload through its logger's client, either on the calling thread or on the
 * logger's executor, as a flag chooses; the caller sets the sequence before sending.
 */
package log.clearcut;

import ads.internal.client.ClientSingletons;
import android.os.RemoteException;

public final class PendingLogEvent {

  public final ClearcutLogger logger;
  public final byte[] payload;

  /**
   * Read only when the client fields are set, so a later change still applies to a queued send.
   */
  public int sequence;

  public PendingLogEvent(ClearcutLogger logger, byte[] payload) {
    this.logger = logger;
    this.payload = payload;
  }

  public synchronized void flush() {
    // A send failure is logged and swallowed, so callers never see it.
    try {
      if (logger.enabled) {
        logger.client.setPayload(payload);
        logger.client.setEventCode(0);
        logger.client.setSequence(sequence);
        logger.client.setExtras(null);
        logger.client.send();
      }
    } catch (RemoteException e) {
      Logs.error("Clearcut log failed", e);
    }
  }

  public synchronized void flushAsync() {
    Flag flag = Flags.logClearcutAsync;
    // The flag decides whether the event is sent on the logger's executor or right here.
    if ((Boolean) ClientSingletons.instance.flags.get(flag)) {
      // The queued flush takes this event's lock again, after this call has returned.
      logger.executor.execute(this::flush);
    } else {
      flush();
    }
  }
}
