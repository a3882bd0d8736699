/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * One rule of a request builder: a parameter and its value.
 */
package e.e.c.o;

public class a {
    public final String name;
    public final Object value;

    public a(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
