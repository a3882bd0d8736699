/*
 * Empty generic marker type for the observer an AccountStore holds; declares no methods.
 */
package app.auth2;

public interface AccountObserver<T> {
}
