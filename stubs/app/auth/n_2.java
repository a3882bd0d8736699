/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * The parameters of a session: the social provider the user signed in with (none here), the
 * token, and the signed-in user's id and login (null for an application session).
 */
package app.auth;

public class n_2 {
    public String a;
    public String b;
    public Integer d;
    public String e;
}
