/*
 * Unit of database work, run by DatabaseExecutor on its background thread.
 */
package dalvinex.anonymous.chat.db;

public abstract class DatabaseOperation<T>{
    public abstract T execute();
}
