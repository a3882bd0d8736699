package app.auth2;

/**
 * Has no members. SignInFragment casts any listener to CredentialsManager before calling it.
 */
public interface SignInListener {
}
