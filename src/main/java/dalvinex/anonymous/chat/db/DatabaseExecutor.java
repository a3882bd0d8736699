/*
 * Runs a DatabaseOperation off the caller's thread on the shared AppUtils.backgroundExecutor. If
 * that executor is unset, a single-thread executor is created for it. A successful result is
 * passed to the ResponseHandler through AppUtils.getNetworkExecutor(). A thrown Throwable goes to
 * the ErrorHandler on the background thread itself. The shorter overloads pass null for whichever
 * handler is not given.
 */
package dalvinex.anonymous.chat.db;

import app.util.AppUtils;

import java.util.concurrent.Executors;

/**
 * Should use execute method of this class to operate local database
 **/
public class DatabaseExecutor {
    public static <T> void execute(DatabaseOperation<T> databaseOperation){
        execute(databaseOperation, null, null);
    }

    public static <T> void execute(DatabaseOperation<T> databaseOperation, ResponseHandler<T> responseHandler){
        execute(databaseOperation, responseHandler, null);
    }

    public static <T> void execute(DatabaseOperation<T> databaseOperation, ErrorHandler errorHandler){
        execute(databaseOperation, null, errorHandler);
    }

    public static <T> void execute(DatabaseOperation<T> databaseOperation, ResponseHandler<T> responseHandler, ErrorHandler errorHandler){

        // Created here only when nothing has assigned the executor yet. With a single thread, the
        // operations queued on it run one at a time, in the order they were submitted.
        if (AppUtils.backgroundExecutor == null){
            AppUtils.backgroundExecutor = Executors.newSingleThreadExecutor();
        }

        AppUtils.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The operation runs on the background thread. If there is no responseHandler,
                    // the result is computed and then dropped.
                    T result = databaseOperation.execute();
                    if (responseHandler != null) {
                        // The result is handed to a second executor, so handleResponse runs on
                        // that executor's thread, not on this one. An exception thrown inside
                        // handleResponse does not reach the catch below.
                        AppUtils.getNetworkExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.handleResponse(result);
                            }
                        });
                    }
                } catch (Throwable throwable){
                    // Errors as well as exceptions land here. When no errorHandler was given, the
                    // failure is swallowed and no callback fires.
                    if (errorHandler != null){
                        errorHandler.onError(throwable);
                    }
                }
            }
        });
    }
}
