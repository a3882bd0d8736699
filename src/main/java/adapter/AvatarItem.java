/*
 * Wraps one Avatar as a billing list entry with the avatar view type.
 */
package adapter;

import app.model.Avatar;

public class AvatarItem extends BillingItem {
    public Avatar avatar;

    public AvatarItem(Avatar avatar) {
        this.avatar = avatar;
    }

    @Override
    public int getViewType() {
        return ITEM_AVATAR;
    }
}
