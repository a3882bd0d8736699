/*
 * Shows avatar purchase tiles under section headers, with each row coming from a BillingItem whose
 * view type picks the holder. The constructor fixes three inputs for later binding: the
 * SKU-to-price map, the highest level among owned avatars, and the cached profile. When an avatar
 * tile is bound, those inputs decide whether it shows as current, locked, owned or for sale with a
 * price.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing2.BillingManager;
import app.model.Avatar;
import app.util3.UserUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.views.AvatarBillingItem;

import java.util.List;
import java.util.Map;

public class AvatarBillingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the tile for one avatar; container is the row root, so its width can be forced on
     * bind.
     */
    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public AvatarBillingItem avatarView;

        public AvatarViewHolder(View view) {
            super(view);
            container = view;
            avatarView = view.findViewById(R.id.avatar_billing_item);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.billing_header_title);
        }
    }

    public interface BillingListener {

    }

    public List<BillingItem> items;
    public List<Integer> ownedAvatarIds;
    public User currentUser;

    /**
     * Highest level among the owned avatars, starting at 1 so that a user owning nothing still has
     * levels 1 and 2 unlocked.
     */
    public int maxLevel = 1;

    public int itemWidth;
    public BillingListener listener;
    public final Map<String, String> prices;

    public AvatarBillingAdapter(List<BillingItem> items, int itemWidth,
            BillingListener listener, List<Integer> ownedAvatarIds) {
        this.items = items;
        this.itemWidth = itemWidth;
        this.listener = listener;
        this.ownedAvatarIds = ownedAvatarIds;
        prices = BillingManager.loadItemPrices();
        // A null ownership list leaves maxLevel at 1, and ids with no matching Avatar are skipped.
        if (this.ownedAvatarIds != null) {
            for (Integer avatarId : ownedAvatarIds) {
                Avatar avatar = Avatar.findById(avatarId);
                if (avatar != null) {
                    if (avatar.getLevel() > maxLevel) {
                        maxLevel = avatar.getLevel();
                    }
                }
            }
        }
        currentUser = UserUtils.loadCachedProfile();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so onCreateViewHolder and onBindViewHolder see the
        // same kind for a position and their casts agree.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case BillingItem.ITEM_AVATAR:
                AvatarViewHolder avatarHolder = (AvatarViewHolder) holder;
                AvatarItem item = (AvatarItem) items.get(position);
                // Forces the tile width to the value given by the caller, overriding the width
                // from the inflated layout.
                avatarHolder.container.getLayoutParams().width = itemWidth;
                avatarHolder.avatarView.setImageUrl(item.avatar.getResourceUrl());
                avatarHolder.avatarView.setOnClickListener(new AvatarInfoClickListener(this, item, avatarHolder));
                // The user's current avatar is checked first and shows as CURRENT whatever its
                // level or ownership; this needs the cached profile to be present.
                if (item.avatar.getId() == currentUser.getAvatarId()) {
                    avatarHolder.avatarView.setCurrentState(AvatarBillingItem.State.CURRENT);
                } else {
                    // An avatar is locked when its level is more than one above maxLevel: with
                    // owned levels 1 and 3, maxLevel is 3, so level 4 is open and level 5 is
                    // locked. Locking is checked before ownership.
                    boolean locked = item.avatar.getLevel() > maxLevel + 1;
                    boolean owned = ownedAvatarIds != null
                            && ownedAvatarIds.contains(item.avatar.getId());
                    if (locked) {
                        avatarHolder.avatarView.setCurrentState(AvatarBillingItem.State.LOCKED);
                    } else if (owned) {
                        avatarHolder.avatarView.setCurrentState(AvatarBillingItem.State.OWNED);
                    } else {
                        avatarHolder.avatarView.setCurrentState(AvatarBillingItem.State.NEW);
                        // Prices are looked up by the avatar's SKU in the map loaded at
                        // construction; an SKU with no price shows the fixed BUY label instead.
                        String price = prices.get(item.avatar.getSku());
                        if (price == null) {
                            price = "BUY";
                        }
                        avatarHolder.avatarView.setPrice(price);
                    }
                }
                break;
            case BillingItem.ITEM_HEADER:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                HeaderItem headerItem = (HeaderItem) items.get(position);
                headerHolder.titleView.setText(headerItem.title);
                headerHolder.itemView.getLayoutParams().width = itemWidth;
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case BillingItem.ITEM_AVATAR:
                View avatarView = inflater.inflate(R.layout.item_profile_photo, parent, false);
                holder = new AvatarViewHolder(avatarView);
                break;
            case BillingItem.ITEM_HEADER:
                View headerView = inflater.inflate(R.layout.item_header, parent, false);
                holder = new HeaderViewHolder(headerView);
                break;
            default:
                // Any type other than avatar or header is rejected here, since onBindViewHolder
                // has no branch for it.
                throw new IllegalArgumentException("Unknown type");
        }
        return holder;
    }
}
