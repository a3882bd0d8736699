/*
 * Plain mutable holder of five public strings with no logic of its own.
 */
package app.message;

public class ContactDetails {

    public String title;
    public String subtitle;
    public String body;
    public String footer;
    public String imageUrl;
}
