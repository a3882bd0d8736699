/*
 * Stand-in for the video-chat SDK's security settings (the SDK is not served by any registry
 * here): the key the secure user store is encrypted with; none unless the app sets one, and then
 * the store is a plain private preferences file.
 */
package app.auth;

public class Settings {
    private static final Settings INSTANCE = new Settings();

    public String encryptionKey;

    public static Settings getInstance() {
        return INSTANCE;
    }
}
