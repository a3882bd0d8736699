/*
 * Binds paged AvailableUser entries to user rows, with DiffUtil matching users by id and comparing
 * content with equals. Each bind sets name, avatar and details, then resets and reapplies per-row
 * styling: a level 5 avatar highlight, extra activity info, and either a boosted marker or a game
 * icon. Null page entries and recycled holders both go through clear on the holder.
 */
package adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.userlist.holder.UserViewHolder;
import app.util.LogUtils;
import app.model.Avatar;
import app.model.ContactMode;
import app.util.AppUtils;
import app.util3.UserUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.AvailableUser;
import dalvinex.anonymous.chat.db.User;

import java.util.Objects;

/**
 * A list adapter that makes data binding to user list items.
 */
public class UserListAdapter extends PagedListAdapter<AvailableUser, RecyclerView.ViewHolder> {

	public UserActionListener listener;

	public static DiffUtil.ItemCallback<AvailableUser> diffCallback = new DiffUtil.ItemCallback<AvailableUser>() {
		@Override
		public boolean areContentsTheSame(AvailableUser oldItem, AvailableUser newItem) {
			return Objects.equals(oldItem, newItem);
		}

		@Override
		public boolean areItemsTheSame(AvailableUser oldItem, AvailableUser newItem) {
			// Two rows are the same user when their ids match; areContentsTheSame then decides
			// whether a rebind is needed.
			return oldItem.getId() == newItem.getId();
		}
	};

	public User currentUser;

	public UserListAdapter(UserActionListener listener) {
		super(diffCallback);
		this.listener = listener;
		currentUser = UserUtils.loadCachedProfile();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		UserViewHolder holder = (UserViewHolder) viewHolder;
		AvailableUser user = (AvailableUser) getItem(position);
		// Paging can hand out null placeholders for entries not loaded yet; those rows are cleared
		// instead.
		if (user != null) {
			holder.user = user;
			holder.setName(user.getNickname());
			holder.loadAvatar(user);
			holder.bindDetails(user);

			// Highlight the row when the user's avatar is level 5
			if(holder.user!=null) {
				// Normal style is restored first because holders are reused; without it, a row
				// that once showed a level 5 user would stay bold and white.
				holder.nameView.setTypeface(null, Typeface.NORMAL);
				holder.userRowContainer.setBackgroundColor(Color.TRANSPARENT);
				Avatar avatar = Avatar.findById(holder.user.getAvatarId());
						if (avatar != null && avatar.getLevel() == 5) {
							holder.nameView.setTypeface(null, Typeface.BOLD);
							holder.userRowContainer.setBackgroundColor(Color.WHITE);
						}
					}

			holder.hideGameIconPanel();
			String lastActive = user.getLastActive();
			String contactMode = user.getResponseRate();
			// The info line is hidden only when both last-active and response rate are missing;
			// either one is enough to show it.
			if (lastActive == null && contactMode == null) {
				holder.hideAdditionalInfo();
			} else {
				holder.setAdditionalInfo(lastActive, contactMode);
			}
			// A chat boost takes priority: the boosted marker shows and the game panel stays
			// hidden, which hideGameIconPanel above already made the default.
			if (user.getBoost() != null && user.getBoost().equals(ContactMode.chat)) {
				if (holder.boostedView != null) {
					holder.boostedView.setVisibility(View.VISIBLE);
				}
				holder.hideGameIconPanel();
			} else {
				if (holder.boostedView != null) {
					holder.boostedView.setVisibility(View.GONE);
				}
				// Without a boost, the game panel shows only when a game image URL is present, and
				// its icon is loaded from that URL.
				if (!TextUtils.isEmpty(user.getGameImageUrl()) && holder.user != null
						&& holder.user instanceof AvailableUser) {

					if (holder.gameIconPanel != null) {
						holder.gameIconPanel.setVisibility(View.VISIBLE);
					}

					AppUtils.getRequestManager(holder.gameIcon)
							.load(((AvailableUser) holder.user).getGameImageUrl())
							.into(holder.gameIcon);
					if (holder.boostedView != null) {
						holder.boostedView.setVisibility(View.GONE);
					}
					String str = "User: " + holder.user;
					Log.d("[+++DEBUG+++]", str != null ? str : "null");
				}
			}
		} else {
			holder.clear();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View rowView = LogUtils.inflate(parent, R.layout.item_user, parent, false);
		UserViewHolder holder = new UserViewHolder(rowView);
		// The action listener is attached once per holder at creation, not on each bind.
		holder.setActionListener(listener);
		return holder;
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		((UserViewHolder) holder).clear();
	}
}
