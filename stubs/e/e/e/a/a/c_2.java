/*
 * Stand-in for part of the video-chat sample (a sample app's class), under the short name the app uses for it.
 * The sample's one-time setup before a call: b() readies the video-chat SDK the first time it is
 * called in the process, and does nothing afterwards. The stand-in SDK needs no setup beyond what
 * the Application does, so readying it only records that it is ready.
 */
package e.e.e.a.a;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private boolean ready;

    public static c_2 a() {
        return INSTANCE;
    }

    public synchronized void b() {
        if (!ready) {
            ready = true;
        }
    }
}
