/*
 * Empty type for SignInFragment's listener, which the fragment casts to CredentialsManager.
 */
package app.auth2;

public interface SignInListener {
}
