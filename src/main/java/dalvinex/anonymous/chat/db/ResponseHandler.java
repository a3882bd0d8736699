/*
 * Receives a DatabaseOperation's result, delivered by DatabaseExecutor through
 * AppUtils.getNetworkExecutor().
 */
package dalvinex.anonymous.chat.db;

public interface ResponseHandler<T> {
    void handleResponse(T response);
}
