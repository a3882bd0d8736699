/*
 * Plain holder for a user id and password, both null until a caller sets them.
 */
package app.auth2;

public class Credentials {
    public String userId;
    public String password;
}
