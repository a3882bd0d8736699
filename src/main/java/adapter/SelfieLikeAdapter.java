/*
 * Lists the users who liked a selfie, each in a MaskedUserViewHolder. A row shows a badge while
 * its like is unseen. Names are masked unless the current user counts as premium. A like with no
 * user clears the row.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.userlist.holder.MaskedUserViewHolder;
import app.userlist.holder.UserViewHolder;
import app.util.LogUtils;
import app.util3.UserUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.db.model.SelfieLike;

import java.util.List;

public class SelfieLikeAdapter extends RecyclerView.Adapter {

        /**
         * Null gives a count of zero. onBindViewHolder indexes it directly.
         */
        public List<SelfieLike> likes;

        public UserActionListener listener;
        /**
         * Not set by the constructor. It must be assigned from outside before binding for premium
         * unmasking to reflect the real user.
         */
        public User currentUser;

        public SelfieLikeAdapter(UserActionListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return likes != null ? likes.size() : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view;

            view = LogUtils.inflate(parent, R.layout.item_selfie_like, parent, false);
            final UserViewHolder holder = new MaskedUserViewHolder(view);
            // The action listener is attached once per holder. Which user it refers to depends on
            // holder.user, set at bind time.
            holder.setActionListener(listener);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            MaskedUserViewHolder holder = (MaskedUserViewHolder) viewHolder;
            SelfieLike like = likes.get(i);
            // Computed on every bind, so a change to currentUser takes effect for rows bound
            // afterwards.
            boolean unmask = UserUtils.isPremiumUser(currentUser);
            holder.masked = !unmask;
            boolean isRead = like.isSeen();
            if (holder.badgeNew != null) {
                // badgeNew is optional in the layout. When present, it is shown only for likes not
                // yet seen.
                holder.badgeNew.setVisibility(isRead ? View.GONE : View.VISIBLE);
            }

            if (like.getUser() != null) {
                holder.user = like.getUser();
                String nickname = like.getUser().getNickname();
                holder.setMaskedText(holder.nameView, nickname);
                holder.loadAvatar(like.getUser());
                holder.bindDetails(like.getUser());
                holder.hideAdditionalInfo();
            } else {
                // A like without a user resets the holder, so a recycled row does not keep the
                // previous user's data.
                holder.clear();
            }
        }
    }
