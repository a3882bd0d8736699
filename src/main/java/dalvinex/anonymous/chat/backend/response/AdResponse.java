/*
 * Holds a list of ad entries parsed from the items key; each entry carries image, link, title and
 * description strings, and both levels print their contents in toString.
 */
package dalvinex.anonymous.chat.backend.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdResponse {

    @SerializedName("items")
    public List<AdItem> items;

    public List<AdItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AdResponse{").append("items=");
        sb.append(items);
        sb.append('}');
        return sb.toString();
    }

    /**
     * One ad entry; fields stay null when the reply omits their keys, and toString then prints
     * them as 'null' inside the quotes.
     */
    public static class AdItem {
        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("AdResponseItem{").append("image='");
            sb.append(image).append('\'').append(", link='");
            sb.append(link).append('\'').append(", title='");
            sb.append(title).append('\'').append(", description='");
            sb.append(description);
            sb.append('\'').append('}');
            return sb.toString();
        }

        /**
         * Read from image_url, so the field name differs from the JSON key.
         */
        @SerializedName("image_url")
        public String image;
        @SerializedName("link")
        public String link;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
    }
}
