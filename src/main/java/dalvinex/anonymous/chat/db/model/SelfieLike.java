/*
 * Holds one like on a selfie: an int id, the liking User, a seen flag and the time of the like.
 * convert builds one from a backend SelfieLikeItem by parsing its likedAt text into a Date through
 * TimeFormatter and copying its target profile into a new User. The id is not set there, so it
 * stays 0 until setId or the public field assigns it. equals and hashCode both cover all four
 * fields, so two likes count as equal only when id, user, seen and likedAt all match.
 */
package dalvinex.anonymous.chat.db.model;

import dalvinex.anonymous.chat.backend.model.SelfieLikeItem;
import dalvinex.anonymous.chat.db.User;

import app.util3.TimeFormatter;

import java.util.Date;
import java.util.Objects;

public class SelfieLike {

    public int id;
    private User user;
    private boolean seen;
    private Date likedAt;

    /**
     * The result keeps id 0, so two likes converted from identical items compare equal until their
     * ids are assigned.
     */
    public static SelfieLike convert(final SelfieLikeItem input) {
        final SelfieLike like = new SelfieLike();
        like.setLikedAt(TimeFormatter.parseDate(input.getLikedAt()));
        like.setSeen(input.isSeen());
        // A plain User, not a Friend, receives the target profile through internalConvert.
        final User user = new User();
        user.internalConvert(input.getTarget());
        like.setUser(user);
        return like;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelfieLike like = (SelfieLike) o;
        return id == like.id &&
                seen == like.seen &&
                Objects.equals(user, like.user) &&
                Objects.equals(likedAt, like.likedAt);
    }

    public int getId() {
        return id;
    }

    public Date getLikedAt() {
        return likedAt;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so likes that are equal always produce
        // the same hash.
        return Objects.hash(id, user, seen, likedAt);
    }

    public boolean isSeen() {
        return seen;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikedAt(Date likedAt) {
        this.likedAt = likedAt;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "SelfieLike{" +
                "id=" + id +
                ", user=" + user +
                ", seen=" + seen +
                ", likedAt=" + likedAt +
                '}';
    }
}
