/*
 * Checked exception that can be created with no message or with a message text.
 */
package dalvinex.anonymous.chat.account;

public class InvalidCredentialsException extends Exception {
  public InvalidCredentialsException() {
  }

  public InvalidCredentialsException(String message) {
    super(message);
  }
}
