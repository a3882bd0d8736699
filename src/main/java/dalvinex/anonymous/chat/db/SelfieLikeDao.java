/*
 * Declares the operations on stored selfie likes: observe all of them, delete all of them, and
 * insert a batch.
 */
package dalvinex.anonymous.chat.db;

import androidx.lifecycle.LiveData;

import dalvinex.anonymous.chat.db.model.SelfieLike;

import java.util.List;

public interface SelfieLikeDao {
    LiveData<List<SelfieLike>> getSelfieLikes();

    void clearLikes();

    void insertLikes(List<SelfieLike> selfieList);
}
