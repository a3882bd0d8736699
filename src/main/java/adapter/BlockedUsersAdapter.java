/*
 * Lists blocked users, one row each with a nickname, a fixed placeholder image and an unblock
 * button. Binding stores the user in its holder, and the button reads that stored user when
 * clicked, so a reused row acts on the user it currently shows. A click opens a confirmation
 * dialog whose positive button hands the user to an UnblockClickListener built on the listener,
 * which must be a BlacklistFragment.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui2.BlacklistFragment;
import app.chat.ui2.UnblockClickListener;
import app.util.LogUtils;
import app.util3.ForwardingDismissListener;
import app.util3.WrappingDismissListener;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.BlockedUser;

import java.util.List;

public class BlockedUsersAdapter extends RecyclerView.Adapter {

	public class BlockedUserViewHolder extends RecyclerView.ViewHolder {

		public BlockedUser blockedUser;

		public ImageView imageView;
		public TextView nameView;
		public TextView phoneView;
		public Button unblockButton;

		public BlockedUserViewHolder(View itemView) {
			super(itemView);

			imageView = itemView.findViewById(R.id.user_image);
			nameView = itemView.findViewById(R.id.user_name);
			phoneView = itemView.findViewById(R.id.user_phone);
			unblockButton = itemView.findViewById(R.id.btn_unblock);
			unblockButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ask for confirmation before unblocking the user
					BlockedUserListener listener = BlockedUsersAdapter.this.listener;
					BlockedUser user = blockedUser;
					// The listener is cast to BlacklistFragment, whose context builds the dialog;
					// any other listener type throws here.
					BlacklistFragment fragment = (BlacklistFragment) listener;
					Context context = fragment.getContext();
					UnblockClickListener unblockListener = new UnblockClickListener(fragment, user);
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(R.string.unblock_dialog_title);
					builder.setMessage(R.string.unblock_dialog_message);
					// Cancelable, so the back key closes the dialog without unblocking.
					builder.setCancelable(true);
					builder.setPositiveButton(android.R.string.yes, new ForwardingDismissListener(unblockListener));
					builder.setNegativeButton(android.R.string.no, new WrappingDismissListener(null));
					builder.show();
				}
			});
		}
	}

	/**
	 * Set directly by the caller; null counts as an empty list.
	 */
	public List<BlockedUser> blockedUsers;
	public interface BlockedUserListener {
	}

	public BlockedUserListener listener;

	public BlockedUsersAdapter(BlockedUserListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return blockedUsers != null ? blockedUsers.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		BlockedUserViewHolder viewHolder = (BlockedUserViewHolder) holder;
		BlockedUser blockedUser = blockedUsers.get(position);
		// Both text views get the nickname, and the phone view is then hidden, so only the name
		// shows.
		viewHolder.phoneView.setText(blockedUser.getNickname());
		viewHolder.nameView.setText(blockedUser.getNickname());
		viewHolder.phoneView.setVisibility(View.GONE);
		viewHolder.imageView.setImageResource(R.drawable.ic_person_ac);
		// Updated on every bind so that the unblock click targets this row's current user.
		viewHolder.blockedUser = blockedUser;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LogUtils
				.inflate(parent, R.layout.item_blacklist, parent, false);
		BlockedUserViewHolder viewHolder = new BlockedUserViewHolder(itemView);
		return viewHolder;
	}
}
