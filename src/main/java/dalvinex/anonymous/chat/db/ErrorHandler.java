/*
 * Receives anything a DatabaseOperation throws inside DatabaseExecutor.
 */
package dalvinex.anonymous.chat.db;

public interface ErrorHandler {
    void onError(Throwable throwable);
}
