package app.auth2;

/**
 * Has no members. AccountStore casts its observer to CredentialsManager.
 */
public interface AccountObserver<T> {
}
