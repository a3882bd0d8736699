/*
 * Checked exception with only a no-argument constructor, so it carries no message or cause.
 */
package dalvinex.anonymous.chat.InAppBillingCodeFiles.util;

public class Base64DecoderException extends Exception {
  public Base64DecoderException() {
    super();
  }
}
