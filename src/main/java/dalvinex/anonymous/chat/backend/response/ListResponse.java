/*
 * Contract for a reply type that exposes its entries as a list through getItems.
 */
package dalvinex.anonymous.chat.backend.response;

import java.util.List;

public interface ListResponse<T> {
    List<T> getItems();
}
