/*
 * Loads friends from a PagedList into item_friend rows held by UnfriendViewHolder. The diff
 * callback matches friends by id. A match counts as unchanged only when avatar, birth year,
 * gender, nickname and state are also equal. Every new holder gets the same action listener.
 * Binding fills in the name, avatar, details and last-active info, while placeholders and recycled
 * holders are cleared.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.db.model.Friend;

import app.userlist.holder.UnfriendViewHolder;
import app.util3.UserUtils;
import app.util.LogUtils;

import java.util.Objects;

public class FriendAdapter extends PagedListAdapter<Friend, UnfriendViewHolder> {

    public static DiffUtil.ItemCallback<Friend> FRIEND_DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Friend>() {
                @Override
                public boolean areItemsTheSame(@NonNull Friend oldItem, @NonNull Friend newItem) {
                    // Identity is the numeric id alone, so a friend whose profile changed is
                    // updated in place instead of being removed and added again.
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(@NonNull Friend oldItem, @NonNull Friend newItem) {
                    // Objects.equals treats two null fields as equal. Last-active time is not
                    // compared, so a change only there does not cause a rebind.
                    return oldItem.getId() == newItem.getId()
                            && Objects.equals(oldItem.getAvatar(), newItem.getAvatar())
                            && oldItem.getBirthYear() == newItem.getBirthYear()
                            && Objects.equals(oldItem.getGender(), newItem.getGender())
                            && Objects.equals(oldItem.getNickname(), newItem.getNickname())
                            && Objects.equals(oldItem.getState(), newItem.getState());
                }
            };

    public UserActionListener callback;
    public User currentUser;

    public FriendAdapter(UserActionListener callback) {
        super(FRIEND_DIFF_CALLBACK);
        this.callback = callback;
        currentUser = UserUtils.loadCachedProfile();
    }

    @Override
    public void onBindViewHolder(@NonNull UnfriendViewHolder holder, int position) {
        User item = getItem(position);
        // A null item is a placeholder for a page that has not loaded yet, so the holder is
        // cleared instead of bound.
        if (null != item) {
            holder.user = item;
            String firstName = item.getNickname();
            holder.nameView.setText(firstName);
            holder.loadAvatar(item);
            holder.bindDetails(item);
            holder.setAdditionalInfo(item.getLastActive(), null);
        } else {
            holder.clear();
        }
    }

    @NonNull
    @Override
    public UnfriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LogUtils.inflate(parent, R.layout.item_friend, parent, false);
        UnfriendViewHolder holder = new UnfriendViewHolder(view);
        // Each holder forwards its row actions to the callback given to this adapter.
        holder.setActionListener(callback);
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull UnfriendViewHolder holder) {
        // Clearing on recycle keeps the previous friend's data from showing when the holder is
        // reused.
        holder.clear();
    }

}
